package testutil;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

/** What the host activity shows. */
public class Screens {

    /** The page on top of the activity's stack, which must be of the given type. */
    public static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        Fragment found = null;
        // The last added, unhidden SupportFragment wins; with none, found stays null and the
        // assertion fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                found = fragment;
            }
        }
        assertTrue("on top: " + found, type.isInstance(found));
        return type.cast(found);
    }
}
