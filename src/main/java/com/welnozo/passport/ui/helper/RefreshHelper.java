package com.welnozo.passport.ui.helper;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches over a refresh layout's content: each touch reports its state, and the end
 * of a touch reports a reset.
 */
public class RefreshHelper implements View.OnTouchListener {

    public interface OnRefreshListener {
        void onStatusChanged(int status);

        void onStatusReset();
    }

    private final SwipeRefreshLayout refreshLayout;
    private OnRefreshListener listener;

    public RefreshHelper(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        // Only the layout and its current children are watched. Children added later get no
        // listener.
        refreshLayout.setOnTouchListener(this);
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            refreshLayout.getChildAt(i).setOnTouchListener(this);
        }
    }

    /** The status is the touch's action (MotionEvent.ACTION_DOWN, ACTION_MOVE ...). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener != null) {
            int action = event.getActionMasked();
            // Both up and cancel end a touch and report a reset.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onStatusReset();
            } else {
                listener.onStatusChanged(action);
            }
        }
        // The event is never consumed, so scrolling and the refresh gesture still work.
        return false;
    }
}
