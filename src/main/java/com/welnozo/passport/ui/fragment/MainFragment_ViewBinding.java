/*
 * Binds MainFragment's bottom bar from the layout and clears it on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.welnozo.passport.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.passport.ui.view.BottomBar;
import com.welnozo.system.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or names a view that is not a
        // BottomBar.
        target.vBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'vBottomBar'", BottomBar.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBottomBar = null;
    }
}
