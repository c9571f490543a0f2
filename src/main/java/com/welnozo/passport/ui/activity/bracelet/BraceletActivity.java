/*
 * Lists nearby Bluetooth watches in a RecyclerView and lets the user pick one, connect to it, sync
 * its time and disconnect. Each onResume runs checkBluetooth, which checks permissions, the
 * adapter and whether Bluetooth is on, and shows a non-cancelable dialog when a check fails. Once
 * every check passes, initSdk sets bleManager once and starts the first scan. scanCallback fills
 * watchList. Row taps set selectedWatch, and the connect button passes that watch to bleManager
 * with connectCallback. A successful connect records connectedWatch, connectedName and
 * connectedAddress, then moves on to syncTime. Each callback posts its UI work to the main thread,
 * and the row state set by updateWatchState drives each row's status text.
 */
package com.welnozo.passport.ui.activity.bracelet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorretra.sdk.a_2;
import com.lorretra.sdk.b_2;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.scan.ScanCallback;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.PermissionUtil;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.passport.entity.SmartWatch;
import com.welnozo.passport.ui.activity.AbsActivity;
import com.welnozo.passport.ui.activity.PermissionsActivity;
import com.welnozo.passport.ui.adapter.CommonAdapter;
import com.welnozo.passport.ui.view.RecycleViewDecoration;
import com.welnozo.passport.ui.view.ViewHolder;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.List;

