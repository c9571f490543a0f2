/*
 * Stand-in for the watch SDK's Bluetooth manager (com.lorretra.sdk, not served by the registry),
 * on the platform's Bluetooth API: scans (through ScanManager), connects to a watch over GATT,
 * writes the phone's time to the connected watch (the Bluetooth Current Time characteristic) and
 * disconnects. Callbacks come on the GATT callback's thread.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.GattException;
import com.lorretra.sdk.exception.OtherException;
import com.lorretra.sdk.scan.ScanCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class b_2 {
    public static final UUID CURRENT_TIME_SERVICE = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
    public static final UUID CURRENT_TIME = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");

    private static b_2 instance;

    private final Context context;
    private final Map<String, a_2> connections = new HashMap<String, a_2>();
    private final Map<String, com.lorretra.sdk.d.a> disconnecting = new HashMap<String, com.lorretra.sdk.d.a>();
    private a_2 connected;
    private com.lorretra.sdk.d.b connecting;
    private com.lorretra.sdk.d.a syncing;

    private b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new b_2(context);
        }
        return instance;
    }

    /** Starts a scan. */
    public void a(ScanCallback callback) {
        ScanManager.getInstance(context).startScan(callback);
    }

    /** Stops the scan. */
    public void a(BluetoothAdapter.LeScanCallback callback) {
        ScanManager.getInstance(context).stopScan(callback);
    }

    /** The connection to the watch with this address, or null. */
    public synchronized a_2 a(String address) {
        return connections.get(address);
    }

    /** Connects to the watch. */
    public synchronized void a(BluetoothDevice device, boolean autoConnect, com.lorretra.sdk.d.b callback) {
        connecting = callback;
        BluetoothGatt gatt = device.connectGatt(context, autoConnect, gattCallback);
        if (gatt == null) {
            fail(new OtherException("connect failed: " + device.getAddress()));
            return;
        }
        handle(gatt);
    }

    /** The connection of the gatt, made on its first use: callbacks may come before connectGatt returns. */
    private synchronized a_2 handle(BluetoothGatt gatt) {
        a_2 watch = connections.get(gatt.getDevice().getAddress());
        if (watch == null) {
            watch = new a_2(gatt);
            connections.put(gatt.getDevice().getAddress(), watch);
        }
        return watch;
    }

    /** Writes the phone's current time to the connected watch. */
    public void a(com.lorretra.sdk.d.a callback) {
        BluetoothGattCharacteristic time = null;
        a_2 watch;
        synchronized (this) {
            watch = connected;
            if (watch != null) {
                BluetoothGattService service = watch.gatt.getService(CURRENT_TIME_SERVICE);
                time = service == null ? null : service.getCharacteristic(CURRENT_TIME);
            }
            syncing = callback;
        }
        if (time == null) {
            syncing = null;
            callback.a(new OtherException(watch == null ? "no watch connected" : "the watch has no time service"));
            return;
        }
        time.setValue(currentTime());
        if (!watch.gatt.writeCharacteristic(time)) {
            syncing = null;
            callback.a(new OtherException("time write refused"));
        }
    }

    /** Disconnects the watch; the callback may be null. */
    public void a(String address, com.lorretra.sdk.d.a callback) {
        a_2 watch;
        synchronized (this) {
            watch = connections.get(address);
            if (watch != null && callback != null) {
                disconnecting.put(address, callback);
            }
        }
        if (watch == null) {
            if (callback != null) {
                callback.a(new OtherException("not connected: " + address));
            }
            return;
        }
        watch.gatt.disconnect();
    }

    /** The time as the Current Time characteristic holds it. */
    private static byte[] currentTime() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int dayOfWeek = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        return new byte[] {(byte) year, (byte) (year >> 8), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND), (byte) dayOfWeek, 0, 1};
    }

    private void fail(BleException e) {
        com.lorretra.sdk.d.b callback;
        synchronized (this) {
            callback = connecting;
            connecting = null;
        }
        if (callback != null) {
            callback.a(e);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
                return;
            }
            com.lorretra.sdk.d.a callback;
            synchronized (b_2.this) {
                a_2 watch = connections.remove(address);
                if (watch != null) {
                    watch.connected = false;
                }
                if (connected == watch) {
                    connected = null;
                }
                callback = disconnecting.remove(address);
            }
            gatt.close();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new GattException(status));
            }
            if (callback != null) {
                callback.a(address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            com.lorretra.sdk.d.b callback;
            synchronized (b_2.this) {
                a_2 watch = handle(gatt);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    callback = null;
                } else {
                    watch.connected = true;
                    connected = watch;
                    callback = connecting;
                    connecting = null;
                }
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new GattException(status));
            } else if (callback != null) {
                callback.a();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            com.lorretra.sdk.d.a callback;
            synchronized (b_2.this) {
                callback = syncing;
                syncing = null;
            }
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.a(characteristic.getValue());
            } else {
                callback.a(new GattException(status));
            }
        }
    };
}
