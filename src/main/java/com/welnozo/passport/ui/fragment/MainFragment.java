/*
 * Main screen that holds four tab fragments in one container and switches between them from the
 * bottom bar. initChildFragment either recovers the four fragments after a restore or creates and
 * loads them; tab selection then shows the chosen fragment and hides the previous one. An EventBus
 * subscription, opened in initView and closed in onDestroyView, lets other code toggle tab bubbles
 * and open detail pages over the main screen, and reselecting a tab posts a TabSelectedEvent.
 */
package com.welnozo.passport.ui.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.welnozo.passport.event.BubbleEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.event.TabSelectedEvent;
import com.welnozo.passport.ui.fragment.concern.ConcernTabFragment;
import com.welnozo.passport.ui.fragment.find.FindTabFragment;
import com.welnozo.passport.ui.fragment.home.HomeTabFragment;
import com.welnozo.passport.ui.fragment.mine.MineFragment;
import com.welnozo.passport.ui.view.BottomBar;
import com.welnozo.passport.ui.view.BottomBarTab;
import com.welnozo.passport.util.Logger;
import com.welnozo.system.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.framework.base.BaseFragment;

/**
 * 主界面，包括消息（Home），关注（Concern），发现（Find） 和 我的（Mine）
 */
public class MainFragment extends BaseFragment implements BottomBar.OnTabSelectedListener{
    @BindView(R.id.bottom_bar)
    BottomBar vBottomBar;

    /**
     * 0: Home, 1: Concern, 2: Find, 3: Mine
     */
    private int currentIndex;
    /**
     * Indexed by tab position, so the order here must match the order in which initBottomBar adds
     * the tabs.
     */
    private BaseFragment[] fragments = new BaseFragment[4];

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initBottomBar() {
        BottomBarTab home = new BottomBarTab(_mActivity, R.drawable.src_icon_home, "消息");
        BottomBarTab concern = new BottomBarTab(_mActivity, R.drawable.src_icon_concern, "关注");
        BottomBarTab find = new BottomBarTab(_mActivity, R.drawable.src_icon_find, "发现");
        BottomBarTab mine = new BottomBarTab(_mActivity, R.drawable.src_icon_mine, "我的护照");

        // The labels read messages, following, discover and my passport, added at positions 0 to
        // 3.
        vBottomBar.addItem(home)
            .addItem(concern)
            .addItem(find)
            .addItem(mine);

        vBottomBar.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        // Shows the new fragment and hides the one at prePosition, using both positions directly
        // as array indexes.
        currentIndex = position;
        showHideFragment(fragments[position], fragments[prePosition]);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
       // Passes a second tap on the same tab to any subscriber of TabSelectedEvent.
       EventBus.getDefault().post(new TabSelectedEvent(position));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_main;
    }

    @Override
    public void initChildFragment(Bundle savedInstanceState) {
        Logger.log("init child fragment, saved instance state(%s)", savedInstanceState);
        // After a restore, the fragment manager already holds the tab fragments, so they are
        // looked up instead of created, which avoids stacking duplicates in the container. Only
        // fragments[0] is checked, and if Home is missing all four are rebuilt.
        if (savedInstanceState != null) {
            fragments[0] = findFragment(HomeTabFragment.class);
            fragments[1] = findFragment(ConcernTabFragment.class);
            fragments[2] = findFragment(FindTabFragment.class);
            fragments[3] = findFragment(MineFragment.class);

            if (fragments[0] != null) {
                return;
            } else {
                Logger.log("find fragment from Bundle, but the HomeTabFragment is null, need reinitialize.");
            }
        }

        fragments[0] = HomeTabFragment.newInstance();
        fragments[1] = ConcernTabFragment.newInstance();
        fragments[2] = FindTabFragment.newInstance();
        fragments[3] = MineFragment.newInstance();

        currentIndex = 0;
        // Loads all four fragments into the container at once, showing index 0 and hiding the
        // others.
        loadMultipleRootFragment(R.id.fl_container_main, currentIndex, fragments[0], fragments[1], fragments[2], fragments[3]);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView; EventBus rejects a second register of
        // the same object, so these calls must stay paired.
        EventBus.getDefault().register(this);
        initBottomBar();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * These subscribers use EventBus's default posting mode and run on the poster's thread, and
     * both touch views, so these events must be posted from the main thread.
     */
    @Subscribe
    public void onShowHiddenBubbleEvent(BubbleEvent event) {
        if (event.show) {
            vBottomBar.getItem(event.tabIndex).showBubble();
        } else {
            vBottomBar.getItem(event.tabIndex).hideBubble();
        }
    }

    @Subscribe
    public void onStartBrotherEvent(OpenDetailEvent event){
        // The page is started from MainFragment, not from a tab, so it opens above the whole main
        // screen, bottom bar included.
        start(event.fragment);
    }
}
