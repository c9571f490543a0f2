/*
 * Stand-in for the watch SDK's result callback (com.lorretra.sdk, not served by the registry):
 * a(result) on success, a(exception) on failure.
 */
package com.lorretra.sdk.d;

import com.lorretra.sdk.exception.BleException;

public abstract class a {

    public abstract void a(Object result);

    public abstract void a(BleException exception);
}
