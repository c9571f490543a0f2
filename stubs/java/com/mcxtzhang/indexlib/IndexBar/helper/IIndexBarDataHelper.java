/*
 * Stand-in for the index-bar library's data helper (com.mcxtzhang.indexlib, not served by the
 * registry).
 */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    /** Gives each item its pinyin and index tag, then sorts the items by them. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);
}
