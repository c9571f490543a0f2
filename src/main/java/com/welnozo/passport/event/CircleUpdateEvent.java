package com.welnozo.passport.event;

/**
 * A circle's data changed: 1 the user's circle lists, 8 the search results, any other id that
 * circle's messages.
 */
public class CircleUpdateEvent {
    public final int circleId;

    /**
     * 1 and 8 equal AccountManager.CIRCLES_CHANGED and SEARCH_DONE.
     */
    public CircleUpdateEvent(int circleId) {
        this.circleId = circleId;
    }
}
