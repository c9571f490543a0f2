/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by the registry): the
 * result of a finished request.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