public class BraceletActivity extends AbsActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_menu)
    Button btnCancelConcern;
    @BindView(R.id.rv_bracelet_list)
    RecyclerView rvBraceletList;
    private CommonAdapter watchAdapter;
    private Handler handler;
    /**
     * Backing list shared with watchAdapter; startScan empties it, and the scan callback adds at
     * most one row per MAC address.
     */
    private List<SmartWatch> watchList;
    /**
     * Set true in initList and cleared by initSdk, so later onResume passes through checkBluetooth
     * do not replace bleManager or start another scan on their own.
     */
    private boolean sdkInitPending;
    private b_2 bleManager;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    /**
     * The single selected row, or null when none is selected; selectWatch keeps every other row
     * unselected.
     */
    private SmartWatch selectedWatch;
    /**
     * Set together with connectedName and connectedAddress on connect success, and cleared
     * together by both disconnect paths; isConnectedWatch tests connectedWatch and
     * connectedAddress.
     */
    private SmartWatch connectedWatch;
    private String connectedName = null;
    private String connectedAddress = null;
    /**
     * Stored by disconnect because the disconnect outcome arrives later in disconnectCallback,
     * which reads it to decide whether to show a toast.
     */
    private boolean notifyUser;
    private ScanCallback scanCallback = new ScanCallback(5000L, "X9Plus") {
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A device can be reported many times, so it is matched by MAC address against the
            // rows already listed. A repeat report is dropped, and the row keeps the rssi from the
            // first sighting.
            boolean exists = false;
            for (int i = 0; i < watchList.size(); i++) {
                if (watchList.get(i).getDevice().getAddress().equals(device.getAddress())) {
                    exists = true;
                }
            }
            if (!exists) {
                Logger.info("scanned device = [" + device.getName() + "], rssi = [" + rssi + "]," + " scanRecord = [" + scanRecord + "]");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the device is the connected watch, the existing connectedWatch object
                        // is listed again, so its state survives the list clear. updateWatchState,
                        // which finds rows with indexOf, can then still locate it.
                        SmartWatch smartWatch = new SmartWatch(device, rssi);
                        if (isConnectedWatch(smartWatch)) {
                            smartWatch = connectedWatch;
                        }
                        watchList.add(smartWatch);
                        watchAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onScanEnd() {
            // Text chosen from the row count at scan end: 0 gives the no-device message, and 3
            // gives a message naming 3 devices.
            String result = watchList.size() == 0 ? "未发现可用设备" : "发现" + watchList.size() + "台可用设备";
            Logger.info("scan end: " + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the spinner that startScan opened.
                    hideProgress();
                    ToastUtils.show(BraceletActivity.this, "扫描结束," + result);
                }
            });
        }
    };
    /**
     * The no-argument override logs and handles a successful connection; the BleException override
     * handles a failure.
     */
    private com.lorretra.sdk.d.b connectCallback = new com.lorretra.sdk.d.b() {
        @Override
        public void a() {
            Logger.info("connect device success.");
            BraceletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This assumes selectedWatch has not changed since connectSelected ran.
                    // Selecting another row while the connection is in progress would record the
                    // wrong watch; with the row deselected there is no watch to record.
                    if (selectedWatch == null) {
                        hideProgress();
                        return;
                    }
                    // The fields are filled before syncTime runs, because syncTime puts
                    // connectedName in its progress text and sets connectedWatch's row state.
                    connectedWatch = selectedWatch;
                    connectedName = connectedWatch.getDevice().getName();
                    connectedAddress = connectedWatch.getDevice().getAddress();
                    hideProgress();
                    updateWatchState(connectedWatch, SmartWatch.STATE_CONNECTED);
                    syncTime();
                }
            });
        }

        @Override
        public void a(BleException e) {
            Logger.error("connect device failure: " + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    ToastUtils.show(BraceletActivity.this, "连接失败");
                    // Resets the attempted row to idle; updateWatchState ignores a null
                    // selectedWatch.
                    updateWatchState(selectedWatch, SmartWatch.STATE_IDLE);
                }
            });
        }
    };
    /**
     * Both outcomes are applied 1000 ms later through handler. onDestroy removes handler's pending
     * callbacks, so a result still waiting when the activity closes is never shown.
     */
    private com.lorretra.sdk.d.a syncTimeCallback = new com.lorretra.sdk.d.a() {
        @Override
        public void a(Object o) {
            Logger.info("sync time success: " + o.toString());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    ToastUtils.show(BraceletActivity.this, connectedName + " 时间同步成功");
                    // Uses connectedWatch rather than selectedWatch, so the row that was connected
                    // is the one marked synced.
                    updateWatchState(connectedWatch, SmartWatch.STATE_SYNCED);
                }
            }, 1000);
        }

        @Override
        public void a(BleException e) {
            Logger.error("sync time failure: " + e.toString());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // A failed sync drops the connection without a disconnect toast. The user sees
                    // only the sync-failure message, named before disconnect clears the name.
                    String name = connectedName;
                    disconnect(false);
                    ToastUtils.show(BraceletActivity.this, name + " 时间同步失败,请重试");
                }
            }, 1000);
        }
    };
    /**
     * The Object override handles a finished disconnect, the BleException override a failed one;
     * both read notifyUser as disconnect last set it.
     */
    private com.lorretra.sdk.d.a disconnectCallback = new com.lorretra.sdk.d.a() {
        @Override
        public void a(Object o) {
            Logger.info("disconnect device success.");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (notifyUser) {
                        ToastUtils.show(BraceletActivity.this, "与 " + connectedName + " 此设备断开连接");
                    }
                    // Must run before the fields are nulled: the toast above needs connectedName
                    // and updateWatchState needs connectedWatch.
                    updateWatchState(connectedWatch, SmartWatch.STATE_IDLE);
                    connectedWatch = null;
                    connectedName = null;
                    connectedAddress = null;
                }
            });
        }

        @Override
        public void a(BleException e) {
            Logger.error("disconnect device failure: " + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed disconnect leaves connectedWatch and its name and address set, so
                    // the watch still counts as connected.
                    if (notifyUser) {
                        ToastUtils.show(BraceletActivity.this, "与 " + connectedName + " 此设备操作失败,请重试");
                    }
                }
            });
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bracelet;
    }

    @Override
    protected void initView() {
        tvTitle.setText("智能手环");
        // The layout's menu button is not used on this screen.
        btnCancelConcern.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode(%s), resultCode(%s)", requestCode, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates handler, watchList and watchAdapter. These must exist before onResume, because
        // checkBluetooth can reach initSdk and then startScan, which use them.
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes dialogs first, then drops any connection without a toast. stopScan logs any
        // exception it meets, including the case where bleManager was never set. Clearing handler
        // removes sync results that are still pending.
        dismissDialog();
        hideProgress();
        disconnect(false);
        stopScan();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen the same way the iv_back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the checks repeat after returning from the permission screen or
        // location settings; initSdk's flag stops a second setup.
        checkBluetooth();
    }

    @OnClick({R.id.iv_back, R.id.tv_scan, R.id.tv_connect, R.id.tv_disconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_scan:
                startScan();
                break;
            case R.id.tv_connect:
                // A watch already connected is not connected again. Otherwise the current
                // connection is dropped quietly first; when it is live, that disconnect completes
                // later through disconnectCallback.
                if (isConnectedWatch(selectedWatch)) {
                    ToastUtils.show(BraceletActivity.this, "此设备已连接");
                } else {
                    disconnect(false);
                    connectSelected();
                }
                break;
            case R.id.tv_disconnect:
                disconnect(true);
                break;
            default:
                break;
        }
    }

    private void onWatchClicked(SmartWatch watch) {
        selectWatch(watch);
    }

    /**
     * Accepts null. The state is always stored on the object, but only a watch still in watchList
     * gets its row redrawn.
     */
    private void updateWatchState(SmartWatch watch, int state) {
        if (watch != null) {
            watch.setState(state);
            int position = watchList.indexOf(watch);
            if (position >= 0)
                watchAdapter.notifyItemChanged(position);
        }
    }

    /**
     * With nothing connected, only a toast is possible. If bleManager.a(connectedAddress) returns
     * non-null and its b() is true, the work goes to bleManager with disconnectCallback, and the
     * fields are cleared there. Otherwise the row is set idle and the fields are cleared here at
     * once.
     */
    private void disconnect(boolean notify) {
        notifyUser = notify;
        if (connectedWatch == null) {
            if (notify) {
                ToastUtils.show(this, "没有连接的设备");
            }
        } else {
            a_2 gatt = bleManager.a(connectedAddress);
            if (gatt != null && gatt.b()) {
                bleManager.a(connectedAddress, disconnectCallback);
            } else {
                if (notify) {
                    ToastUtils.show(this, "未连接 " + connectedName + " 此设备");
                }
                updateWatchState(connectedWatch, SmartWatch.STATE_IDLE);
                connectedWatch = null;
                connectedName = null;
                connectedAddress = null;
            }
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter; otherwise returns
     * BluetoothAdapter.enable's result, which reports whether turning Bluetooth on was started.
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            return adapter.enable();
        }
        return false;
    }

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    private void selectWatch(SmartWatch watch) {
        // Toggle: tapping the selected row clears all selections, and tapping any other row clears
        // all and then selects that row. Either way at most one row stays selected.
        if (watch.isSelect()) {
            for (SmartWatch bong : watchList) {
                bong.setSelect(false);
            }
            selectedWatch = null;
        } else {
            for (SmartWatch bong : watchList) {
                bong.setSelect(false);
            }
            watch.setSelect(true);
            selectedWatch = watch;
        }
        // A full redraw, because up to two rows change their checkbox.
        watchAdapter.notifyDataSetChanged();
    }

    private void initList() {
        sdkInitPending = true;
        handler = new Handler();
        watchList = new ArrayList<>();
        watchAdapter = new CommonAdapter<SmartWatch>(this, R.layout.item_bracelet, watchList) {
            @Override
            public void convert(ViewHolder holder, final SmartWatch watch) {
                holder.setText(R.id.tv_name, watch.getDevice().getName());
                // The MAC text opens a parenthesis and the rssi text closes it, so the row reads
                // as name (mac rssi).
                holder.setText(R.id.tv_mac, "(" + watch.getDevice().getAddress());
                holder.setText(R.id.tv_rssi, watch.getRssi() + ")");
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
                checkBox.setChecked(watch.isSelect());
                // The checkbox only marks the selected row, so it is hidden on all others.
                checkBox.setVisibility(watch.isSelect() ? View.VISIBLE : View.GONE);
                // The listener is rebound on each bind, so a recycled row view reports the watch
                // it shows now.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onWatchClicked(watch);
                    }
                });
                // STATE_IDLE and any value not listed fall to the default, the not-connected text.
                switch (watch.getState()) {
                    case SmartWatch.STATE_CONNECTING:
                        holder.setText(R.id.tv_state, "设备连接中...");
                        break;
                    case SmartWatch.STATE_CONNECTED:
                        holder.setText(R.id.tv_state, "设备连接成功");
                        break;
                    case SmartWatch.STATE_SYNCING:
                        holder.setText(R.id.tv_state, "设备已连接，时间同步中...");
                        break;
                    case SmartWatch.STATE_SYNCED:
                        holder.setText(R.id.tv_state, "设备已连接，时间同步成功");
                        break;
                    case SmartWatch.STATE_DISCONNECTING:
                        holder.setText(R.id.tv_state, "设备断开连接中...");
                        break;
                    default:
                        holder.setText(R.id.tv_state, "设备未连接");
                        break;
                }
            }
        };
        rvBraceletList.setAdapter(watchAdapter);
        rvBraceletList.setHasFixedSize(true);
        rvBraceletList.setLayoutManager(new LinearLayoutManager(this));
        rvBraceletList.addItemDecoration(new RecycleViewDecoration(this, 2));
    }

    private boolean isConnectedWatch(SmartWatch watch) {
        // Matches by MAC address rather than by object, so a freshly scanned SmartWatch for the
        // connected device counts as connected.
        return watch != null && watch.getDevice() != null && connectedWatch != null && connectedAddress != null && connectedAddress.equals(watch.getDevice().getAddress());
    }

    private void checkBluetooth() {
        // Location services are not checked on this path; only the enable-Bluetooth dialog calls
        // isLocationEnabled.
        if (PermissionUtil.lacksPermissions(this, PermissionUtil.BLUETOOTH_PERMISSIONS)) {
            showPermissionDialog();
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                Logger.info("don't support bluetooth");
                showNoBluetoothDialog();
            } else if (adapter.isEnabled() == false) {
                Logger.info("bluetooth is not open");
                showEnableBluetoothDialog();
            } else {
                initSdk();
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("授权提醒");
        builder.setMessage("请授予应用蓝牙相关权限，予以正常使用。");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(BraceletActivity.this, PermissionsActivity.class);
                intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PermissionUtil.BLUETOOTH_PERMISSIONS);
                // onActivityResult only logs the result; the checks run again from onResume when
                // this screen returns.
                startActivityForResult(intent, 500);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        // With cancel off, the dialog can only be left through its buttons.
        builder.setCancelable(false);
        // Only the most recently shown dialog is kept, and dismissDialog closes it in onDestroy.
        alertDialog = builder.show();
    }

    private void showNoBluetoothDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("蓝牙打开提醒");
        builder.setMessage("该设备不支持蓝牙或没有蓝牙模块！！！");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(false);
        alertDialog = builder.show();
    }

    private void showEnableBluetoothDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("蓝牙打开提醒");
        builder.setMessage("蓝牙功能尚未打开，是否打开蓝牙？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean enabled = enableBluetooth();
                // A false result from enable ends the screen.
                if (enabled == false) {
                    ToastUtils.show(BraceletActivity.this, "打开蓝牙失败");
                    finish();
                } else {
                    ToastUtils.show(BraceletActivity.this, "打开蓝牙成功");
                    // A scan also needs location services, so when neither provider is on the user
                    // is sent to the GPS dialog instead of initSdk.
                    if (!isLocationEnabled(BraceletActivity.this)) {
                        showGpsDialog();
                    } else {
                        initSdk();
                    }
                }
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(false);
        alertDialog = builder.show();
    }

    /**
     * 显示打开GPS提示框
     */
    private void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS启用提醒");
        builder.setMessage("请允许访应用可以使用GPS功能，进行设备精准定位。");
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result is only logged; onResume runs checkBluetooth again after the settings
                // screen closes.
                startActivityForResult(intent, 1);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(false);
        alertDialog = builder.show();
    }

    private void initSdk() {
        // Only the first call gets through; a repeat call from onResume or from the enable dialog
        // does nothing.
        if (sdkInitPending) {
            Logger.info("init watch sdk");
            sdkInitPending = false;
            bleManager = b_2.a(this);
            startScan();
        }
    }

    private void stopScan() {
        try {
            // Passes null to bleManager. Any exception is logged rather than thrown, so onDestroy
            // continues even if bleManager is still null.
            bleManager.a((BluetoothAdapter.LeScanCallback) null);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    private void startScan() {
        // The list is emptied first, so the duplicate check starts fresh and old rows do not
        // linger. The spinner opened here is closed by onScanEnd.
        watchList.clear();
        watchAdapter.notifyDataSetChanged();
        showProgress("正在扫描设备");
        bleManager.a(scanCallback);
    }

    private void connectSelected() {
        // With no row selected, the user is only prompted. Otherwise the row shows connecting
        // until connectCallback reports the outcome.
        if (selectedWatch != null) {
            showProgress("正在连接 " + selectedWatch.getDevice().getName() + "...");
            updateWatchState(selectedWatch, SmartWatch.STATE_CONNECTING);
            bleManager.a(selectedWatch.getDevice(), true, connectCallback);
        } else {
            ToastUtils.show(BraceletActivity.this, "请先选择设备");
        }
    }

    private void syncTime() {
        // Needs connectedWatch and connectedName already set, as they are in connectCallback's
        // success path; syncTimeCallback closes this spinner.
        showProgress("连接成功,开始同步时间 " + connectedName + "...");
        updateWatchState(connectedWatch, SmartWatch.STATE_SYNCING);
        bleManager.a(syncTimeCallback);
    }

    private void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public void showProgress(String message) {
        // Each call builds a new dialog and stores it in progressDialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog is stored, so callbacks can call it without checking.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
