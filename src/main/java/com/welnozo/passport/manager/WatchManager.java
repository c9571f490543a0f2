/*
 * Keeps the one remembered SmartWatch in a singleton and listens for system Bluetooth broadcasts.
 * It turns adapter on and off changes, and a link drop from the remembered watch, into EventBus
 * events. init() must run before those events flow; it registers the receiver once on the
 * application context. isConnected and disconnect pass the remembered watch's address to the
 * object ble() returns, and syncTime also goes through that object. A successful sync marks the
 * watch, which is what isPersistent reports.
 */
package com.welnozo.passport.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretra.sdk.a_2;
import com.lorretra.sdk.b_2;
import com.lorretra.sdk.d.a;
import com.lorretra.sdk.exception.BleException;
import com.welnozo.passport.entity.SmartWatch;
import com.welnozo.passport.event.BluetoothOffEvent;
import com.welnozo.passport.event.BluetoothOnEvent;
import com.welnozo.passport.event.WatchDisconnectedEvent;
import com.welnozo.passport.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.framework.base.BaseApp;

/**
 * The one paired smart watch: whether it is connected, its time sync, and the Bluetooth state
 * (BluetoothOnEvent, BluetoothOffEvent, WatchDisconnectedEvent when the watch drops).
 */
public class WatchManager {
    private static final WatchManager instance = new WatchManager();

    /**
     * The watch is read into a local copy before each check, so a clear() between the null test
     * and the use cannot leave a null in hand.
     */
    private SmartWatch watch;
    /**
     * The context the receiver was registered in, used to skip registering twice.
     */
    private Context registeredIn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to ERROR and, like the turning-on and turning-off
                // states, posts nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    EventBus.getDefault().post(new BluetoothOnEvent());
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    EventBus.getDefault().post(new BluetoothOffEvent());
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                SmartWatch current = watch;
                // Disconnects of other devices are ignored; only a match on the remembered watch's
                // address posts the event.
                if (device != null && current != null && current.getDevice() != null
                        && device.getAddress().equals(current.getDevice().getAddress())) {
                    EventBus.getDefault().post(new WatchDisconnectedEvent());
                }
            }
        }
    };

    public static WatchManager getInstance() {
        return instance;
    }

    /** Starts listening to the Bluetooth state. */
    public synchronized void init() {
        Context context = BaseApp.getInstance();
        // A second call with the same application context returns early, so the receiver is
        // registered only once.
        if (registeredIn == context) {
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
        registeredIn = context;
    }

    /**
     * Fetched anew on every call, with the application context.
     */
    private b_2 ble() {
        return b_2.a(BaseApp.getInstance());
    }

    private String address() {
        SmartWatch current = watch;
        return current == null || current.getDevice() == null ? null : current.getDevice().getAddress();
    }

    public boolean isConnected() {
        String address = address();
        // With no remembered watch or device address, the result is false without calling ble().
        a_2 connection = address == null ? null : ble().a(address);
        return connection != null && connection.b();
    }

    public void disconnect() {
        String address = address();
        // Nothing is sent when no watch address is known.
        if (address != null) {
            ble().a(address, null);
        }
    }

    /** Writes the phone's time to the watch. */
    public void syncTime() {
        ble().a(new a() {
            @Override
            public void a(Object result) {
                // Marks whichever watch is remembered when the result arrives, which may be a
                // newer one saved after the call.
                SmartWatch current = watch;
                if (current != null) {
                    current.setSyncTimed(true);
                }
            }

            @Override
            public void a(BleException exception) {
                // A failure is only logged, and the watch keeps its earlier sync state.
                Logger.error("sync time failure: " + exception);
            }
        });
    }

    /** Remembers the watch, with its sync state. */
    public void saveWatch(SmartWatch smartWatch) {
        // Replaces any earlier watch.
        watch = smartWatch;
    }

    /** Whether the remembered watch has had its time synced, so it is kept. */
    public boolean isPersistent() {
        SmartWatch current = watch;
        // False when there is no watch, or when the watch was never marked synced.
        return current != null && current.isSyncTimed();
    }

    public void clear() {
        // Afterwards isConnected returns false and disconnect sends nothing.
        watch = null;
    }
}
