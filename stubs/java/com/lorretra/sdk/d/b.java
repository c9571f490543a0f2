/*
 * Stand-in for the watch SDK's connection callback (com.lorretra.sdk, not served by the
 * registry): a() once connected, a(exception) when the connection fails.
 */
package com.lorretra.sdk.d;

import com.lorretra.sdk.exception.BleException;

public abstract class b {

    public abstract void a();

    public abstract void a(BleException exception);
}
