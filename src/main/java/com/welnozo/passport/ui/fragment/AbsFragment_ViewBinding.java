/*
 * Binds AbsFragment's toolbar title and sends taps on the scan container to onClickMenu, and
 * unbind undoes both. Each lookup throws when its view is missing from the layout, and a second
 * unbind throws IllegalStateException.
 */
package com.welnozo.passport.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.system.R;

public class AbsFragment_ViewBinding implements Unbinder {
    private AbsFragment target;

    private View viewToolbarScan;

    public AbsFragment_ViewBinding(final AbsFragment target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_toolbar_scan, "method 'onClickMenu'");
        viewToolbarScan = view;
        // ButterKnife's debouncing listener drops further taps until the current one has been
        // handled, so a quick double tap calls onClickMenu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenu(v);
            }
        });
    }

    @Override
    public void unbind() {
        AbsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;

        viewToolbarScan.setOnClickListener(null);
        viewToolbarScan = null;
    }
}
