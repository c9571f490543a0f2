package com.welnozo.passport.event;

/**
 * Bluetooth was turned on.
 */
public class BluetoothOnEvent {
}
