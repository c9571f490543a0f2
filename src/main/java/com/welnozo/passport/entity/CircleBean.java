/*
 * Wraps a Sub for the pinyin index bar, indexing it by the sub's circleName, so sub must be
 * non-null.
 */
package com.welnozo.passport.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class CircleBean extends BaseIndexPinyinBean {

    public Sub sub;

    public CircleBean(Sub sub) {
        this.sub = sub;
    }

    @Override
    public String getTarget() {
        return sub.circleName;
    }

}
