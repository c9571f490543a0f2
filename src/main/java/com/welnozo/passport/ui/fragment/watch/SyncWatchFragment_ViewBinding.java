/*
 * Connects SyncWatchFragment to its layout: the constructor assigns the five text views by id and
 * routes clicks on tv_disconnect to the no-argument onViewClicked through a debouncing listener.
 * unbind nulls those fields, detaches the listener and then calls the parent unbind, and throws if
 * the bindings were already cleared.
 */
package com.welnozo.passport.ui.fragment.watch;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment_ViewBinding;
import com.welnozo.system.R;

public class SyncWatchFragment_ViewBinding extends AbsSwipeBackFragment_ViewBinding {
    private SyncWatchFragment target;

    /**
     * Kept only so unbind can detach the listener, since the fragment has no field for this view.
     */
    private View disconnectView;

    public SyncWatchFragment_ViewBinding(final SyncWatchFragment target, View source) {
        super(target, source);

        this.target = target;

        target.tvTimeHours = Utils.findRequiredViewAsType(source, R.id.tv_time_hours, "field 'tvTimeHours'", TextView.class);
        target.tvTimeMinutes = Utils.findRequiredViewAsType(source, R.id.tv_time_minutes, "field 'tvTimeMinutes'", TextView.class);
        target.tvTimeSeparator = Utils.findRequiredViewAsType(source, R.id.tv_time_separator, "field 'tvTimeSeparator'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvSyncTimed = Utils.findRequiredViewAsType(source, R.id.tv_sync_timed, "field 'tvSyncTimed'", TextView.class);

        View view;
        // Looked up as a plain View because it is a click target only, not a bound field.
        view = Utils.findRequiredView(source, R.id.tv_disconnect, "method 'onViewClicked'");
        disconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SyncWatchFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimeHours = null;
        target.tvTimeMinutes = null;
        target.tvTimeSeparator = null;
        target.tvDate = null;
        target.tvSyncTimed = null;

        disconnectView.setOnClickListener(null);
        disconnectView = null;

        super.unbind();
    }
}
