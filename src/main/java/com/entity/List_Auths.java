/*
 * Wraps a list of Auths, stored and returned by reference and null until set.
 */
package com.entity;

import java.util.List;

public class List_Auths {
    private List<Auths> Auths;

    public List<Auths> getAuths() {
        return Auths;
    }

    public void setAuths(List<Auths> auths) {
        Auths = auths;
    }
}
