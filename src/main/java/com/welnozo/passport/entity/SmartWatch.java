/*
 * Describes a Bluetooth watch shown in a device list. It holds the BluetoothDevice, signal
 * strength, display name, a numeric connection state, and UI flags for selection, connection,
 * loading and time sync. It is Parcelable so it can pass between Android components, and
 * writeToParcel and the Parcel constructor must keep the same field order. One constructor builds
 * an entry from a scan result, and another builds a named entry with no device.
 */
package com.welnozo.passport.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class SmartWatch implements Parcelable {

    /**
     * State values for the state field; nothing in this class checks that state holds one of them
     * or enforces transitions between them.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_SYNCING = 3;
    public static final int STATE_SYNCED = 4;
    public static final int STATE_DISCONNECTING = 5;

    private int state;
    private BluetoothDevice device;
    private String menuName;
    private int rssi;
    private boolean isSelect;
    private boolean isConnect;
    private boolean isLoading;
    private boolean isSyncTimed;

    /**
     * Leaves every field at its default: state 0 (STATE_IDLE), no device, rssi 0 and all flags
     * false.
     */
    public SmartWatch() {

    }

    public SmartWatch(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    protected SmartWatch(Parcel in) {
        state = in.readInt();
        // The read order must mirror writeToParcel: state, device, name, rssi, then the four flags
        // as bytes.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        menuName = in.readString();
        rssi = in.readInt();
        isSelect = in.readByte() != 0;
        isConnect = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        isSyncTimed = in.readByte() != 0;
    }

    /**
     * Builds an entry with no device, so getDevice returns null for it.
     */
    public SmartWatch(String name, boolean isConnect) {
        menuName = name;
        this.isConnect = isConnect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getRssi() {
        return rssi;
    }

    public int getState() {
        return state;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSyncTimed() {
        return isSyncTimed;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSyncTimed(boolean syncTimed) {
        isSyncTimed = syncTimed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(device, flags);
        dest.writeString(menuName);
        dest.writeInt(rssi);
        // Each boolean is written as one byte, 1 for true and 0 for false; on reading, any
        // non-zero byte comes back as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isConnect ? 1 : 0));
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeByte((byte) (isSyncTimed ? 1 : 0));
    }

    public static final Creator<SmartWatch> CREATOR = new Creator<SmartWatch>() {
        @Override
        public SmartWatch createFromParcel(Parcel in) {
            return new SmartWatch(in);
        }

        @Override
        public SmartWatch[] newArray(int size) {
            return new SmartWatch[size];
        }
    };

}
