/*
 * Connects SearchWatchFragment to its layout: the constructor looks up each bound view by id,
 * stores it in the fragment's fields, and attaches debouncing click listeners that forward the
 * search area and the not-connect text to onViewClicked. unbind reverses this by nulling the
 * fields, detaching both listeners and then calling the parent unbind.
 */
package com.welnozo.passport.ui.fragment.watch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment_ViewBinding;
import com.welnozo.system.R;

public class SearchWatchFragment_ViewBinding extends AbsSwipeBackFragment_ViewBinding {
    private SearchWatchFragment target;

    /**
     * The clicked views are kept here so unbind can detach their listeners, since tv_not_connect
     * has no field on the fragment.
     */
    private View flSearchView;
    private View tvNotConnectView;

    public SearchWatchFragment_ViewBinding(final SearchWatchFragment target, View source) {
        super(target, source);

        this.target = target;

        target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
        target.pbSearching = Utils.findRequiredViewAsType(source, R.id.pb_searching, "field 'pbSearching'", ProgressBar.class);
        target.tvSearching = Utils.findRequiredViewAsType(source, R.id.tv_searching, "field 'tvSearching'", TextView.class);

        View view;
        // fl_search is both a bound field and a click target, so it is looked up once as a plain
        // View, cast for the field, and given the listener.
        view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onViewClicked'");
        target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
        flSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_not_connect, "method 'onViewClicked'");
        tvNotConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        SearchWatchFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAction = null;
        target.pbSearching = null;
        target.tvSearching = null;
        target.flSearch = null;
        target.tvSearch = null;

        flSearchView.setOnClickListener(null);
        flSearchView = null;
        tvNotConnectView.setOnClickListener(null);
        tvNotConnectView = null;

        super.unbind();
    }
}
