/*
 * Builds the user's own profile tab. The first time the fragment is lazily shown, it fills the
 * header with nickname, head picture and masked phone number from LocalUserInfo. Taps on its rows
 * open the account, role, security, credit and settings activities; a tap on the watch row instead
 * posts a watch fragment on the event bus. initView registers the fragment with EventBus and
 * onDestroyView unregisters it, so the @Subscribe methods refresh the portrait, nickname and watch
 * label only while the view exists. onSupportVisible also recomputes the watch-connected label
 * from WatchManager each time the tab becomes visible.
 */
package com.welnozo.passport.ui.fragment.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.welnozo.passport.event.BluetoothOffEvent;
import com.welnozo.passport.event.HeadPictureUpdateEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.event.UserNickNameUpdateEvent;
import com.welnozo.passport.event.WatchDisconnectedEvent;
import com.welnozo.passport.manager.WatchManager;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.passport.ui.activity.CreditPassportActivity;
import com.welnozo.passport.ui.fragment.AbsFragment;
import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment;
import com.welnozo.passport.ui.fragment.watch.SearchWatchFragment;
import com.welnozo.passport.ui.fragment.watch.SyncWatchFragment;
import com.welnozo.system.AccountInfoActivity;
import com.welnozo.system.RoleManagementActivity;
import com.welnozo.system.R;
import com.welnozo.system.SecurityManagementActivity;
import com.welnozo.system.SetingActivity;
import com.ui.RoundedCornerImageView;
import com.utils.LocalUserInfo;
import com.utils.locus.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends AbsFragment {

    @BindView(R.id.split_line)
    ImageView splitLine;
    @BindView(R.id.img_portrait)
    RoundedCornerImageView imgPortrait;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.name_layout)
    RelativeLayout nameLayout;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.btn_radio)
    ImageView btnRadio;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.rl_role_manage)
    RelativeLayout rlRoleManage;
    @BindView(R.id.rl_security_manage)
    RelativeLayout rlSecurityManage;
    @BindView(R.id.rl_credit_lian)
    RelativeLayout rlCreditLian;
    @BindView(R.id.rl_credit_seting)
    RelativeLayout rlCreditSeting;
    @BindView(R.id.tv_watch_connected)
    TextView tvWatchConnected;

    /**
     * Cached copies of values read from LocalUserInfo under the keys "nike_name", "oldMobile" and
     * "head_picture"; each handler re-reads them before use.
     */
    private String nickName;
    private String oldMobile;
    private String headPicture;
    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
        setTitle("我的护照");
    }

    /**
     * One handler serves all six rows; rl_watch has no bound field and is wired only for this
     * click.
     */
    @OnClick({R.id.rl_account, R.id.rl_role_manage, R.id.rl_security_manage, R.id.rl_credit_lian, R.id.rl_watch, R.id.rl_credit_seting})
    public void onChildClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account:
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                break;
            case R.id.rl_role_manage:
                startActivity(new Intent(getActivity(), RoleManagementActivity.class));
                break;
            case R.id.rl_security_manage:
                startActivity(new Intent(getActivity(), SecurityManagementActivity.class));
                break;
            case R.id.rl_credit_lian:
                startActivity(new Intent(getActivity(), CreditPassportActivity.class));
                break;
            case R.id.rl_watch:
                // Watch features need API 18 (JELLY_BEAN_MR2) or later, the level where Bluetooth
                // Low Energy APIs arrive; older devices get a toast and nothing opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ToastUtils.show(_mActivity, "智能设备功能最低支持Android4.3版本");
                    break;
                }
                // A connected watch leads to the sync screen and an unconnected one to the search
                // screen. The fragment is not started here; it is handed in an OpenDetailEvent to
                // whichever subscriber opens detail pages.
                final AbsSwipeBackFragment toFragment = WatchManager.getInstance().isConnected() ? SyncWatchFragment.newInstance() : SearchWatchFragment.newInstance();
                EventBus.getDefault().post(new OpenDetailEvent(toFragment));
                break;
            case R.id.rl_credit_seting:
                startActivity(new Intent(getActivity(), SetingActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the superclass teardown stops event handlers from writing to bound
        // view fields once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onHeadPcitureUpdateEvent(HeadPictureUpdateEvent event) {
        // The picture path is re-read from local storage rather than taken from the event; an
        // empty value leaves the current image in place.
        headPicture = LocalUserInfo.getInstance(getActivity()).getUserInfo("head_picture");
        if (!StringUtil.isEmpty(headPicture)) {
            // A new BitmapUtils is built on every call to load headPicture into imgPortrait.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(imgPortrait, headPicture);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        nickName = LocalUserInfo.getInstance(getActivity()).getUserInfo("nike_name");
        headPicture = LocalUserInfo.getInstance(getActivity()).getUserInfo("head_picture");
        oldMobile = LocalUserInfo.getInstance(getActivity()).getUserInfo("oldMobile");
        if (!StringUtil.isEmpty(headPicture)) {
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(imgPortrait, headPicture);
        }
        // The phone number is only shown when a nickname is stored. It is masked by keeping
        // characters 0–2 and 7–10, so "13812345678" becomes "138" + "****" + "5678".
        if (!TextUtils.isEmpty(nickName)) {
            tvNickname.setText(nickName);
            String  f3 = oldMobile.substring(0, 3);
            String l4 = oldMobile.substring(7, 11);
            tvMobile.setText(f3+"****"+l4);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Recomputed on each visibility so the label matches WatchManager after returning from the
        // watch screens; INVISIBLE keeps the label's layout space.
        tvWatchConnected.setVisibility(WatchManager.getInstance().isConnected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe
    public void onUserNickNameUpdateEvent(UserNickNameUpdateEvent event) {
        // Unlike onLazyInitView, this sets the text without any emptiness check.
        nickName = LocalUserInfo.getInstance(getActivity()).getUserInfo("nike_name");
        tvNickname.setText(nickName);
    }

    @Subscribe
    public void onWatchDisconnectedEvent(WatchDisconnectedEvent event) {
        // Disconnect and Bluetooth-off events only hide the label; the label is shown again only
        // through onSupportVisible.
        tvWatchConnected.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onBluetoothOffEvent(BluetoothOffEvent event) {
        tvWatchConnected.setVisibility(View.INVISIBLE);
    }

}
