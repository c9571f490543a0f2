package com.welnozo.passport.event;

/**
 * A tab's unread bubble: posted with allRead false when unread messages appear, true when all are
 * read; show tells whether the bubble is to be shown.
 */
public class BubbleEvent {
    public final int tabIndex;
    public final boolean show;

    /**
     * show is always the negation of allRead; nothing else is stored.
     */
    public BubbleEvent(int tabIndex, boolean allRead) {
        this.tabIndex = tabIndex;
        this.show = !allRead;
    }
}
