package org.renlerix.framework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment: inflates getLayoutResID(), binds its views, creates the presenter and model named
 * by the type arguments, then calls initView() and initChildFragment().
 */
public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends SupportFragment {
    protected P mPresenter;
    private Unbinder mUnbinder;

    public abstract int getLayoutResID();

    public abstract void initView();

    /** Loads the child fragments, once the view exists. */
    public void initChildFragment(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Created before initView(), so initView() may use mPresenter; null when the subclass's
        // type arguments are not concrete classes, hence the null check in onDestroyView().
        mPresenter = BasePresenter.create(this);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragments load here, after onCreateView() has returned the view they go into.
        initChildFragment(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Dropping the view here keeps late results from reaching a destroyed view.
            mPresenter.detach();
        }
        // ButterKnife clears the bound fields; onCreateView() binds them again if the view is
        // recreated.
        mUnbinder.unbind();
    }
}
