/*
 * Holds the unread-message count together with the latest entries delivered to the home view.
 */
package com.welnozo.passport.entity;

import java.util.List;

public class LatestData {

    public int unreadNum;

    /**
     * Entries are stored as given; no sorting happens here.
     */
    public List<Latest> latests;

    public LatestData(int unreadNum, List<Latest> latests) {
        this.unreadNum = unreadNum;
        this.latests = latests;
    }

    @Override
    public String toString() {
        return "LatestData{" +
                "unreadNum=" + unreadNum +
                ", latests=" + latests +
                '}';
    }

}
