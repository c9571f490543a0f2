package com.lorretra.sdk.exception;

public class GattException extends BleException{
    private int status;

    public GattException(int status) {
        // The status is only put into the message text; the status field stays 0 unless setStatus
        // is called.
        super(102,"Gatt Exception Occurred Status = "+status );
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
