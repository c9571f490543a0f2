/*
 * Base for activities whose layout comes from a subclass. onCreate fixes the order of steps so
 * views exist before binding and initView runs last.
 */
package com.welnozo.passport.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base activity: shows getLayoutResID(), binds its views, then calls initView().
 */
public abstract class AbsActivity extends Activity {

    public abstract int getLayoutResID();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // Binding has to follow setContentView, because before it there are no views to find.
        ButterKnife.bind(this);
        initView();
    }
}
