package com.welnozo.passport.event;

/**
 * A circle's messages were read.
 */
public class CircleSelectedEvent {
    public final int circleId;

    /**
     * The id is fixed once posted; receivers cannot change it.
     */
    public CircleSelectedEvent(int circleId) {
        this.circleId = circleId;
    }
}
