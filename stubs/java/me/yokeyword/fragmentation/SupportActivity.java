/*
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation 0.10.x, not
 * served by the registry): the host of SupportFragments, on the support library's FragmentManager.
 * Back goes first to the top fragment (and its visible children), then pops the back stack, then
 * leaves the activity.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

public class SupportActivity extends FragmentActivity {

    /** Adds the bottom fragment of this activity's stack to the container. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitNow();
    }

    @Override
    public final void onBackPressed() {
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        if (top != null && top.dispatchBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }
}
