package com.welnozo.passport.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.utils.LocalUserInfo;
import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.manager.AccountManager;
import com.welnozo.passport.manager.MessageCache;
import com.welnozo.passport.ui.adapter.home.LatestMsgAdapter;
import com.welnozo.passport.ui.activity.CreditPassportActivity;
import com.welnozo.passport.ui.activity.PermissionsActivity;
import com.welnozo.passport.ui.fragment.circle.CircleFragment;
import com.welnozo.passport.ui.fragment.detail.DetailFragment;
import com.welnozo.passport.ui.view.BottomBar;
import com.welnozo.system.AccountInfoActivity;
import com.welnozo.system.MainActivity;
import com.welnozo.system.MipcaActivityCapture;
import com.welnozo.system.QueryWebActivity;
import com.welnozo.system.R;
import com.welnozo.system.RoleManagementActivity;
import com.welnozo.system.SecurityManagementActivity;
import com.welnozo.system.SetingActivity;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import passportserver.PassportServer;
import shadows.ShadowPassportCore;
import testutil.Screens;
import testutil.Wait;

/**
 * Tests for the main activity against the local test server, with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private PassportServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ShadowPassportCore.reset();
        server = PassportServer.start().useAsProxy();
        LocalUserInfo user = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
        // User details are stored before the activity is set up, so the first screens show them.
        user.setUserInfo("oldMobile", "13812345678");
        user.setUserInfo("nike_name", "张晓明");
        user.setUserInfo("head_picture", "http://img.example/files/head/13812345678.png");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The home list loads in the background, so every test starts only once its three rows are
        // there.
        Wait.until(() -> rows(R.id.rv_recycler_latest_msg_list).size() == 3);
    }

    @After
    public void tearDown() {
        // Driving the full lifecycle leaves this activity destroyed before the next test builds
        // its own.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void settle() throws Exception {
        // Real time lets background loads finish. Idling then runs the UI work and short delayed
        // posts they queued.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tab(int position) throws Exception {
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(position).performClick();
        settle();
    }

    /** The texts of the rows a list shows, laid out on a phone-sized screen. */
    private List<String> rows(int listId) {
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        // A list only creates rows for the visible area, so the height must be tall enough to hold
        // every row checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * This joins the texts depth-first with one space between non-empty parts. For example,
     * children "A", "" and "B" give "A B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String child = texts(((android.view.ViewGroup) view).getChildAt(i));
                texts.append(texts.length() > 0 && !child.isEmpty() ? " " : "").append(child);
            }
        }
        return texts.toString();
    }

    /** A click as a person makes it: the next one comes after the screen has drawn. */
    private void click(int id) throws Exception {
        main.findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The shown tab is the one child fragment not hidden. This returns null if all are hidden.
     */
    private String visibleTabTitle() {
        MainFragment mainFragment = Screens.top(main, MainFragment.class);
        for (Fragment tab : mainFragment.getChildFragmentManager().getFragments()) {
            if (tab != null && !tab.isHidden()) {
                return ((TextView) tab.getView().findViewById(R.id.tv_toolbar_title)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theFourTabsShowAndSwitch() throws Exception {
        assertEquals("星河通行证", visibleTabTitle());
        tab(1);
        assertEquals("关注", visibleTabTitle());
        tab(2);
        assertEquals("发现", visibleTabTitle());
        tab(3);
        assertEquals("我的护照", visibleTabTitle());
        tab(0);
        assertEquals("星河通行证", visibleTabTitle());
    }

    @Test
    public void homeShowsTheStatisticsAndLatestMessagesAndOpeningACircleReadsIt() throws Exception {
        JsonObject counted = server.statistics();
        // "..." is shown until the statistics arrive.
        Wait.until(() -> !"...".equals(text(R.id.tv_total_user_num)));
        assertEquals(counted.get("allCount").getAsString(), text(R.id.tv_total_user_num));
        assertEquals(counted.get("txs").getAsString(), text(R.id.tv_total_deal_num));
        List<String> rows = rows(R.id.rv_recycler_latest_msg_list);
        assertTrue(rows.get(0), rows.get(0).contains("安心食品 春季饮食注意事项。"));
        View bubble = ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(0).findViewById(R.id.rtv_msg_tip);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recycler_latest_msg_list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_msg_bubble).getVisibility());

        list.getChildAt(0).performClick();
        settle();
        CircleFragment circle = Screens.top(main, CircleFragment.class);
        assertEquals("安心食品", ((TextView) circle.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((RecyclerView) circle.getView().findViewById(R.id.rv_recycler_circle_msg_list)).getAdapter().getItemCount());
        main.onBackPressed();
        settle();
        Screens.top(main, MainFragment.class);
        // Laying out again rebinds the rows, so the read circle's own bubble is seen gone.
        rows(R.id.rv_recycler_latest_msg_list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_msg_bubble).getVisibility());
    }

    @Test
    public void theBubbleGoesOnceEveryUnreadCircleIsRead() throws Exception {
        View bubble = ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(0).findViewById(R.id.rtv_msg_tip);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recycler_latest_msg_list);
        // The tab bubble stays while any of the three circles is unread, and goes only after the
        // last.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, bubble.getVisibility());
            rows(R.id.rv_recycler_latest_msg_list);
            list.getChildAt(i).performClick();
            settle();
            main.onBackPressed();
            settle();
        }
        assertEquals(View.GONE, bubble.getVisibility());
    }

    /** Opens the home row of the circle and comes back, as reading it. */
    private void read(int circleId) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recycler_latest_msg_list);
        rows(R.id.rv_recycler_latest_msg_list);
        // The row is found by circle id because a new message can move a circle to a different
        // position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((LatestMsgAdapter) list.getAdapter()).getItem(i).sub.circleId == circleId) {
                list.getChildAt(i).performClick();
            }
        }
        settle();
        main.onBackPressed();
        settle();
    }

    @Test
    public void aReadCircleThatGetsNewMessagesKeepsTheBubbleOnceTheOthersAreRead() throws Exception {
        View bubble = ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(0).findViewById(R.id.rtv_msg_tip);
        LatestMsgAdapter latest = (LatestMsgAdapter) ((RecyclerView) main.findViewById(R.id.rv_recycler_latest_msg_list)).getAdapter();
        int[] circles = {latest.getItem(0).sub.circleId, latest.getItem(1).sub.circleId, latest.getItem(2).sub.circleId};
        read(circles[0]);
        read(circles[1]);
        // A new message plus a pull makes a read circle unread again. The bubble must then survive
        // reading the other two.
        server.addMessage(circles[0], 9001, System.currentTimeMillis(), "新消息");
        AccountManager.getInstance().OnPull(circles[0], 0, 10);
        Wait.until(() -> MessageCache.getInstance().hasUnread(circles[0]));
        settle();
        read(circles[2]);
        assertEquals(View.VISIBLE, bubble.getVisibility());
    }

    @Test
    public void aPullOnACircleLoadsItsOlderMessages() throws Exception {
        // There are 25 messages. The circle opens with 10, and one refresh adds 10 more, giving
        // 20.
        for (int i = 1; i <= 25; i++) {
            server.addMessage(101, 5000 + i, 1500040000000L + i * 60000L, "第" + i + "期");
        }
        // This forces the home list to reload and pick up the added messages.
        EventBus.getDefault().post(new CircleUpdateEvent(AccountManager.CIRCLES_CHANGED));
        Wait.until(() -> rows(R.id.rv_recycler_latest_msg_list).get(0).contains("第25期"));
        ((RecyclerView) main.findViewById(R.id.rv_recycler_latest_msg_list)).getChildAt(0).performClick();
        settle();
        CircleFragment circle = Screens.top(main, CircleFragment.class);
        RecyclerView.Adapter<?> messages = ((RecyclerView) circle.getView().findViewById(R.id.rv_recycler_circle_msg_list)).getAdapter();
        assertEquals(10, messages.getItemCount());
        circle.onRefresh();
        assertEquals(20, messages.getItemCount());
    }

    @Test
    public void concernListsTheFollowedCirclesByLetterAndSearches() throws Exception {
        tab(1);
        // The first row holds the recommended circles, and the other four are the followed ones by
        // letter. The index bar lists the recommended mark before the letters.
        Wait.until(() -> rows(R.id.rv_circle_list).size() == 5);
        List<String> rows = rows(R.id.rv_circle_list);
        assertTrue(rows.get(0), rows.get(0).contains("城市图书馆") && rows.get(0).contains("健康医疗"));
        assertEquals("[安心食品, 北京交通, 护照通知, 政务服务]", rows.subList(1, 5).toString());
        assertEquals("[荐, A, B, H, Z]", ((IndexBar) main.findViewById(R.id.ib_index)).getIndexDatas().toString());

        EditText search = (EditText) main.findViewById(R.id.et_search_input);
        search.requestFocus();
        // Whitespace-only input is rejected with a toast and starts no search.
        search.setText("  ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("搜索内容无效", ShadowToast.getTextOfLatestToast());
        search.setText("交通");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Wait.until(() -> main.findViewById(R.id.fl_search_container).getVisibility() == View.VISIBLE
                && rows(R.id.rv_search_list).size() == 1);
        assertEquals("[北京交通]", rows(R.id.rv_search_list).toString());
        search.setText("没有这个圈");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Wait.until(() -> main.findViewById(R.id.tv_search_tip).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到相关公众圈", text(R.id.tv_search_tip));
        assertEquals(0, rows(R.id.rv_search_list).size());

        // Clearing brings back the circle list and empties the input.
        click(R.id.rl_search_clean);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_circle_container).getVisibility());
        assertEquals("", search.getText().toString());
    }

    @Test
    public void findListsTheFindCircleAndOpensAMessagePage() throws Exception {
        tab(2);
        Wait.until(() -> rows(R.id.rv_recycler_find_msg_list).size() == 4);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recycler_find_msg_list);
        list.getChildAt(0).performClick();
        settle();
        DetailFragment detail = Screens.top(main, DetailFragment.class);
        android.webkit.WebView web = (android.webkit.WebView) detail.getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://api.example/passport/article?id="));
    }

    @Test
    public void mineShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        tab(3);
        assertEquals("张晓明", text(R.id.tv_nickname));
        // The middle four digits are masked: 13812345678 shows as 138****5678.
        assertEquals("138****5678", text(R.id.tv_mobile));
        int[] rows = {R.id.rl_account, R.id.rl_role_manage, R.id.rl_security_manage, R.id.rl_credit_lian, R.id.rl_credit_seting};
        Class<?>[] screens = {AccountInfoActivity.class, RoleManagementActivity.class, SecurityManagementActivity.class,
                CreditPassportActivity.class, SetingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            // Taking the started intent removes it, so each pass sees only its own row's screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        LocalUserInfo.getInstance(main).setUserInfo("nike_name", "小明同学");
        // The shown name changes only after the update event is posted.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.welnozo.passport.event.UserNickNameUpdateEvent());
        assertEquals("小明同学", text(R.id.tv_nickname));
    }

    @Test
    public void aCircleIsUnfollowedAndFollowedFromItsMenu() throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recycler_latest_msg_list);
        // Row 2 is circle 101. Unfollowing asks for confirmation in a dialog, while following
        // again does not.
        list.getChildAt(2).performClick();
        settle();
        CircleFragment circle = Screens.top(main, CircleFragment.class);
        TextView menu = (TextView) circle.getView().findViewById(R.id.btn_menu);
        assertEquals("取消关注", menu.getText().toString());
        menu.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("关注", menu.getText().toString());
        assertFalse(AccountManager.getInstance().isSubscribed(101));
        Wait.until(() -> !PassportServer.follows(server.user("13812345678"), 101));
        menu.performClick();
        assertEquals("取消关注", menu.getText().toString());
        assertTrue(AccountManager.getInstance().isSubscribed(101));
        Wait.until(() -> PassportServer.follows(server.user("13812345678"), 101));
    }

    /** Presses the toolbar's scan button; returns the screen it asks for. */
    private ShadowActivity.IntentForResult scan() throws Exception {
        click(R.id.ll_toolbar_scan);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Clearing the record keeps this request from being returned by a later lookup.
        shadowOf(main).clearNextStartedActivities();
        return started;
    }

    @Test
    public void theScanButtonAsksForTheCameraAndRoutesWhatItReads() throws Exception {
        ShadowActivity.IntentForResult ask = scan();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        // A denied camera permission starts no scanner.
        shadowOf(main).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Once the permission is granted, the scanner opens directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each of these link kinds opens the query screen with the read text passed unchanged
        // under "result".
        String[] codes = {"http://api.example/Antifake/SingleProductInfo?Address=A1", "http://api.example/Antifake/PackageInfo?Address=P1",
                "http://api.example/Antifake/Transfer?Address=T1&Random=9"};
        for (String code : codes) {
            ShadowActivity.IntentForResult scanner = scan();
            assertEquals(MipcaActivityCapture.class.getName(), scanner.intent.getComponent().getClassName());
            shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
            Intent query = shadowOf(main).getNextStartedActivity();
            assertEquals(QueryWebActivity.class.getName(), query.getComponent().getClassName());
            assertEquals(code, query.getExtras().getSerializable("result"));
        }
        ShadowActivity.IntentForResult scanner = scan();
        // Any other link opens no screen.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://api.example/loadapp?RandomCode=123"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
