/*
 * Signals a timeout as a BLE exception with code 1 and a fixed message.
 */
package com.lorretra.sdk.exception;

public class TimeOutException extends BleException{

    public TimeOutException() {
        super(1,"TimeOut Exception Occurred! ");
    }
}
