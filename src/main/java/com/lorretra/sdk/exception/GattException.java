/*
 * Carries a GATT status inside a BLE exception with fixed code 102, keeping the status readable
 * and changeable.
 */
package com.lorretra.sdk.exception;

public class GattException extends BleException{
    private int status;

    public GattException(int status) {
        super(102,"Gatt Exception Occurred Status = "+status );
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
