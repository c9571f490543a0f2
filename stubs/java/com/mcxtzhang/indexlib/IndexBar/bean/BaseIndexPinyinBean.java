/*
 * Stand-in for the index-bar library's pinyin item (com.mcxtzhang.indexlib, not served by the
 * registry): indexed by the first letter of the pinyin of getTarget().
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether the tag comes from the pinyin of the target, or is set as it is. */
    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
