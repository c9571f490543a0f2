/*
 * Stand-in for the watch SDK's scanner (com.lorretra.sdk, not served by the registry): one
 * Bluetooth LE scan at a time through the platform adapter, ended after its callback's time.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorretra.sdk.scan.ScanCallback;

public class ScanManager {
    private static ScanManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ScanCallback current;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            ScanCallback ended = current;
            stopScan(null);
            if (ended != null) {
                ended.onScanEnd();
            }
        }
    };

    private ScanManager() {
    }

    public static synchronized ScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public boolean isScanning() {
        return current != null;
    }

    @SuppressWarnings("deprecation")
    public void startScan(ScanCallback callback) {
        stopScan(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.startLeScan(callback)) {
            callback.onScanEnd();
            return;
        }
        current = callback;
        main.postDelayed(timeout, callback.getTimeoutMillis());
    }

    /** Stops the running scan, whichever callback is given, without reporting its end. */
    @SuppressWarnings("deprecation")
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        main.removeCallbacks(timeout);
        if (current != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(current);
            }
            current = null;
        }
    }
}
