/*
 * Binds the title and menu button of AbsSwipeBackFragment and sends taps on both the menu button
 * and the back icon to onClickToolbar, which tells them apart by view id. unbind clears the fields
 * and the listeners, and calling it a second time throws IllegalStateException.
 */
package com.welnozo.passport.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.system.R;

public class AbsSwipeBackFragment_ViewBinding implements Unbinder {
    private AbsSwipeBackFragment target;

    private View viewMenu;
    private View viewBack;

    public AbsSwipeBackFragment_ViewBinding(final AbsSwipeBackFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The menu button is looked up once and used twice: cast to Button for the btnMenu field,
        // and as a click target. The cast throws if the id belongs to another widget type.
        view = Utils.findRequiredView(source, R.id.btn_menu, "field 'btnMenu' and method 'onClickToolbar'");
        target.btnMenu = Utils.castView(view, R.id.btn_menu, "field 'btnMenu'", Button.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToolbar(v);
            }
        });
        // The back icon is not a field of the fragment; only this binding keeps it, so that unbind
        // can clear its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickToolbar'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToolbar(v);
            }
        });
    }

    @Override
    public void unbind() {
        AbsSwipeBackFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnMenu = null;

        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
