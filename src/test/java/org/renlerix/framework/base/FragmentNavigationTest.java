/*
 * Tests how BaseFragment pages behave under the Fragmentation library's SupportActivity. Every
 * Page logs its lazy-init, visible, invisible and back callbacks into the shared static events
 * list as name:callback. This lets each test compare the exact order of lifecycle calls as one
 * string. setUp clears that list, then loads a root page named main into the container. The tests
 * cover a start-and-pop stack with back handling, and sibling roots switched by show and hide.
 */
package org.renlerix.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.welnozo.system.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

@RunWith(RobolectricTestRunner.class)
public class FragmentNavigationTest {
    /**
     * The list is static so the static Page class can append to it, and setUp clears it so entries
     * do not carry over between tests.
     */
    static final List<String> events = new ArrayList<String>();

    /** A page of the app's kind: a BaseFragment whose layout holds a container for its children. */
    public static class Page extends BaseFragment {
        /**
         * This is the value returned for back; true consumes the press, so the page stays in
         * place.
         */
        boolean handlesBack;

        String name() {
            return getArguments().getString("name");
        }

        /**
         * Stores the name in the fragment's arguments and returns the same page with its own type,
         * so a call can be passed straight to start.
         */
        static <T extends Page> T named(T page, String name) {
            Bundle args = new Bundle();
            args.putString("name", name);
            page.setArguments(args);
            return page;
        }

        @Override
        public int getLayoutResID() {
            // activity_main is used for its container id, which the second test loads child roots
            // into.
            return R.layout.activity_main;
        }

        @Override
        public void initView() {
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
            events.add(name() + ":lazy");
        }

        @Override
        public void onSupportVisible() {
            events.add(name() + ":visible");
        }

        @Override
        public void onSupportInvisible() {
            events.add(name() + ":invisible");
        }

        @Override
        public boolean onBackPressedSupport() {
            events.add(name() + ":back");
            return handlesBack;
        }
    }

    public static class Root extends Page {
    }

    public static class Detail extends Page {
    }

    private SupportActivity activity;
    private Page main;

    @Before
    public void setUp() {
        events.clear();
        activity = Robolectric.setupActivity(SupportActivity.class);
        // Setting the content view provides R.id.container for loadRootFragment.
        activity.setContentView(R.layout.activity_main);
        main = Page.named(new Root(), "main");
        activity.loadRootFragment(R.id.container, main);
    }

    @Test
    public void startedPagesStackUpAndBackPopsThem() {
        // Loading the root fires lazy init before the first visible callback.
        assertEquals("[main:lazy, main:visible]", events.toString());
        Detail one = Page.named(new Detail(), "one");
        main.start(one);
        assertTrue(one.isSupportVisible());
        assertFalse(main.isSupportVisible());
        assertSame(main, one.getPreFragment());
        Detail two = Page.named(new Detail(), "two");
        one.start(two);
        assertSame(one, two.getPreFragment());

        two.handlesBack = true;
        // Back goes to the top page first, and while that page returns true nothing is popped.
        activity.onBackPressed();
        assertTrue(two.isAdded());
        two.handlesBack = false;
        // Returning false lets the framework pop two, which makes one visible again.
        activity.onBackPressed();
        assertFalse(two.isAdded());
        assertTrue(one.isSupportVisible());

        one.start(Page.named(new Detail(), "three"));
        events.clear();
        // popTo with false pops every page above Root but keeps Root itself. Three is the top
        // page, so only three logs invisible, and main logs visible before that.
        one.popTo(Root.class, false);
        assertFalse(one.isAdded());
        assertTrue(main.isSupportVisible());
        assertEquals("[main:visible, three:invisible]", events.toString());
        // Back on the lone root page finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootsSwitchByShowAndHideAndInitLazily() {
        final Page a = Page.named(new Page(), "a");
        final Page b = Page.named(new Page(), "b");
        // Index 0 shows a and adds b hidden, so b gets no lazy init until it is first shown.
        main.loadMultipleRootFragment(R.id.container, 0, a, b);
        assertEquals("[main:lazy, main:visible, a:lazy, a:visible]", events.toString());
        assertNull(a.getPreFragment());
        events.clear();
        // The first argument is shown and the second hidden. b's lazy init runs only on its first
        // showing, so the switch back to a below logs no lazy init.
        main.showHideFragment(b, a);
        assertEquals("[a:invisible, b:lazy, b:visible]", events.toString());
        events.clear();
        main.showHideFragment(a, b);
        assertEquals("[b:invisible, a:visible]", events.toString());

        events.clear();
        main.start(Page.named(new Detail(), "detail"));
        assertFalse(a.isSupportVisible());
        // Starting from main hides main and its visible child a together, before detail
        // initialises.
        assertEquals("[main:invisible, a:invisible, detail:lazy, detail:visible]", events.toString());
        b.handlesBack = true;
        a.handlesBack = true;
        // Although a and b would both consume back, this press pops detail, the top page.
        activity.onBackPressed();
        assertFalse(main.findFragment(Detail.class) != null);
        assertTrue(a.isSupportVisible());
        assertFalse(b.isSupportVisible());
        events.clear();
        // With main on top again, the press reaches the visible child a, which consumes it, so the
        // activity stays open; neither hidden b nor main's own handler logs a back event.
        activity.onBackPressed();
        assertEquals("[a:back]", events.toString());
        assertFalse(activity.isFinishing());
    }
}
