/*
 * Base for swipe-back pages with a title and a menu button. System back on any subclass, and the
 * toolbar's back icon on SyncWatchFragment, return straight to MainFragment when the previous page
 * is ConnectWatchFragment, skipping that page. Menu-button taps go to the onClickMenu hook.
 */
package com.welnozo.passport.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.passport.ui.fragment.watch.ConnectWatchFragment;
import com.welnozo.passport.ui.fragment.watch.SyncWatchFragment;
import com.welnozo.passport.util.Logger;
import com.welnozo.system.R;

import me.yokeyword.fragmentation.SupportFragment;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseSwipeBackFragment;

public abstract class AbsSwipeBackFragment<P extends BasePresenter, M extends BaseModel> extends BaseSwipeBackFragment<P, M> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_menu)
    Button btnMenu;

    public void hideMenu() {
        btnMenu.setVisibility(View.GONE);
    }

    /**
     * Empty hook that subclasses override to act on the menu button.
     */
    protected void onClickMenu() {

    }

    @Override
    public boolean onBackPressedSupport() {
        SupportFragment fragment = getPreFragment();
        boolean isSafeBack = false;
        // popTo with false keeps MainFragment itself and removes everything above it; returning
        // true marks the back press as consumed.
        if (fragment != null && fragment instanceof ConnectWatchFragment) {
            popTo(MainFragment.class, false);
            isSafeBack = true;
        } else {
            isSafeBack = super.onBackPressedSupport();
        }
        return isSafeBack;
    }

    @OnClick({R.id.iv_back, R.id.btn_menu})
    public void onClickToolbar(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Logger.log("点击返回按钮");
                // Only SyncWatchFragment checks the previous page here; every other page passes
                // the press to the activity.
                if(this instanceof SyncWatchFragment) {
                    Logger.log("pop to MainFragment");
                    SupportFragment fragment = getPreFragment();
                    if (fragment != null && fragment instanceof ConnectWatchFragment) {
                        popTo(MainFragment.class, false);
                    } else {
                        _mActivity.onBackPressed();
                    }
                } else {
                    _mActivity.onBackPressed();
                }

                break;
            case R.id.btn_menu:
                Logger.log("点击菜单按钮");
                onClickMenu();
                break;
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMenuText(CharSequence menuText) {
        btnMenu.setText(menuText);
    }
}
