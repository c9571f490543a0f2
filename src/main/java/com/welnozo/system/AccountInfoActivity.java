/*
 * Account screen that shows the stored nickname, a masked mobile number and the head picture, and
 * lets the user change the nickname or picture. A nickname comes from an input dialog. A picture
 * comes from the camera or the album through onActivityResult and is sent as Base64 JPEG. Both
 * changes go through save(), which stores the server's reply locally, redraws the screen and posts
 * the caller's event.
 */
package com.welnozo.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.MyUserBaseInfo;
import com.fenvono.webapp.m7.util.Base64Util;
import com.lidroid.xutils.BitmapUtils;
import com.ui.CustomDialog;
import com.ui.RoundedCornerImageView;
import com.utils.LocalUserInfo;
import com.utils.locus.StringUtil;
import com.welnozo.passport.event.HeadPictureUpdateEvent;
import com.welnozo.passport.event.UserNickNameUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.framework.RxHelper;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;

/**
 * 账户信息界面：头像、昵称、手机号，可修改头像与昵称
 */
public class AccountInfoActivity extends BaseAfterLoginActivity
{
	/**
	 * Request codes that let onActivityResult tell a camera result from an album result.
	 */
	private static final int REQUEST_PHOTOGRAPH = 1;
	private static final int REQUEST_ALBUM = 2;

	/**
	 * Form-encoded POSTs resolved against the app's base URL; each sends the mobile number
	 * together with the changed value.
	 */
	interface AccountApi
	{
		@FormUrlEncoded
		@POST("passport/nickname")
		Observable<MyUserBaseInfo> updateNickName(@Field("mobile") String mobile, @Field("nickname") String nickName);

		@FormUrlEncoded
		@POST("passport/headpicture")
		Observable<MyUserBaseInfo> updateHeadPicture(@Field("mobile") String mobile, @Field("picture") String picture);
	}

	private Context context = AccountInfoActivity.this;
	private RoundedCornerImageView portraitImage;
	private TextView nicknameText;
	private TextView mobileText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		initNavBar("账户信息");
		portraitImage = (RoundedCornerImageView) findViewById(R.id.icon_head);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		findViewById(R.id.rl_nickname_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showNickNameDialog();
			}
		});
		findViewById(R.id.rl_head_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showHeadDialog();
			}
		});
		showUser();
	}

	private void showUser()
	{
		LocalUserInfo userInfo = LocalUserInfo.getInstance(context);
		nicknameText.setText(userInfo.getUserInfo("nike_name"));
		String mobile = userInfo.getUserInfo("oldMobile");
		// Only 11-character numbers are masked, keeping the first 3 and last 4 characters:
		// "abcdefghijk" shows as "abc****hijk". Numbers of any other length are shown unchanged.
		mobileText.setText(mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
		String headPicture = userInfo.getUserInfo("head_picture");
		// With no stored picture URL the image view is left as it is.
		if (!StringUtil.isEmpty(headPicture))
		{
			new BitmapUtils(context).display(portraitImage, headPicture);
		}
	}

	private void showNickNameDialog()
	{
		final CustomDialog dialog = new CustomDialog(context, 2);
		dialog.setTitle("修改昵称");
		// The input starts with the current stored nickname.
		dialog.setContent2(LocalUserInfo.getInstance(context).getUserInfo("nike_name"));
		dialog.setOnNegativeListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String nickName = dialog.getContent();
				// An empty nickname is rejected and the dialog stays open.
				if (nickName.length() == 0)
				{
					Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				// The UserNickNameUpdateEvent is posted only after the server reply is stored.
				save(api().updateNickName(mobile(), nickName), new UserNickNameUpdateEvent());
			}
		});
		dialog.show();
	}

	private void showHeadDialog()
	{
		final CustomDialog dialog = new CustomDialog(context, 3);
		dialog.setTitle("修改头像");
		dialog.setOnPhotographListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				// With no output location, the camera app returns a small bitmap in the "data"
				// extra, which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTOGRAPH);
			}
		});
		dialog.setOnAlbumListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result intent leaves everything as it was.
		if (resultCode != RESULT_OK || data == null)
		{
			return;
		}
		Bitmap picture = null;
		if (requestCode == REQUEST_PHOTOGRAPH)
		{
			picture = (Bitmap) data.getParcelableExtra("data");
		}
		else if (requestCode == REQUEST_ALBUM && data.getData() != null)
		{
			// Album results arrive as a content URI, and the image is decoded from its stream.
			picture = decode(data.getData());
		}
		// Either path can yield null, which shows a toast and sends nothing.
		if (picture == null)
		{
			Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Compressed to JPEG at quality 80 before Base64 encoding for the form field.
		picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		save(api().updateHeadPicture(mobile(), Base64Util.toBase64(jpeg.toByteArray())), new HeadPictureUpdateEvent());
	}

	private Bitmap decode(Uri uri)
	{
		// try-with-resources closes the stream. An IOException gives null, and so does data that
		// can't be decoded.
		try (InputStream in = getContentResolver().openInputStream(uri))
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private AccountApi api()
	{
		// A fresh API client is created on each call.
		return RxService.createApi(AccountApi.class, BaseApp.getInstance().getBaseUrl());
	}

	private String mobile()
	{
		return LocalUserInfo.getInstance(context).getUserInfo("oldMobile");
	}

	/** 提交修改，服务器返回的用户信息存入本地后通知其他界面刷新 */
	private void save(Observable<MyUserBaseInfo> update, final Object event)
	{
		update.compose(RxHelper.<MyUserBaseInfo>schedulerIoToUi())
				.subscribe(new Subscriber<MyUserBaseInfo>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						Toast.makeText(context, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(MyUserBaseInfo info)
					{
						// Both nickname and picture are overwritten from the reply, whichever one
						// changed. They are stored before showUser because showUser reads them
						// back from LocalUserInfo.
						LocalUserInfo userInfo = LocalUserInfo.getInstance(context);
						userInfo.setUserInfo("nike_name", info.getNikeName());
						userInfo.setUserInfo("head_picture", info.getHeadPicture());
						showUser();
						// The event passed in by the caller tells listeners which field changed.
						EventBus.getDefault().post(event);
					}
				});
	}
}
