/*
 * Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation 0.10.x, not
 * served by the registry), on the support library's FragmentManager:
 * - start(f) adds f above the top of this fragment's stack, hides the top and puts f on the back
 *   stack; back pops it again, popTo pops down to a class;
 * - the root fragments of a container (loadRootFragment, loadMultipleRootFragment) are not on the
 *   back stack; showHideFragment switches between them;
 * - a fragment is "support visible" while it is resumed, not hidden and its parent is visible;
 *   onLazyInitView runs once, just before the first onSupportVisible.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    private static int sTagCount;

    protected SupportActivity _mActivity;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof SupportActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must extends SupportActivity!");
        }
        _mActivity = (SupportActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    /** Called once, just before the first onSupportVisible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Back pressed while this fragment is on top: true when it has handled it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    public void start(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        SupportFragment top = top(fm);
        if (top == null) {
            top = this;
        }
        String tag = toFragment.getClass().getName() + "#" + (++sTagCount);
        // This stub never applies the animator from onCreateFragmentAnimator, so starts and pops
        // run without animation. The Fragmentation library plays its enter, exit and pop
        // animations on these transactions.
        fm.beginTransaction()
                .add(top.getId(), toFragment, tag)
                .hide(top)
                .addToBackStack(tag)
                .setAllowOptimization(true)
                .commit();
        fm.executePendingTransactions();
    }

    /** Pops the stack down to the topmost fragment of the class, or down past it if included. */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getFragmentManager();
        List<SupportFragment> stack = stack(fm);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!targetFragmentClass.isInstance(stack.get(i))) {
                continue;
            }
            // stack.get(k) for k >= 1 came in with back stack entry k - 1
            int entry = includeTargetFragment && i > 0 ? i - 1 : i;
            if (entry < fm.getBackStackEntryCount()) {
                fm.popBackStackImmediate(fm.getBackStackEntryAt(entry).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            return;
        }
    }

    /** The fragment below this one in its stack, or null for a root. */
    public SupportFragment getPreFragment() {
        List<SupportFragment> stack = stack(getFragmentManager());
        int index = stack.indexOf(this);
        return index > 0 ? stack.get(index - 1) : null;
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    /** Adds the roots of a container of this fragment, showing the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            ft.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(toFragments[i]);
            }
        }
        ft.commitNow();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        getChildFragmentManager().beginTransaction().hide(hideFragment).show(showFragment).commitNow();
    }

    boolean dispatchBackPressed() {
        for (SupportFragment child : children(getChildFragmentManager())) {
            if (child.isSupportVisible() && child.dispatchBackPressed()) {
                return true;
            }
        }
        return onBackPressedSupport();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
        setSupportVisible(isResumed() && !isHidden() && parentVisible);
    }

    private void setSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (SupportFragment child : children(getChildFragmentManager())) {
                child.updateVisible();
            }
        }
    }

    private static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        for (SupportFragment fragment : children(fm)) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    /** The SupportFragments added to a FragmentManager. */
    static List<SupportFragment> children(FragmentManager fm) {
        List<SupportFragment> children = new ArrayList<SupportFragment>();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SupportFragment && fragment.isAdded()) {
                    children.add((SupportFragment) fragment);
                }
            }
        }
        return children;
    }

    /** The visible root (bottom) of a stack, then the fragment of each back stack entry. */
    static List<SupportFragment> stack(FragmentManager fm) {
        List<SupportFragment> stack = new ArrayList<SupportFragment>();
        List<String> started = new ArrayList<String>();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            started.add(fm.getBackStackEntryAt(i).getName());
        }
        SupportFragment root = null;
        for (SupportFragment fragment : children(fm)) {
            if (!started.contains(fragment.getTag()) && (root == null || !fragment.isHidden())) {
                root = fragment;
            }
        }
        if (root != null) {
            stack.add(root);
        }
        for (String tag : started) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment instanceof SupportFragment) {
                stack.add((SupportFragment) fragment);
            }
        }
        return stack;
    }

    static SupportFragment top(FragmentManager fm) {
        List<SupportFragment> stack = stack(fm);
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }
}
