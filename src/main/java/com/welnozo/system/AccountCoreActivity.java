/*
 * Shows the signed-in user's account summary, with links to the account info, role management and
 * security management screens and a logout confirmation. onCreate inflates the layout, and
 * initView wires every click handler once. onResume rereads the nickname, portrait URL and mobile
 * number from LocalUserInfo each time the screen returns, so values saved while away are shown.
 * Confirming logout resets the gesture password and the has_locus entry, calls the application's
 * logout and opens LoginActivity. Back, whether from the key or the nav button, opens MainActivity
 * and finishes this activity.
 */
package com.welnozo.system;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.ui.CircularProgress;
import com.ui.LocusPassWordView;
import com.ui.RoundedCornerImageView;
import com.utils.LocalUserInfo;
import com.utils.MultiDexApplication;
import com.utils.locus.StringUtil;

public class AccountCoreActivity extends BaseAfterLoginActivity
{
	private LinearLayout accountCoreLayout;
	private CircularProgress progressBar;
	private View navBarLayout;
	private RelativeLayout backButton;
	private RelativeLayout accountLayout;
	private RelativeLayout roleManageLayout;
	private RelativeLayout securityManageLayout;
	private Button exitButton;
	private LocusPassWordView locusPassWordView;
	private String nickName;
	private String headPictureUrl;
	private String oldMobile;
	private TextView nicknameText;
	private TextView mobileText;
	private RoundedCornerImageView portraitImage;
	/**
	 * Set during field initialization; an Activity is itself a Context, so this is this activity.
	 */
	private Context context = AccountCoreActivity.this;

	private void initView()
	{

		accountCoreLayout = (LinearLayout) findViewById(R.id.activity_account_core_layout);
		// The progress view is looked up inside accountCoreLayout and hidden at once; nothing in
		// this class shows it again.
		progressBar = (CircularProgress) accountCoreLayout.findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);

		navBarLayout = findViewById(R.id.navBar_Layout);
		((TextView) navBarLayout.findViewById(R.id.tv_title)).setText("账户中心");
		backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Opens MainActivity before finishing, so this screen returns there whatever
				// started it.
				startActivity(new Intent(context , MainActivity.class));
				AccountCoreActivity.this.finish();
			}
		});

		portraitImage = (RoundedCornerImageView) findViewById(R.id.img_portrait);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		mobileText = (TextView) findViewById(R.id.tv_mobile);

		accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
		accountLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(context,AccountInfoActivity.class));
			}
		});

		roleManageLayout = (RelativeLayout) findViewById(R.id.rl_role_manage);
		roleManageLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(context , RoleManagementActivity.class));
			}
		});
		securityManageLayout = (RelativeLayout) findViewById(R.id.rl_security_manage);
		securityManageLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(context , SecurityManagementActivity.class));
			}
		});

		//以用户为单位，清空密码手势
		locusPassWordView = new LocusPassWordView(context);
		//退出当前用户的账户
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showExitDialog();
			}
		});
	}
	private void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is shown before its window content is replaced, because showing it installs
		// the default alert layout that would otherwise override dialog_msgsend.
		final AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_msgsend);


		TextView title = (TextView) window.findViewById(R.id.tv_title);
		title.setText("提示");
		TextView content = (TextView) window.findViewById(R.id.tv_content);
		content.setText("确定退出当前使用账户？");
		TextView tel = (TextView) window.findViewById(R.id.tv_tel);
		// The tel line of the shared dialog layout is not used for this prompt.
		tel.setVisibility(View.GONE);

		TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		TextView ok = (TextView) window.findViewById(R.id.tv_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StatService.onEvent(context , "exit" , "end" , 1);
				// The gesture password and has_locus entry are reset before the application
				// logout, then LoginActivity replaces this screen.
				locusPassWordView.resetPassWord("");
				LocalUserInfo.getInstance(context).setUserInfo("has_locus", "");
				MultiDexApplication.getInstance().logout();

				startActivity(new Intent(context, LoginActivity.class));
				AccountCoreActivity.this.finish();
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_core);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the back key opens MainActivity and requests finish, the event is still handed on
		// to super.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			startActivity(new Intent(context , MainActivity.class));
			AccountCoreActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The StatService pause here pairs with the StatService resume call in onResume.
		StatService.onPause(this);

	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

		// These values are read on every resume rather than once in onCreate, so changes made on
		// the screens opened from here appear on return.
		nickName = LocalUserInfo.getInstance(context).getUserInfo("nike_name");
		headPictureUrl = LocalUserInfo.getInstance(context).getUserInfo("head_picture");
		oldMobile = LocalUserInfo.getInstance(context).getUserInfo("oldMobile");

		Log.e("保存昵称" , nickName);
		Log.e("保存头像url" , headPictureUrl);
		Log.e("保存手机号" , oldMobile);

		//昵称
		nicknameText.setText(nickName);

		// The portrait loads only when a URL is stored; the bitmap is cleared first so the
		// previous image is not shown while BitmapUtils loads the new one.
		if(!StringUtil.isEmpty(headPictureUrl)){
			portraitImage.setImageBitmap(null);
			BitmapUtils utils = new BitmapUtils(context);
			utils.display(portraitImage, headPictureUrl);
		}
		// Masks the middle digits: for example, 12345678901 becomes 123****8901. A null value, or
		// one shorter than 11 characters, makes these substring calls throw.
		String mobileFormer = oldMobile.substring(0,3);
		String mobileLatter = oldMobile.substring(7,11);
		//手机号码
		mobileText.setText(mobileFormer + "****" + mobileLatter);
	}

}
