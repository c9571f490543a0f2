package com.welnozo.passport.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.utils.LocalUserInfo;
import com.welnozo.passport.contract.home.HomeContract;
import com.welnozo.passport.entity.Latest;
import com.welnozo.passport.entity.LatestData;
import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.entity.TaiyiInfo;
import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.model.home.HomeModel;
import com.welnozo.passport.passportcore.Subscription;
import com.welnozo.passport.presenter.home.HomePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import passportserver.PassportServer;
import shadows.ShadowPassportCore;
import testutil.Wait;

/**
 * The test is itself the home view, so presenter callbacks land straight in the lists below.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportDataTest implements HomeContract.HomeView {
    private PassportServer server;
    /**
     * Bus events may be delivered on the posting thread, so this list is synchronized while tests
     * read it from the waits.
     */
    private final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<TaiyiInfo> taiyi = new ArrayList<TaiyiInfo>();
    private final List<LatestData> latest = new ArrayList<LatestData>();
    /**
     * These are process-wide singletons whose state outlives one test, which is why tear-down
     * waits for them to go quiet.
     */
    private final AccountManager accounts = AccountManager.getInstance();
    private final MessageCache cache = MessageCache.getInstance();

    @Override
    public void onUpdateLatestData(LatestData latestData) {
        latest.add(latestData);
    }

    @Override
    public void onUpdateTaiyiInfo(TaiyiInfo taiyiInfo) {
        taiyi.add(taiyiInfo);
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Subscribe
    public void onCircleUpdate(CircleUpdateEvent event) {
        events.add(event.circleId);
    }

    @Before
    public void setUp() throws Exception {
        ShadowPassportCore.reset();
        server = PassportServer.start().useAsProxy();
        // server.user looks up this mobile number later to check what the server recorded.
        LocalUserInfo.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("oldMobile", "13812345678");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // a follow change the server has not answered yet keeps the next test's reload from the lists
        Field unanswered = AccountManager.class.getDeclaredField("unanswered");
        unanswered.setAccessible(true);
        Wait.until(() -> {
            synchronized (accounts) {
                return unanswered.getInt(accounts) == 0;
            }
        });
        // JUnit makes a new instance per test, so unregistering keeps this one from collecting
        // events posted during later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private HomePresenter presenter() {
        HomePresenter presenter = new HomePresenter();
        presenter.attach(this, new HomeModel());
        return presenter;
    }

    private static List<Integer> ids(Subscription[] subscriptions) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Subscription subscription : subscriptions) {
            ids.add(subscription.circle_id);
        }
        return ids;
    }

    private void loadCircles() throws Exception {
        presenter().getLatestData();
        Wait.until(() -> !latest.isEmpty());
        // The first delivered data must not be null.
        assertTrue(latest.get(0) != null);
    }

    @Test
    public void theStatisticsComeFromTheServerOnceAndWhilePolled() throws Exception {
        HomePresenter presenter = presenter();
        presenter.getTaiyiInfo();
        Wait.until(() -> taiyi.size() == 1);
        JsonObject counted = server.statistics();
        TaiyiInfo info = taiyi.get(0);
        assertEquals(counted.get("allCount").getAsInt(), info.totalUserNum);
        // These counts are the test server's fixed data. The user total also matches the server's
        // own "allCount".
        assertEquals(2, info.totalUserNum);
        assertEquals(2, info.authPassNum);
        assertEquals(18, info.totalDealNum);
        assertEquals(24, info.blockHeight);
        assertEquals(2, info.userNum);

        // The schedule is started twice with no delay and a 20 ms period. The checks after stop
        // prove the second start leaves no timer that stop misses.
        presenter.startUpdateTaiyiInfo(0, 20, TimeUnit.MILLISECONDS);
        presenter.startUpdateTaiyiInfo(0, 20, TimeUnit.MILLISECONDS);
        Wait.until(() -> taiyi.size() >= 4);
        presenter.stopUpdateTaiyiInfo();
        // This 100 ms, five periods, lets a tick already in flight finish before the count is
        // taken.
        Thread.sleep(100);
        Wait.until(() -> true);
        int stopped = taiyi.size();
        Thread.sleep(100);
        Wait.until(() -> true);
        // Another 100 ms with no new entries shows polling has really stopped.
        assertEquals(stopped, taiyi.size());
    }

    @Test
    public void theLatestListHasEachFollowedCirclesNewestMessageAndTheUnreadCount() throws Exception {
        loadCircles();
        LatestData data = latest.get(0);
        List<String> rows = new ArrayList<String>();
        for (Latest l : data.latests) {
            rows.add(l.sub.circleName + ":" + l.msg.contentTitle);
        }
        // Rows run newest message first across circles, one row per followed circle.
        assertEquals("[安心食品:春季食品安全, 政务服务:证件办理, 北京交通:节假日出行提示]", rows.toString());
        assertEquals(3, data.unreadNum);
        assertTrue(accounts.containsCircle(101) && accounts.containsCircle(2) && !accounts.containsCircle(103));
    }

    @Test
    public void circlesWhoseNewestMessagesAreAMonthApartSortNewestFirst() throws Exception {
        // 40 days is 40 * 24 * 3600 * 1000 = 3,456,000,000 ms, so this message lands at
        // 1503474000000 and moves circle 101 to the top.
        server.addMessage(101, 5001, 1500018000000L + 40L * 24 * 3600 * 1000, "线路恢复");
        loadCircles();
        assertEquals("北京交通", latest.get(0).latests.get(0).sub.circleName);
    }

    @Test
    public void aCircleWithMoreThanAServerPageGetsItsNewestMessages() throws Exception {
        // There are 104 messages one minute apart, more than one server page. The newest, the
        // 104th, must still be the one found.
        for (int i = 1; i <= 104; i++) {
            server.addMessage(101, 5000 + i, 1500040000000L + i * 60000L, "第" + i + "期");
        }
        loadCircles();
        assertEquals("第104期", accounts.getLatest(101).msg.contentTitle);
    }

    @Test
    public void followingAndUnfollowingChangeTheListsAndTellTheServer() throws Exception {
        loadCircles();
        events.clear();
        assertTrue(accounts.subscribe(new Integer[] {103}));
        assertTrue(accounts.isSubscribed(103));
        assertTrue(ids(accounts.getConcernedSubscriptions()).contains(103));
        assertFalse(ids(accounts.getRecommendedSubscriptions()).contains(103));
        // Event 1 is posted before the server answers. The circle's own id follows only once its
        // messages have loaded.
        assertEquals(Integer.valueOf(1), events.get(0));
        Wait.until(() -> events.contains(103));
        assertTrue(PassportServer.follows(server.user("13812345678"), 103));
        assertEquals("闭馆通知", accounts.getLatest(103).msg.contentTitle);

        events.clear();
        assertTrue(accounts.unsubscribe(new Integer[] {101}));
        assertFalse(accounts.isSubscribed(101));
        assertTrue(ids(accounts.getRecommendedSubscriptions()).contains(101));
        // Unfollowing posts only event 1 by the time it returns. The server side is checked by
        // waiting.
        assertEquals("[1]", events.toString());
        Wait.until(() -> !PassportServer.follows(server.user("13812345678"), 101));
    }

    @Test
    public void searchFindsByNameOrDescriptionAndSaysWhenNothingMatches() throws Exception {
        // Events are cleared between searches so a SEARCH_DONE from an earlier search is not taken
        // for the next.
        accounts.search("交通", false);
        Wait.until(() -> events.contains(AccountManager.SEARCH_DONE));
        assertEquals("[101]", ids(accounts.getSearchedSubscriptions()).toString());
        events.clear();
        // This phrase matches circle 104 by its description, not its name.
        accounts.search("预约挂号", false);
        Wait.until(() -> events.contains(AccountManager.SEARCH_DONE));
        assertEquals("[104]", ids(accounts.getSearchedSubscriptions()).toString());
        events.clear();
        accounts.search("没有这个圈", false);
        Wait.until(() -> events.contains(AccountManager.SEARCH_DONE));
        // No match gives an empty array rather than null.
        assertEquals(0, accounts.getSearchedSubscriptions().length);
    }

    @Test
    public void aCirclesMessagesBeforeAndAfterOneAndReadingClearsItsUnread() throws Exception {
        loadCircles();
        assertTrue(cache.hasUnreadMsg(101));
        assertTrue(cache.hasUpdate(101));
        List<Msg> all = cache.getMessages(101);
        // Fetching a circle's messages marks it read, so its unread flag drops at once.
        assertFalse(cache.hasUnread(101));
        assertEquals(3, all.size());
        assertEquals("地铁线路调整", all.get(0).contentTitle);
        // "After" and "before" exclude the given message. Of 3 messages, after the first gives 2,
        // before the third gives 2, and before the first gives 0.
        List<Msg> after = cache.getMessagesAfter(101, all.get(0).messageId);
        assertEquals(2, after.size());
        assertEquals("公交改线通知", after.get(0).contentTitle);
        List<Msg> before = cache.getMessagesBefore(101, all.get(2).messageId);
        assertEquals(2, before.size());
        assertEquals("地铁线路调整", before.get(0).contentTitle);
        assertEquals(0, cache.getMessagesBefore(101, all.get(0).messageId).size());

        // The first call returns empty and loads in the background. Event 3 signals the load,
        // after which 4 messages are there.
        assertEquals(0, cache.getMsgs(3).size());
        Wait.until(() -> events.contains(3));
        assertEquals(4, cache.getMsgs(3).size());
    }
}
