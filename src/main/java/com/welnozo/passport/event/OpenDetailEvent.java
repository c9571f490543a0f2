package com.welnozo.passport.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A page to open above the whole main screen.
 */
public class OpenDetailEvent {
    public final SupportFragment fragment;

    /**
     * The fragment instance itself travels with the event, not a copy.
     */
    public OpenDetailEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
