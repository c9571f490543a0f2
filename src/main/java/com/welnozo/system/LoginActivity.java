/*
 * Signs a user in with mobile number and password. The button handler trims the mobile, validates
 * both fields locally through check, and calls the login endpoint only when check returns 0. The
 * button stays disabled while the request is pending. On success the returned nickname, head
 * picture and mobile are saved in LocalUserInfo, and MainActivity replaces this screen. On failure
 * the button is re-enabled and a toast names the kind of error.
 */
package com.welnozo.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.entity.MyUserBaseInfo;
import com.google.gson.JsonParseException;
import com.utils.LocalUserInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;

import java.io.IOException;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;

/**
 * 登录界面：手机号与密码登录，成功后进入主界面
 */
public class LoginActivity extends Activity
{
	interface LoginApi
	{
		@FormUrlEncoded
		@POST("passport/login")
		Observable<MyUserBaseInfo> login(@Field("mobile") String mobile, @Field("password") String password);
	}

	private EditText mobileEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Context context = LoginActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mobileEdit = (EditText) findViewById(R.id.ed_mMobile);
		passwordEdit = (EditText) findViewById(R.id.ed_mLoginPassword);
		loginButton = (Button) findViewById(R.id.btn_submit_login);
		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only the mobile is trimmed. The password is used exactly as typed, so
				// surrounding spaces make it fail the format check.
				String mobile = mobileEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString();
				int error = check(mobile, password);
				if (error != 0)
				{
					showToast(error);
					return;
				}
				login(mobile, password);
			}
		});
	}

	/** 校验输入，返回提示语的资源 id，0 表示通过 */
	private int check(String mobile, String password)
	{
		// Checks run in order and the first failure wins: for example "12345" gets the length
		// message, not the format one.
		if (mobile.length() == 0)
		{
			return R.string.login_mobile_no_null;
		}
		if (mobile.length() != 11)
		{
			return R.string.login_mobile_leng_11;
		}
		// Eleven digits, starting with 1 and then 3 to 9: 13812345678 passes, 12812345678 fails.
		if (!mobile.matches("1[3-9]\\d{9}"))
		{
			return R.string.login_mobile_format;
		}
		if (password.length() == 0)
		{
			return R.string.login_password_no_null;
		}
		// Allows 6 to 16 ASCII letters or digits, so abc12345! fails because of the symbol.
		if (!password.matches("[0-9A-Za-z]{6,16}"))
		{
			return R.string.login_password_format;
		}
		return 0;
	}

	private void login(String mobile, String password)
	{
		// Disabled so a second tap cannot send another request. Only onError re-enables it,
		// because success finishes the activity.
		loginButton.setEnabled(false);
		RxService.createApi(LoginApi.class, BaseApp.getInstance().getBaseUrl())
				.login(mobile, password)
				.compose(RxHelper.<MyUserBaseInfo>schedulerIoToUi())
				.subscribe(new Subscriber<MyUserBaseInfo>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						loginButton.setEnabled(true);
						// IOException covers connection and timeout failures, and
						// JsonParseException a body Gson cannot map to MyUserBaseInfo. Anything
						// else, such as an HTTP error status, gets the generic message.
						if (e instanceof IOException)
						{
							showToast(R.string.login_timeout);
						}
						else if (e instanceof JsonParseException)
						{
							showToast(R.string.login_parsererror);
						}
						else
						{
							showToast(R.string.login_http_fail);
						}
					}

					@Override
					public void onNext(MyUserBaseInfo info)
					{
						LocalUserInfo userInfo = LocalUserInfo.getInstance(context);
						userInfo.setUserInfo("nike_name", info.getNikeName());
						userInfo.setUserInfo("head_picture", info.getHeadPicture());
						// Stored under oldMobile, the key the role and picture screens read to
						// identify the user.
						userInfo.setUserInfo("oldMobile", info.getMobile());
						startActivity(new Intent(context, MainActivity.class));
						// Finishing removes the login screen, so pressing back in MainActivity
						// does not return here.
						LoginActivity.this.finish();
					}
				});
	}

	private void showToast(int resId)
	{
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
