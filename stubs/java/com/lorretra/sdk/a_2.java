/*
 * Stand-in for the watch SDK's connection handle (com.lorretra.sdk, not served by the registry):
 * one GATT connection to a watch.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothGatt;

public class a_2 {
    final BluetoothGatt gatt;
    boolean connected;

    a_2(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /** Whether the watch is connected. */
    public boolean b() {
        return connected;
    }
}
