/*
 * Shows a live clock while a connected watch's time is synced. When the screen becomes visible it
 * checks Bluetooth support, the Bluetooth switch and the watch connection in that order; if all
 * pass it asks the watch manager to sync time and starts a once-per-second refresh driven by
 * handler message 1. Failures and the disconnect or Bluetooth-off events show a blocking dialog
 * that pops back to the main or search screen, and hiding the screen unregisters events and
 * cancels the pending refresh.
 */
package com.welnozo.passport.ui.fragment.watch;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.passport.event.BluetoothOffEvent;
import com.welnozo.passport.event.WatchDisconnectedEvent;
import com.welnozo.passport.manager.WatchManager;
import com.welnozo.passport.util.DateUtil;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment;
import com.welnozo.passport.ui.fragment.MainFragment;
import com.welnozo.passport.ui.view.MessageDialog;
import com.welnozo.system.R;

import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手表时间同步界面
 */
public class SyncWatchFragment extends AbsSwipeBackFragment {
    @BindView(R.id.tv_time_hours)
    TextView tvTimeHours;
    @BindView(R.id.tv_time_minutes)
    TextView tvTimeMinutes;
    @BindView(R.id.tv_time_separator)
    TextView tvTimeSeparator;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_sync_timed)
    TextView tvSyncTimed;

    private MessageDialog tipDialog;
    /**
     * Flips on every refresh so the separator between hours and minutes blinks.
     */
    private boolean separatorVisible;

    /**
     * Only message 1 is handled; it drives the clock refresh loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    refreshTime();
                    break;
            }
        }
    };

    public static SyncWatchFragment newInstance() {

        Bundle bundle = new Bundle();

        SyncWatchFragment fragment = new SyncWatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true only when an adapter exists, is enabled and the watch manager reports a
     * connection; each failing case shows its own dialog and returns false.
     */
    private boolean checkWatchReady() {
        boolean watchReady = false;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger.error("don't support bluetooth");

            showBluetoothUnsupportedDialog();
        } else {
            if (!adapter.isEnabled()) {
                Logger.info("bluetooth is not open");

                showBluetoothOffDialog();
            } else {
                if (!WatchManager.getInstance().isConnected()) {
                    Logger.info("watch is disconnected");

                    showDisconnectedDialog();
                } else {
                    watchReady = true;
                }
            }
        }
        return watchReady;
    }

    private void showBluetoothUnsupportedDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("当前设备不支持蓝牙");
        // Both buttons on this dialog return to the main screen.
        tipDialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                popToMain();
            }
        });
        tipDialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                popToMain();
            }
        });
        tipDialog.show();
    }

    private void showBluetoothOffDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("蓝牙被关闭，是否去重新开启?");
        tipDialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                popToMain();
            }
        });
        tipDialog.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                // Pops back to the search screen so the user can enable Bluetooth and reconnect
                // there.
                popToSearch();
            }
        });
        tipDialog.show();
    }

    private void showDisconnectedDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("智能手环已经断开，是否去重新搜索连接?");
        tipDialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                popToMain();
            }
        });
        tipDialog.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                popToSearch();
            }
        });
        tipDialog.show();
    }

    private void refreshTime() {
        // The refresh reschedules itself only while visible, so the loop ends once the screen is
        // hidden even if a message was already queued.
        if (isSupportVisible()) {
            Date date = new Date();
            // The date line is the year and month/day followed by the English abbreviated weekday,
            // such as Mon, whatever the device locale.
            String dateTime = DateUtil.format(date, "yyyy MM/dd ") + String.format(Locale.ENGLISH, "%ta", date);

            tvTimeHours.setText(DateUtil.format(date, "HH"));
            tvTimeMinutes.setText(DateUtil.format(date, "mm"));
            tvTimeSeparator.setVisibility(separatorVisible ? View.VISIBLE : View.INVISIBLE);
            tvDate.setText(dateTime);
            // Example: the first refresh after onSupportVisible shows the separator and sets the
            // flag to false, so one second later it is hidden, and so on.
            separatorVisible = !separatorVisible;

            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void popToMain() {
        // popTo with false keeps the target screen itself on the stack, removing only the screens
        // above it.
        popTo(MainFragment.class, false);
    }

    private void popToSearch() {
        popTo(SearchWatchFragment.class, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sync_watch;
    }

    @Override
    protected void initView() {
        setTitle(_mActivity.getResources().getString(R.string.smart_bracelet));
        hideMenu();

        // Swipe-back is disabled, so this screen is left through its dialogs or the disconnect
        // button.
        setSwipeBackEnable(false);
    }

    @Subscribe
    public void onBluetoothOffEvent(BluetoothOffEvent event) {
        showBluetoothOffDialog();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
        // Removing pending message 1 stops the clock refresh loop while hidden.
        handler.removeMessages(1);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().register(this);
        if (checkWatchReady()) {
            // The separator restarts visible each time the screen is shown.
            separatorVisible = true;
            WatchManager.getInstance().syncTime();
            refreshTime();
        }
    }

    @Subscribe
    public void onWatchDisconnectedEvent(WatchDisconnectedEvent event) {
        showDisconnectedDialog();
    }

    @OnClick(R.id.tv_disconnect)
    public void onViewClicked() {
        // The watch is disconnected before returning to the main screen.
        WatchManager.getInstance().disconnect();

        popToMain();
    }
}
