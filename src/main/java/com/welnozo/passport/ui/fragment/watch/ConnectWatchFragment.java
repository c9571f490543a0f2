/*
 * Shows a list of smart watches passed in through the arguments bundle. On a tap it connects the
 * chosen watch through bleManager, sends it a time sync, saves it through WatchManager and opens
 * SyncWatchFragment through EventBus. Two fields carry the flow: selectedWatch holds a watch whose
 * connect request is outstanding, and connectedWatch holds one that is linked and awaiting or past
 * time sync. SDK callbacks reach the UI only through the handler, and only while visible is true.
 * The cancelled flag mutes toasts and follow-up steps after the user cancels or the page hides,
 * and onSupportInvisible tears pending connections down.
 */
package com.welnozo.passport.ui.fragment.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorretra.sdk.a_2;
import com.lorretra.sdk.b_2;
import com.lorretra.sdk.exception.BleException;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.manager.WatchManager;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.passport.entity.SmartWatch;
import com.welnozo.passport.ui.adapter.CommonAdapter;
import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment;
import com.welnozo.passport.ui.fragment.MainFragment;
import com.welnozo.passport.ui.view.MessageDialog;
import com.welnozo.passport.ui.view.RecycleViewDecoration;
import com.welnozo.passport.ui.view.ViewHolder;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择智能手环
 */
public class ConnectWatchFragment extends AbsSwipeBackFragment {
    /**
     * Key under which newInstance stores the list and onCreate reads it back.
     */
    private static final String ARG_WATCHES = "arg_watches";

