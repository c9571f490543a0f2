/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not served by the registry): a failed
 * request, with its HTTP status (0 when no answer came).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    @Override
    public String toString() {
        return "HttpException(" + exceptionCode + "): " + getMessage();
    }
}
