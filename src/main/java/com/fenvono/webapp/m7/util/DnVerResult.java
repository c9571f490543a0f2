/*
 * Mutable holder for a random value and a serial number; both stay null until their setters are
 * called.
 */
package com.fenvono.webapp.m7.util;

public class DnVerResult {
    private String random;
    private String serialNumber;

    public String getRandom() {
        return random;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
