/*
 * Holds a single list of user name strings, stored and returned by reference, null until set.
 */
package com.entity;

import java.util.List;

public class Data3 {
    private List<String> list_UserNames;

    public List<String> getList_UserNames() {
        return list_UserNames;
    }

    public void setList_UserNames(List<String> list_UserNames) {
        this.list_UserNames = list_UserNames;
    }
}
