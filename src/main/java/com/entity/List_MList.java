/*
 * Wraps a list of MList entries, kept by reference and null until set.
 */
package com.entity;

import java.util.List;

public class List_MList {

    private List<MList> MList;

    public List<MList> getMList() {
        return MList;
    }

    public void setMList(List<MList> MList) {
        this.MList = MList;
    }
}
