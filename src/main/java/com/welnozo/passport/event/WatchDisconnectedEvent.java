package com.welnozo.passport.event;

/**
 * The connected watch dropped its connection.
 */
public class WatchDisconnectedEvent {
}
