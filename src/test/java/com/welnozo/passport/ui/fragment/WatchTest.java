/*
 * Walks the watch pairing flows with a simulated Bluetooth watch. setUp routes traffic through a
 * local test server, grants the Bluetooth and location permissions, and clears the WatchManager
 * singleton so no connection carries over from an earlier test. search opens MainActivity, goes to
 * the fourth tab's watch row and starts a search. connect then makes the watch advertise, waits,
 * taps the single list entry and returns the sync page. wait advances fake looper time, and
 * tearDown takes the activity through the rest of its lifecycle.
 */
package com.welnozo.passport.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnozo.passport.manager.WatchManager;
import com.welnozo.passport.ui.activity.bracelet.BraceletActivity;
import com.welnozo.passport.ui.fragment.watch.ConnectWatchFragment;
import com.welnozo.passport.ui.fragment.watch.SearchWatchFragment;
import com.welnozo.passport.ui.fragment.watch.SyncWatchFragment;
import com.welnozo.passport.ui.view.BottomBar;
import com.welnozo.system.MainActivity;
import com.welnozo.system.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import passportserver.PassportServer;
import shadows.WatchDevice;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    private PassportServer server;
    private MainActivity main;
    /**
     * Kept so that tearDown can pause, stop and destroy the activity a test started; it stays null
     * in tests that never call search.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = PassportServer.start().useAsProxy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // WatchManager is shared across tests, so it is emptied before each one.
        WatchManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Advances only the main looper's fake clock by the given time; nothing actually sleeps.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** From the Mine tab's watch row to the search page, and a search. */
    private SearchWatchFragment search() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(3).performClick();
        main.findViewById(R.id.rl_watch).performClick();
        // Lets the switch to the search page run before that page is looked up.
        wait(10);
        SearchWatchFragment search = Screens.top(main, SearchWatchFragment.class);
        search.getView().findViewById(R.id.fl_search).performClick();
        return search;
    }

    private SyncWatchFragment connect(WatchDevice watch) {
        search();
        watch.advertise();
        // Five seconds of fake time let the search run and the connect page list the advertising
        // watch.
        wait(5000);
        ConnectWatchFragment connect = Screens.top(main, ConnectWatchFragment.class);
        RecyclerView list = (RecyclerView) connect.getView().findViewById(R.id.rv_watches);
        // The list is measured and laid out by hand so that its row exists as a child to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // Fake time for the connection and the time-sync write.
        wait(1500);
        return Screens.top(main, SyncWatchFragment.class);
    }

    @Test
    public void aSearchThatFindsNoWatchOffersToSearchAgain() {
        // The watch named OtherBand advertises, and the search must still end offering a new
        // search.
        WatchDevice.install("OtherBand", "00:11:22:33:44:55").advertise();
        SearchWatchFragment search = search();
        wait(5000);
        assertEquals("重新搜索", ((TextView) search.getView().findViewById(R.id.tv_search)).getText().toString());
        assertTrue(search.getView().findViewById(R.id.fl_search).isClickable());
        // The search page is still the top fragment afterwards.
        Screens.top(main, SearchWatchFragment.class);
    }

    @Test
    public void connectingSyncsTheTimeAndDisconnectReturnsToTheMainScreen() {
        WatchDevice watch = WatchDevice.install("X9Plus", "AA:BB:CC:DD:EE:01");
        SyncWatchFragment sync = connect(watch);
        // The last bytes written to the watch carry the time sync.
        byte[] written = watch.lastWritten();
        assertNotNull(written);
        Calendar now = Calendar.getInstance();
        // The year sits in the first two bytes, low byte first; each byte is masked with 0xff so
        // it reads as unsigned before the high byte is shifted up by 8.
        assertEquals(now.get(Calendar.YEAR), (written[0] & 0xff) | (written[1] & 0xff) << 8);
        // The hours field shows the current hour padded to two digits.
        assertEquals(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)),
                ((TextView) sync.getView().findViewById(R.id.tv_time_hours)).getText().toString());
        assertTrue(WatchManager.getInstance().isConnected());

        sync.getView().findViewById(R.id.tv_disconnect).performClick();
        wait(10);
        // Disconnecting returns to the main fragment.
        Screens.top(main, MainFragment.class);
        assertFalse(watch.isConnected());
        // The connected marker on the main screen becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_watch_connected).getVisibility());
    }

    @Test
    public void bluetoothTurnedOffOnTheSyncPageIsTold() {
        SyncWatchFragment sync = connect(WatchDevice.install("X9Plus", "AA:BB:CC:DD:EE:02"));
        // Bluetooth switched off while connected must bring up a showing dialog.
        WatchDevice.bluetoothOff();
        wait(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(sync);
    }

    @Test
    public void theBraceletScreenScansConnectsSyncsAndDisconnects() {
        WatchDevice watch = WatchDevice.install("X9Plus", "AA:BB:CC:DD:EE:03");
        BraceletActivity bracelet = Robolectric.setupActivity(BraceletActivity.class);
        bracelet.findViewById(R.id.tv_scan).performClick();
        watch.advertise();
        wait(5000);
        RecyclerView list = (RecyclerView) bracelet.findViewById(R.id.rv_bracelet_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // A row must be chosen first; the connect button then connects to the chosen watch.
        bracelet.findViewById(R.id.tv_connect).performClick();
        wait(1500);
        assertNotNull(watch.lastWritten());
        // The list is laid out again so that the row shows its new state text.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("设备已连接，时间同步成功", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        bracelet.findViewById(R.id.tv_disconnect).performClick();
        wait(100);
        // Tapping disconnect must leave the simulated watch disconnected after 100 ms of fake
        // time.
        assertFalse(watch.isConnected());
    }
}
