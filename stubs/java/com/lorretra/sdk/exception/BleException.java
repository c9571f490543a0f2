/*
 * Stand-in for the watch SDK's base exception (the com.lorretra SDK is not served by the
 * registry): an error code with its description, which toString reports.
 */
package com.lorretra.sdk.exception;

public class BleException extends Exception {
    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + getMessage() + "'}";
    }
}
