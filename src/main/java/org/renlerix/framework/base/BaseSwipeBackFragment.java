/*
 * Base of the pages that swipe back. onCreateView inflates the layout, binds views with
 * ButterKnife, creates the presenter and model named by the type arguments, calls initView, and
 * wraps the view in the swipe-back layout. onDestroyView detaches the presenter and unbinds.
 */
package org.renlerix.framework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base of the pages that swipe back: as BaseFragment, with the view in the swipe-back layout.
 */
public abstract class BaseSwipeBackFragment<P extends BasePresenter, M extends BaseModel> extends SwipeBackFragment {
    protected P mPresenter;
    private Unbinder mUnbinder;

    protected abstract int getLayoutResID();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Created after binding, so initView can use both the views and the presenter. It is null
        // when the type arguments are not concrete classes, which is why onDestroyView checks it.
        mPresenter = BasePresenter.create(this);
        initView();
        // The wrapped view is returned, not the inflated one, so the page sits inside the
        // swipe-back layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        mUnbinder.unbind();
    }
}