    @BindView(R.id.rv_watches)
    RecyclerView rvWatches;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.fl_cancel)
    FrameLayout flCancel;

    /**
     * Assigned in onLazyInitView; the methods that call it reach it only after a watch has been
     * selected, which needs the adapter built in that same method.
     */
    private b_2 bleManager;

    /**
     * Read from the arguments in onCreate; its elements are compared by reference with
     * selectedWatch and connectedWatch, and located with indexOf in setWatchLoading.
     */
    private List<SmartWatch> watches;
    private CommonAdapter<SmartWatch> adapter;

    /**
     * Watch whose connect request is outstanding; handler message 1 moves it into connectedWatch,
     * and the connect failure runnable clears it.
     */
    private SmartWatch selectedWatch;
    /**
     * Watch that is linked and being synced or already synced; cleared when a disconnect finishes
     * in handler message 3 or in cancelPendingConnections.
     */
    private SmartWatch connectedWatch;
    private MessageDialog tipDialog;
    private boolean reconnectPending; // 是否等断开连接的结果后再重连
    /**
     * When true, the next message 3 issues a further disconnect of connectedWatch without a
     * callback and sets reconnectPending instead of finishing; selectWatch resets it to false.
     */
    private boolean disconnecting;

    /**
     * Read by the SDK callbacks before they post to the handler, and by setWatchLoading to skip
     * adapter refreshes while the page is hidden.
     */
    private AtomicBoolean visible = new AtomicBoolean();
    /**
     * Set by the cancel button and on becoming invisible, and cleared by each new selection; while
     * set, failures show no toast and a finished time sync neither saves nor opens the sync page.
     */
    private AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the fragment;
     * message 1 means a connection came up, and message 3 means a disconnect finished or failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Logger.info("handle message: " + msg.what);
            switch (msg.what) {
                case 1: // 连接成功
                    // connectedWatch takes over selectedWatch, so the watch whose request was
                    // pending becomes the connected one.
                    if (selectedWatch != null || connectedWatch != null) {
                        connectedWatch = selectedWatch;
                        selectedWatch = null;
                        if (connectedWatch != null) {
                            connectedWatch.setConnect(true);
                        }

                        // Time sync starts right after connecting unless the user cancelled in the
                        // meantime.
                        if (!cancelled.get()) {
                            syncTime();
                        }

                        // 当事人主动退出连接时，断开正在连接中的智能手表
                        if (!visible.get()) {
                            Logger.info("Take the initiative to cancel, disconnect smart watch.");
                            cancelPendingConnections();
                        }
                    }
                    break;

                case 3: // 断开连接状态变化
                    // A disconnect that finishes while disconnecting is set triggers a second
                    // disconnect of connectedWatch without a callback; if that returns false, the
                    // SDK showed no link, so the field is dropped at once.
                    if (disconnecting) {
                        disconnecting = false;
                        reconnectPending = true;
                        if (!disconnectWatch(connectedWatch, false, false)) {
                            connectedWatch = null;
                        }
                    } else {
                        // Normal end of a disconnect: the spinner is cleared and, if a reconnect
                        // was queued and the page is shown, the selected watch is connected anew.
                        setWatchLoading(connectedWatch, false);
                        connectedWatch = null;

                        if (reconnectPending && visible.get()) {
                            connectSelectedWatch();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Passed to bleManager in connectSelectedWatch; its no-argument a() posts message 1, and
     * a(BleException) resets selectedWatch through the handler.
     */
    private com.lorretra.sdk.d.b connectCallback = new com.lorretra.sdk.d.b() {
        @Override
        public void a() {
            Logger.info("connect smart watch success.");
            // 界面不可见时，过滤回调中需要转入UI线程执行的代码
            if (visible.get()) {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void a(BleException e) {
            Logger.error("connect smart watch failure: " + e.toString());
            // 界面不可见时，过滤回调中需要转入UI线程执行的代码
            if (visible.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failed watch's spinner is cleared and the selection dropped, so a
                        // later tap on it goes through the full new-selection path.
                        setWatchLoading(selectedWatch, false);
                        selectedWatch = null;
                        if (!cancelled.get()) {
                            ToastUtils.show(_mActivity, "连接失败，请重试");
                        }
                    }
                });
            }
        }
    };

    /**
     * Passed in syncTime; on failure connectedWatch is kept, so tapping that watch again reaches
     * the re-sync branch of selectWatch.
     */
    private com.lorretra.sdk.d.a syncTimeCallback = new com.lorretra.sdk.d.a() {
        @Override
        public void a(BleException e) {
            Logger.error("sync time to smart watch failure: " + e.toString());
            // 界面不可见时，过滤回调中需要转入UI线程执行的代码
            if (visible.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setWatchLoading(connectedWatch, false);
                        if (!cancelled.get()) {
                            ToastUtils.show(_mActivity, "时间同步失败，请重试");
                        }
                    }
                });
            }
        }

        @Override
        public void a(Object o) {
            Logger.info("sync time to smart watch success: " + o.toString());
            // 界面不可见时，过滤回调中需要转入UI线程执行的代码
            if (visible.get()) {
                // The one-second delay runs on the handler, so onSupportInvisible's
                // removeCallbacksAndMessages discards it if the page hides first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled.get()) {
                            setWatchLoading(connectedWatch, false);
                        } else if (connectedWatch != null) {
                            // 先标记已同步时间，再执行数据持久化操作
                            connectedWatch.setSyncTimed(true);
                            // 保存连接的智能手环
                            WatchManager.getInstance().saveWatch(connectedWatch);
                            // 打开手环同步页面
                            SyncWatchFragment fragment = SyncWatchFragment.newInstance();
                            EventBus.getDefault().post(new OpenDetailEvent(fragment));
                        }
                    }
                }, 1000L);
            }
        }
    };

    /**
     * Used only when disconnectWatch gets needCallback true; success and failure both post message
     * 3, so the handler treats a failed disconnect as finished.
     */
    private com.lorretra.sdk.d.a disconnectCallback = new com.lorretra.sdk.d.a() {
        @Override
        public void a(BleException e) {
            Logger.error("disconnect smart watch failure: " + e.toString());
            if (visible.get()) {
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void a(Object o) {
            Logger.info("disconnect smart watch success.");
            if (visible.get()) {
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * 创建连接手环界面
     *
     * @param arrayList 手环列表
     * @return fragment
     */
    public static ConnectWatchFragment newInstance(ArrayList<SmartWatch> arrayList) {
        // The list travels as a parcelable list in the arguments bundle, so SmartWatch must be
        // Parcelable, and onCreate recovers the list after recreation.
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_WATCHES, arrayList);
        ConnectWatchFragment fragment = new ConnectWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_connect_watch;
    }

    @Override
    protected void initView() {
        setTitle(_mActivity.getResources().getString(R.string.smart_bracelet));
        hideMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Relies on the fragment having been built with newInstance, which always sets the
        // arguments bundle.
        watches = args.getParcelableArrayList(ARG_WATCHES);
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        bleManager = b_2.a(_mActivity);

        adapter = new CommonAdapter<SmartWatch>(this, R.layout.item_watch, watches) {
            @Override
            public void convert(ViewHolder holder, final SmartWatch watch) {
                // The label is a fixed prefix followed by the device address in upper case.
                holder.setText(R.id.tv_name, "智能手环 " + watch.getDevice().getAddress().toUpperCase());

                ProgressBar pbConnecting = (ProgressBar) holder.getView(R.id.pb_connecting);
                // The spinner follows the model's loading flag, which setWatchLoading and the
                // loops in selectWatch and onSupportVisible change before refreshing.
                pbConnecting.setVisibility(watch.isLoading() ? View.VISIBLE : View.GONE);

                // The listener captures this row's watch, and selectWatch compares it by reference
                // with the two state fields.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectWatch(watch);
                    }
                });
            }
        };

        rvWatches.setAdapter(adapter);
        rvWatches.setHasFixedSize(true);
        rvWatches.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvWatches.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
    }

    /**
     * 选择连接手环
     *
     * @param watch 智能手环
     */
    private void selectWatch(SmartWatch watch) {
        // Each tap clears cancelled and disconnecting first, so an earlier cancel does not mute
        // the new attempt.
        cancelled.set(false);
        disconnecting = false;

        // Tapping the connected watch again reconnects it if the link dropped, or re-syncs it if
        // the link is up but time was never synced; otherwise nothing happens.
        if (connectedWatch != null && connectedWatch == watch) {
            if (!isWatchConnected(connectedWatch)) { // 重新连接
                Logger.info("restart connected smart watch");
                setWatchLoading(connectedWatch, true);
                // Moved back into selectedWatch because, on success, message 1 takes the connected
                // watch from that field.
                selectedWatch = connectedWatch;
                connectedWatch = null;
                connectSelectedWatch();
            } else if (!connectedWatch.isSyncTimed()) { // 重新同步时间
                Logger.info("start sync time to connected smart watch");
                setWatchLoading(connectedWatch, true);
                syncTime();
            }
        } else if (selectedWatch != null && selectedWatch == watch) {
            if (!isWatchConnected(selectedWatch)) { // 重新连接
                Logger.info("restart selected smart watch");
                setWatchLoading(selectedWatch, true);
                connectSelectedWatch();
            } else if (!selectedWatch.isSyncTimed()) { // 重新同步时间
                Logger.info("start sync time to selected smart watch");
                setWatchLoading(selectedWatch, true);
                connectedWatch = selectedWatch;
                selectedWatch = null;
                syncTime();
            }
        } else {
            // For a different watch, only its row shows the spinner, and the previous watches are
            // released before the new attempt.
            for (SmartWatch w : watches) {
                w.setLoading(w == watch);
            }
            adapter.notifyDataSetChanged();

            // The old connected watch is disconnected without a callback, so no message 3 arrives
            // for it, and connectedWatch is overwritten below.
            if (isWatchConnected(connectedWatch)) {
                disconnectWatch(connectedWatch, false, false);
            }
            // A watch still connecting is let go, so its success cannot mark the new one.
            if (selectedWatch != null && selectedWatch.getDevice() != null) {
                bleManager.a(selectedWatch.getDevice().getAddress(), null);
            }

            selectedWatch = watch;
            // A watch the SDK already reports as linked skips straight to time sync.
            if (isWatchConnected(selectedWatch)) {
                Logger.info("start sync time to smart watch");
                connectedWatch = selectedWatch;
                selectedWatch = null;
                syncTime();
            } else {
                Logger.info("start connect smart watch");
                connectedWatch = null;
                connectSelectedWatch();
            }
        }
    }

    /**
     * Updates the model even while hidden but refreshes the row only when visible; a watch not in
     * the list (indexOf -1) gets no refresh, and onSupportVisible resets all flags on return
     * anyway.
     */
    private void setWatchLoading(SmartWatch watch, boolean loading) {
        if (watch != null) {
            watch.setLoading(loading);
            int position = watches.indexOf(watch);
            if (position >= 0 && visible.get()) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns true only when an adapter exists and is enabled, and the two false cases show
     * different dialogs; onSupportVisible ignores the result, so only the dialogs matter.
     */
    private boolean checkBluetooth() {
        boolean isOpen = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Logger.error("don't support bluetooth");
            showBluetoothUnsupportedDialog();
            return isOpen;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Logger.info("bluetooth is not open");
            // Bluetooth is not enable :)
            showBluetoothOffDialog();
        } else {
            isOpen = true;
        }

        return isOpen;
    }

    /**
     * 断开连接手环
     *
     * @param watch         智能手环
     * @param showIndicator 是否刷新加载状态
     * @param needCallback  是否需要回调监听状态
     * @return true表示断开请求已提交，false表示优化掉了此次断开连接操作
     */
    private boolean disconnectWatch(SmartWatch watch, boolean showIndicator, boolean needCallback) {
        // Uses the same address lookup as isWatchConnected and sends a request only when that
        // would report true; with showIndicator the spinner is cleared whether or not a request is
        // sent, while a null watch is left untouched.
        boolean willDisconnect = false;
        if (watch != null) {
            BluetoothDevice bluetoothDevice = watch.getDevice();
            if (bluetoothDevice != null && bluetoothDevice.getAddress() != null) {
                String address = bluetoothDevice.getAddress();
                a_2 bleDevice = bleManager.a(address);
                if (bleDevice != null && bleDevice.b()) {
                    willDisconnect = true;

                    if (showIndicator) {
                        setWatchLoading(watch, false);
                    }

                    // With needCallback false no message 3 follows, so callers clear their own
                    // fields.
                    bleManager.a(address, needCallback ? disconnectCallback : null);
                } else {
                    if (showIndicator) {
                        setWatchLoading(watch, false);
                    }
                }
            } else {
                if (showIndicator) {
                    setWatchLoading(watch, false);
                }
            }
        }

        return willDisconnect;
    }

    /**
     * Shares tipDialog with showBluetoothOffDialog; each call resets the title, message and both
     * buttons, so the last call decides what shows. It is not cancelable, and both buttons lead to
     * exitToMain.
     */
    private void showBluetoothUnsupportedDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }
        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("当前设备不支持蓝牙");
        tipDialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();

                exitToMain();
            }
        });
        tipDialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();

                exitToMain();
            }
        });
        tipDialog.show();
    }

    /**
     * 退出到首页
     */
    private void exitToMain() {
        // The false argument keeps MainFragment itself on the stack.
        popTo(MainFragment.class, false);
    }

    /**
     * A null watch, device or address counts as not connected; otherwise the result is what b()
     * reports on bleManager's entry for that address, and a null entry counts as not connected.
     */
    private boolean isWatchConnected(SmartWatch watch) {
        boolean isConnected = false;
        if (watch != null) {
            BluetoothDevice bluetoothDevice = watch.getDevice();
            if (bluetoothDevice != null && bluetoothDevice.getAddress() != null) {
                String address = bluetoothDevice.getAddress();
                a_2 bleDevice = bleManager.a(address);
                if (bleDevice != null && bleDevice.b()) {
                    isConnected = true;
                }
            }
        }

        return isConnected;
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
            public void onClick(View v) {
                tipDialog.dismiss();

                exitToMain();
            }
        });
        // This button only goes back one screen through onBackPressed, while the negative button
        // pops to MainFragment.
        tipDialog.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.show();
    }

    private void back() {
        _mActivity.onBackPressed();
    }

    /*************************** UI交互操作 ***************************/

    @OnClick({R.id.fl_cancel, R.id.tv_not_connect})
    public void onViewClicked(View view) {
        // Cancel marks the attempt as cancelled, drops any queued reconnect and disconnects both
        // watches without a callback; the fields stay set, so a new tap on the same watch takes
        // the reconnect or re-sync branch.
        switch (view.getId()) {
            case R.id.fl_cancel: // 取消连接手环
                Logger.info("cancel connect smart watch.");
                cancelled.set(true);
                reconnectPending = false;
                disconnectWatch(selectedWatch, true, false);
                disconnectWatch(connectedWatch, true, false);
                break;

            case R.id.tv_not_connect: // 直接进入首页
                skipToMain();
                break;
        }
    }

    /**
     * 不连接智能手环前提下，跳转到系统首页
     */
    private void skipToMain() {
        // Same stack operation as exitToMain, reached from the skip button.
        popTo(MainFragment.class, false);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Unless WatchManager reports its data as persistent, what connectSelectedWatch saved
        // before connecting is cleared when the page hides.
        if (!WatchManager.getInstance().isPersistent()) {
            WatchManager.getInstance().clear();
        }

        // Queued messages and delayed runnables are removed before visible flips, so nothing
        // posted earlier runs while hidden; callbacks after this point see visible false and post
        // nothing.
        handler.removeCallbacksAndMessages(null); // 移除所有消息
        visible.set(false);
        cancelled.set(true);
        cancelPendingConnections();
    }

    /**
     * 取消连接智能手环
     */
    private void cancelPendingConnections() {
        // A synced connectedWatch stays linked; only an unsynced one, and any watch still
        // connecting, is disconnected without a callback and forgotten, with the loading flag set
        // directly so no row refresh happens.
        if (connectedWatch != null && !connectedWatch.isSyncTimed()) { // 处于连接中，取消连接
            reconnectPending = false;
            // 不刷新进度条
            disconnectWatch(connectedWatch, false, false);
            connectedWatch.setLoading(false);
            connectedWatch = null;
        }

        if (selectedWatch != null) { // 处于连接中，取消连接
            reconnectPending = false;
            // 不刷新进度条
            disconnectWatch(selectedWatch, false, false);
            selectedWatch.setLoading(false);
            selectedWatch = null;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each return to this page starts with no spinners, since pending attempts were cancelled
        // when it was hidden.
        visible.set(true);

        for (SmartWatch w : watches) {
            w.setLoading(false);
        }
        adapter.notifyDataSetChanged();

        checkBluetooth();
    }

    /**
     * 连接选中手环
     */
    private void connectSelectedWatch() {
        // The watch is saved with syncTimed false before connecting, so WatchManager holds it
        // unsynced until the sync callback saves it again.
        if (selectedWatch != null && selectedWatch.getDevice() != null) {
            selectedWatch.setSyncTimed(false);
            // 连接前先保存所选智能手环的数据
            WatchManager.getInstance().saveWatch(selectedWatch);
            bleManager.a(selectedWatch.getDevice(), true, connectCallback);
        }
    }

    /**
     * 同步时间到手环
     */
    private void syncTime() {
        Logger.info("start sync time to smart watch.");
        // No watch is passed, and the sync callback acts on whatever connectedWatch is when it
        // fires, so every caller sets connectedWatch first.
        bleManager.a(syncTimeCallback);
    }
}
