/*
 * Holds Taiyi statistics parsed by Gson, where each SerializedName value gives the JSON key that
 * fills the field. Renaming a field leaves parsing unchanged, but the annotation strings must
 * match the incoming keys.
 */
package com.welnozo.passport.entity;

import com.google.gson.annotations.SerializedName;

public class TaiyiInfo {

    @SerializedName(value = "allCount")
    public int totalUserNum;

    @SerializedName(value = "PersionCount")
    public int authPassNum;

    @SerializedName(value = "TodayCount")
    public int todayRegisterNum;

    @SerializedName(value = "height")
    public int blockHeight;

    @SerializedName(value = "txs")
    public int totalDealNum;

    @SerializedName(value = "users")
    public int userNum;

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "TaiyiInfo{" +
                "totalUserNum=" + totalUserNum +
                ", authPassNum=" + authPassNum +
                ", todayRegisterNum=" + todayRegisterNum +
                ", blockHeight=" + blockHeight +
                ", totalDealNum=" + totalDealNum +
                ", userNum=" + userNum +
                '}';
    }

}
