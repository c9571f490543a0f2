/*
 * Base fragment for screens that have a toolbar title and a scan button, which opens a QR-code
 * scanner and acts on its result. A tap on the scan button checks
 * PermissionUtil.requiredPermissions, goes through PermissionsActivity when some are missing, and
 * ends in getCameraPermission, which starts MipcaActivityCapture for a result. onActivityResult
 * takes both the permission screen's answer and the scanned text, routing recognised anti-fake
 * URLs to QueryWebActivity and other text to a browser. A separate path asks for CAMERA at
 * runtime, or probes the camera on a worker thread and reports a failure to mHandler, which shows
 * a settings dialog.
 */
package com.welnozo.passport.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.passport.ui.activity.PermissionsActivity;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.PermissionUtil;
import com.welnozo.system.MipcaActivityCapture;
import com.welnozo.system.QueryWebActivity;
import com.welnozo.system.R;
import com.utils.MultiDexApplication;

import org.renlerix.framework.base.BaseFragment;
import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;

public abstract class AbsFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment<P, M> {
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    private TextView tv_ok;

    /**
     * Request code for the scanner activity; it differs from 500, the permission-screen code, so
     * onActivityResult can tell the two answers apart.
     */
    private final static int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Request code for the runtime CAMERA permission, matched in onRequestPermissionsResult.
     */
    private final static int MY_CAMERAPERSSION = 2;

    /**
     * Message.what value sent to mHandler when the camera probe fails; it is a message code, not a
     * request code.
     */
    private final static int NO_CAMERAPERSSION = 3;

    private static final String PACKAGE_URL_SCHEME = "package:" ; // 方案


