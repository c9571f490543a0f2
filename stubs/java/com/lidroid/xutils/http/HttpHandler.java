/*
 * Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils, not served by the registry): the handle
 * of a started request, which HttpUtils.download returns.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
