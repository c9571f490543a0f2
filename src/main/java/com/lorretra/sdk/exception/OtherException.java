/*
 * Wraps a caller-supplied description in a BLE exception with code 301.
 */
package com.lorretra.sdk.exception;

public class OtherException extends BleException{
    public OtherException(String description) {
        super(301,description);
    }
}
