/*
 * Header entry for the pinyin index list that groups a list of Subs under a caller-chosen
 * suspension tag and index tag. It has no target text and opts out of pinyin conversion.
 */
package com.welnozo.passport.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class CircleHeaderBean extends BaseIndexPinyinBean {

    private List<Sub> subs;

    private String suspensionTag;

    public CircleHeaderBean() {
    }

    public CircleHeaderBean(List<Sub> subs, String suspensionTag, String baseIndexTag) {
        this.subs = subs;
        this.suspensionTag = suspensionTag;
        // Sets the index tag directly, since this entry has no target text to convert.
        setBaseIndexTag(baseIndexTag);
    }

    public List<Sub> getSubs() {
        return subs;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public CircleHeaderBean setSubs(List<Sub> subs) {
        this.subs = subs;
        return this;
    }

    public CircleHeaderBean setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
        return this;
    }

}
