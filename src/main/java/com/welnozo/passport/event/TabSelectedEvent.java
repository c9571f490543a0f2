package com.welnozo.passport.event;

/**
 * The current tab of the main screen was selected again.
 */
public class TabSelectedEvent {
    public final int position;

    /**
     * The position is fixed once posted; receivers cannot change it.
     */
    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
