package com.welnozo.passport.event;

/**
 * Bluetooth was turned off.
 */
public class BluetoothOffEvent {
}