    /**
     * Builds a dialog saying the app lacks the camera permission and telling the user to add it in
     * the system's app-authorisation settings. The phone field is hidden, and the OK button only
     * cancels the dialog.
     */
    private void ShowDialogUserCamera() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // one AlertDialog installs when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_setting_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("当前应用缺少相机拍照权限");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setText("请点击手机系统设置应用程序授权管理添加相机权限");
        TextView tv_tel = (TextView) window.findViewById(R.id.tv_tel);
        tv_tel.setVisibility(View.GONE);
        tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * When a required permission is not held yet, the permission screen asks for it with request
     * code 500, and the scanner starts only if that screen returns PERMISSIONS_GRANTED. Otherwise the
     * scanner starts at once.
     */
    private void checkPermissionsAndStartCamera() {
        if (PermissionUtil.lacksPermissions(getContext(), PermissionUtil.requiredPermissions)) {
            Intent intent = new Intent(getActivity(), PermissionsActivity.class);
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PermissionUtil.requiredPermissions);
            startActivityForResult(intent, 500); // 凡是要用到摄像头，我们都要检查权限
        } else {
            getCameraPermission();
        }
    }

    /**
     * If CAMERA is not granted, this asks for it with MY_CAMERAPERSSION and leaves the next step
     * to onRequestPermissionsResult; if it is granted, the scanner starts directly.
     */
    private void checkSelfCameraPerssion() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    MY_CAMERAPERSSION);
        } else {
            getCameraPermission();
        }
    }

    /**
     * Chooses the camera check by SDK level: the runtime permission request from M on, and below
     * that a camera probe through MultiDexApplication run on a new thread, with a failed probe
     * posted to mHandler.
     */
    private void getAndroidSDK() {
        int version = Build.VERSION.SDK_INT;
        System.out.println("当前系统的sdk版本" + version);
        // Any SDK from M on takes this branch, so the N-or-higher branch below is never reached.
        if (version >= Build.VERSION_CODES.M) {
            checkSelfCameraPerssion();
        } else if (version >= Build.VERSION_CODES.N) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    boolean bCameraCanUserd = MultiDexApplication.getInstance().isCameraCanUse();
                    if (!bCameraCanUserd) {
                        // obj carries the probe result, which is always false inside this branch;
                        // the handler reads only what.
                        Message noCameraPerssion = new Message();
                        noCameraPerssion.obj = bCameraCanUserd;
                        noCameraPerssion.what = NO_CAMERAPERSSION;
                        mHandler.sendMessage(noCameraPerssion);
                    } else {
                        getCameraPermission();
                    }
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    boolean bCameraCanUserd = MultiDexApplication.getInstance().isCameraCanUse();
                    if (!bCameraCanUserd) {
                        Message noCameraPerssion = new Message();
                        noCameraPerssion.obj = bCameraCanUserd;
                        noCameraPerssion.what = NO_CAMERAPERSSION;
                        mHandler.sendMessage(noCameraPerssion);
                    } else {
                        getCameraPermission();
                    }
                }
            }.start();
        }
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment, so ShowDialogUserCamera runs there and not on the probe thread. Only
     * NO_CAMERAPERSSION is acted on, and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NO_CAMERAPERSSION:
                    ShowDialogUserCamera();
                    break;
            }
        }
    };

    /**
     * Asks for no permission: it only starts the scanner for SCANNIN_GREQUEST_CODE. The extras are
     * Serializable strings: a "scan" title, a prompt about scan-to-login and authenticity checks,
     * and isScanning as the text "true", not a boolean.
     */
    private void getCameraPermission() {
        Bundle bundle = new Bundle();
        //标题
        bundle.putSerializable("titlename", "扫一扫");
        //提示
        bundle.putSerializable("chaxun", "扫码登录 真伪查询");
        bundle.putSerializable("isScanning", "true");
        Intent in = new Intent(getActivity(), MipcaActivityCapture.class);
        in.putExtras(bundle);
        startActivityForResult(in, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("requestCode(%s), resultCode(%s)", requestCode, resultCode);

        // Request 500 comes from checkPermissionsAndStartCamera; only PERMISSIONS_GRANTED starts
        // the scanner, and any other result ends the flow without a message.
        if (requestCode == 500) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                getCameraPermission();
            }
        } else if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        String str_Url = bundle.getString("result");
                        Log.e("str_Url", str_Url);

                        // Text containing "/loadapp?RandomCode=" is ignored here. All other text
                        // is matched by substring in order, so a URL holding several markers is
                        // handled by the first branch that matches.
                        if (!str_Url.contains("/loadapp?RandomCode=")) {
                            // Single-product, package and transfer codes (the last also needing
                            // "&Random=") all open QueryWebActivity with the full URL under
                            // "result"; they differ only in their log tag.
                            if (str_Url.contains("Antifake/SingleProductInfo?Address=")) {//单品二维码
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("result", str_Url);
                                Intent intent = new Intent(getActivity(), QueryWebActivity.class);
                                intent.putExtras(bundle2);
                                startActivity(intent);
                                Log.e("单品二维码 URLresult", str_Url);
                            } else if (str_Url.contains("Antifake/PackageInfo?Address=")) {//包二维码
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("result", str_Url);
                                Intent intent = new Intent(getActivity(), QueryWebActivity.class);
                                intent.putExtras(bundle2);
                                startActivity(intent);
                                Log.e("包二维码 URLresult", str_Url);
                            } else if (str_Url.contains("Antifake/Transfer?Address=") && str_Url.contains("&Random=")) {//销毁二维码
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("result", str_Url);
                                Intent intent = new Intent(getActivity(), QueryWebActivity.class);
                                intent.putExtras(bundle2);
                                startActivity(intent);
                                Log.e("销毁二维码 URLresult", str_Url);
                            } else {
                                // Any other text is parsed as a URI and sent to an explicitly
                                // named browser activity instead of letting the system choose a
                                // handler.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(str_Url));
                                intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                                startActivity(intent);
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * ButterKnife wires this to the scan container; the tap starts the permission check, not the
     * scanner itself.
     */
    @OnClick(R.id.ll_toolbar_scan)
    public void onClickMenu(View view) {
        switch (view.getId()) {
            case R.id.ll_toolbar_scan:
                Logger.log("点击扫描按钮");
                checkPermissionsAndStartCamera();
                break;
        }
    }

    /**
     * Only MY_CAMERAPERSSION is handled. An empty grantResults, which Android delivers when the
     * request is interrupted, or a denial leaves the scanner unstarted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_CAMERAPERSSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用camera
                    getCameraPermission();
                }
                break;
        }
    }

    /**
     * Needs the view binding in place; before binding and after unbind the title field is null.
     */
    public void setTitle(String title) {
        tvToolbarTitle.setText(title);

    }
}
