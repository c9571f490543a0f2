/*
 * Stand-in for the watch SDK's scan callback (com.lorretra.sdk, not served by the registry): a
 * Bluetooth LE scan callback that passes on the devices with the given name, on the main thread,
 * and hears the end of a scan that lasts the given time.
 */
package com.lorretra.sdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

public abstract class ScanCallback implements BluetoothAdapter.LeScanCallback {
    private final long timeoutMillis;
    private final String deviceName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ScanCallback(long timeoutMillis, String deviceName) {
        this.timeoutMillis = timeoutMillis;
        this.deviceName = deviceName;
    }

    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    public abstract void onScanEnd();

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public final void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        if (deviceName == null || deviceName.equals(device.getName())) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onDeviceFound(device, rssi, scanRecord);
                }
            });
        }
    }
}
