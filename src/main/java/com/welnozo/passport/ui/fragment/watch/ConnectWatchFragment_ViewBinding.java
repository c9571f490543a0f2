/*
 * Connects ConnectWatchFragment's annotated fields and click method to views in the inflated
 * layout, on top of the base fragment's bindings. The constructor looks up required views, assigns
 * rvWatches, tvCancel and flCancel, and routes clicks on fl_cancel and tv_not_connect to
 * onViewClicked through debouncing listeners. unbind undoes this and may run only once.
 */
package com.welnozo.passport.ui.fragment.watch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment_ViewBinding;
import com.welnozo.system.R;

public class ConnectWatchFragment_ViewBinding extends AbsSwipeBackFragment_ViewBinding {
    private ConnectWatchFragment target;

    private View flCancelView;
    private View tvNotConnectView;

    public ConnectWatchFragment_ViewBinding(final ConnectWatchFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvWatches = Utils.findRequiredViewAsType(source, R.id.rv_watches, "field 'rvWatches'", RecyclerView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        // fl_cancel is both a bound field and a click target, so its lookup message names both,
        // and the view is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.fl_cancel, "field 'flCancel' and method 'onViewClicked'");
        target.flCancel = Utils.castView(view, R.id.fl_cancel, "field 'flCancel'", FrameLayout.class);
        flCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                target.onViewClicked(p_view);
            }
        });

        // tv_not_connect has no field, so only the view reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_not_connect, "method 'onViewClicked'");
        tvNotConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                target.onViewClicked(p_view);
            }
        });
    }

    @Override
    public void unbind() {
        ConnectWatchFragment target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rvWatches = null;
        target.tvCancel = null;
        target.flCancel = null;

        // Removing the listeners stops the views from holding the fragment after unbinding.
        flCancelView.setOnClickListener(null);
        flCancelView = null;
        tvNotConnectView.setOnClickListener(null);
        tvNotConnectView = null;

        super.unbind();
    }
}
