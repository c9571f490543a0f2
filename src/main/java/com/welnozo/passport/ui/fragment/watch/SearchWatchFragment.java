/*
 * Runs the screen that searches for nearby smart watches: a tap on the search area checks
 * permissions, Bluetooth support, the Bluetooth switch and location services in that order, and
 * shows a blocking dialog at the first check that fails, or starts a scan. The scan callback
 * collects devices into a list without duplicate addresses and, when the scan ends, either shows a
 * not-found state or posts an event that opens ConnectWatchFragment with that list. Visibility
 * callbacks register and unregister the EventBus subscriber, set the visible flag the scan
 * callbacks depend on, and stop a running scan when the screen is hidden.
 */
package com.welnozo.passport.ui.fragment.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorretra.sdk.ScanManager;
import com.lorretra.sdk.scan.ScanCallback;
import com.welnozo.passport.event.BluetoothOnEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.manager.WatchManager;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.PermissionUtil;
import com.welnozo.passport.entity.SmartWatch;
import com.welnozo.passport.ui.activity.PermissionsActivity;
import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment;
import com.welnozo.passport.ui.view.MessageDialog;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索手表界面
 */
public class SearchWatchFragment extends AbsSwipeBackFragment {
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.pb_searching)
    ProgressBar pbSearching;
    @BindView(R.id.tv_searching)
    TextView tvSearching;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    private Handler handler;
    /**
     * One dialog instance is shared by every show*Dialog method; each call overwrites its title,
     * message and both buttons before showing it, so only the most recent prompt's handlers are
     * active.
     */
    private MessageDialog tipDialog;
    private ScanManager watchScanner;
    /**
     * Created lazily in startScan and cleared at the start of every scan, so it only ever holds
     * results of the current scan; the callbacks never run before startScan has created it.
     */
    private ArrayList<SmartWatch> watches;
    private AtomicBoolean visible = new AtomicBoolean();//当前fragment是否可见
    /**
     * Both callbacks do nothing unless the visible flag is set, so results that arrive after the
     * screen is hidden neither change views nor grow the list.
     */
    private ScanCallback scanCallback = new ScanCallback(5000L, "X9Plus") {

        @Override
        public void onScanEnd() {
            Logger.info("scan smart watch end");

            if (visible.get()) {
                // An empty list switches the screen to the not-found image and turns the search
                // area back into a clickable retry button; the progress views are hidden in both
                // branches.
                if (watches.size() <= 0) {
                    Logger.info("not found any smart watch");

                    ivAction.setImageResource(R.drawable.src_smart_not_find);
                    ivAction.setVisibility(View.VISIBLE);
                    pbSearching.setVisibility(View.INVISIBLE);
                    tvSearching.setVisibility(View.INVISIBLE);
                    tvSearch.setText("重新搜索");
                    flSearch.setClickable(true);
                    flSearch.setVisibility(View.VISIBLE);
                } else {
                    Logger.info("found " + watches.size() + " available smart watch");

                    // The view is reset before the connect screen opens, so returning to this
                    // screen shows the idle search state rather than a spinner.
                    resetSearchView();

                    ConnectWatchFragment fragment = ConnectWatchFragment.newInstance(watches);
                    EventBus.getDefault().post(new OpenDetailEvent(fragment));
                }
            }
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (visible.get()) {
                // Devices are matched by Bluetooth address, so a watch reported several times
                // during one scan appears once, with the signal strength from its first report.
                boolean isWatchExist = false;
                for (int i = 0; i < watches.size(); i++) {
                    SmartWatch watch = watches.get(i);
                    if (watch.getDevice().getAddress().equals(device.getAddress())) {
                        isWatchExist = true;
                    }
                }

                if (!isWatchExist) {
                    Logger.info("scanned smart watch: [" + device.getName() + "], rssi = [" + rssi + "]" + ", scanRecord = [" + scanRecord + "]");
                    watches.add(new SmartWatch(device, rssi));
                }
            }
        }
    };

    public static SearchWatchFragment newInstance() {

        Bundle bundle = new Bundle();

        SearchWatchFragment fragment = new SearchWatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; any exception thrown
     * while querying, including a missing location service, is logged and treated as disabled.
     */
    private boolean isLocationEnabled(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsProviderEnabled || networkProviderEnabled) {
                return true;
            }
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
        return false;
    }

    /**
     * Restores the idle state: search icon shown, progress views hidden, search area visible and
     * clickable again.
     */
    private void resetSearchView() {
        ivAction.setImageResource(R.drawable.src_smart_search);
        ivAction.setVisibility(View.VISIBLE);
        pbSearching.setVisibility(View.INVISIBLE);
        tvSearching.setVisibility(View.INVISIBLE);
        tvSearch.setText("搜索设备");
        flSearch.setClickable(true);
        flSearch.setVisibility(View.VISIBLE);
    }

    private void back() {
        _mActivity.onBackPressed();
    }

    private void stopScan() {
        if (watchScanner != null && watchScanner.isScanning()) {
            // The cast picks the stopScan overload that takes a LeScanCallback and passes null to
            // it; the call is skipped when no scanner exists yet or no scan is running.
            watchScanner.stopScan((BluetoothAdapter.LeScanCallback) null);//停止扫描
        }
    }

    /**
     * Checks run in a fixed order, permissions, adapter present, adapter enabled, location on, and
     * only the last branch scans, so a scan never starts while any earlier check fails.
     */
    private void checkAndSearch() {
        if (PermissionUtil.lacksPermissions(_mActivity, PermissionUtil.PERMISSIONS)) {
            requestPermissions();
        } else {
            // Any current watch connection is dropped before the Bluetooth checks and the new
            // scan.
            WatchManager.getInstance().disconnect();

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                Logger.error("don't support bluetooth");

                showNoBluetoothDialog();
            } else {
                if (!adapter.isEnabled()) {
                    Logger.info("bluetooth is not open");

                    showEnableBluetoothDialog();
                } else {
                    if (!isLocationEnabled(_mActivity)) {
                        showLocationDialog();
                    } else {
                        startScan();
                    }
                }
            }
        }
    }

    /**
     * Request code 500 is matched in onActivityResult; PERMISSIONS_DENIED from PermissionsActivity
     * closes this screen.
     */
    private void requestPermissions() {
        Intent hintIntent = new Intent(_mActivity, PermissionsActivity.class);
        hintIntent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PermissionUtil.PERMISSIONS);
        startActivityForResult(hintIntent, 500);
    }

    private void showNoBluetoothDialog() {
        // The dialog is created on first use and then reused; setCancelable(false) means the user
        // must choose a button, and both buttons on this dialog leave the screen.
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("当前设备不支持蓝牙");
        tipDialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.show();
    }

    private void showEnableBluetoothDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("智能手环正在请求开启蓝牙，是否允许?");
        tipDialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.setPositiveButton("开启", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                enableBluetooth();
            }
        });
        tipDialog.show();
    }

    /**
     * The search area is hidden and made unclickable while Bluetooth turns on; this method never
     * calls startScan, which runs only from onBluetoothOnEvent.
     */
    private void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Logger.info("open bluetooth");

        ivAction.setVisibility(View.INVISIBLE);
        pbSearching.setVisibility(View.VISIBLE);
        tvSearching.setText("蓝牙开启中...");
        tvSearching.setVisibility(View.VISIBLE);
        flSearch.setClickable(false);
        flSearch.setVisibility(View.INVISIBLE);

        //开启蓝牙
        if (adapter == null || !adapter.enable()) {
            showBluetoothUnavailableDialog();
        } else {
            // After a successful enable request, location is still checked, so the location prompt
            // can appear while Bluetooth is starting.
            if (!isLocationEnabled(_mActivity)) {
                showLocationDialog();
            }
        }
    }

    private void showBluetoothUnavailableDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("蓝牙不能打开，当前设备不能使用蓝牙");
        tipDialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.show();
    }

    private void showLocationDialog() {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(_mActivity);
        }

        tipDialog.setCancelable(false);
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage("星河智能手表正在请求设备定位服务，是否允许?");
        tipDialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                back();
            }
        });
        tipDialog.setPositiveButton("设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1 is not handled in onActivityResult, so returning from location
                // settings does not start a scan by itself.
                startActivityForResult(locationIntent, 1);
            }
        });
        tipDialog.show();
    }

    private void startScan() {
        Logger.info("start scan smart watch");

        // The scanner is fetched once and kept for later scans and for stopScan.
        if (watchScanner == null) {
            watchScanner = ScanManager.getInstance(_mActivity);
        }

        if (watches == null) {
            watches = new ArrayList<>();
        }

        //开始扫描
        ivAction.setVisibility(View.INVISIBLE);
        pbSearching.setVisibility(View.VISIBLE);
        tvSearching.setText(" 设备搜索中...");
        tvSearching.setVisibility(View.VISIBLE);
        flSearch.setClickable(false);
        flSearch.setVisibility(View.INVISIBLE);

        // Clearing before startScan drops results of any earlier scan.
        watches.clear();
        watchScanner.startScan(scanCallback);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_search_watch;
    }

    @Override
    protected void initView() {
        setTitle(_mActivity.getResources().getString(R.string.smart_bracelet));
        hideMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the permission request is handled; unless the permission screen reports denial, the
        // same check order as checkAndSearch continues, minus the permission check.
        if (requestCode == 500) {
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                back();
            } else {
                WatchManager.getInstance().disconnect();

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    Logger.error("don't support bluetooth");

                    showNoBluetoothDialog();
                } else {
                    if (!adapter.isEnabled()) {
                        Logger.info("bluetooth is not open");

                        showEnableBluetoothDialog();
                    } else {
                        if (!isLocationEnabled(_mActivity)) {
                            showLocationDialog();
                        } else {
                            startScan();
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onBluetoothOnEvent(BluetoothOnEvent event) {
        // Starts a scan whenever this event arrives while the fragment is registered, which is how
        // a scan follows enableBluetooth.
        startScan();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        handler = new Handler(Looper.getMainLooper());
        // The watch manager is initialised once on lazy init, separate from the visible and hidden
        // callbacks that run each time the screen is shown or hidden.
        WatchManager.getInstance().init();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Unregistering here and registering in onSupportVisible keeps the EventBus subscription
        // tied to visibility; stopping the scan together with clearing the flag ends work for a
        // hidden screen.
        EventBus.getDefault().unregister(this);
        visible.set(false);
        stopScan();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        EventBus.getDefault().register(this);
        visible.set(true);
        // Each time the screen becomes visible it starts in the idle search state, whatever the
        // previous scan left on screen.
        resetSearchView();
    }

    @OnClick({R.id.tv_not_connect, R.id.fl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_not_connect:
                back();
                break;
            case R.id.fl_search:
                checkAndSearch();
                break;
            default:
                break;
        }
    }
}
