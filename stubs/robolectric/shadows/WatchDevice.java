/*
 * Stand-in for the smart watch (a device): a Bluetooth LE device named as the app looks for,
 * registered through Robolectric's Bluetooth shadows. An ongoing scan hears it when it advertises,
 * a GATT connection to it succeeds and offers the Current Time service, whose writes it answers
 * and keeps; it can drop the connection as a watch out of range does.
 */
package shadows;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.UUID;

public class WatchDevice {
    private static final UUID CURRENT_TIME_SERVICE = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
    private static final UUID CURRENT_TIME = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    private BluetoothGatt gatt;

    private WatchDevice(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                gatt = newGatt;
                BluetoothGattService service = new BluetoothGattService(CURRENT_TIME_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                // No notify property, which a standard Current Time characteristic has.
                service.addCharacteristic(new BluetoothGattCharacteristic(CURRENT_TIME,
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                        BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
                shadowOf(newGatt).addDiscoverableService(service);
                newGatt.connect();
            }
        });
    }

    /** Turns the phone's Bluetooth on and puts a watch with this name and address in range. */
    public static WatchDevice install(String name, String address) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return new WatchDevice(name, address);
    }

    /** The watch advertises: each running scan hears it. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // Fixed RSSI and an empty scan record; a real advertisement carries its data.
            callback.onLeScan(device, -56, new byte[0]);
        }
    }

    /** The last value written to the watch, or null. */
    public byte[] lastWritten() {
        return gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The watch goes out of range. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The user turns the phone's Bluetooth off. */
    public static void bluetoothOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Only STATE_OFF, with no previous state; Android first sends STATE_TURNING_OFF.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
    }
}
