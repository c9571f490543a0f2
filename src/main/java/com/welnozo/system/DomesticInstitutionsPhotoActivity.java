/*
 * Photographs a document for one entity and uploads it. The entity id comes from the starting
 * intent, and tapping the licence row opens the rectangular camera, which returns a file path.
 * onActivityResult decodes that file, shows it, JPEG-encodes it, Base64-encodes the bytes and
 * posts them with the stored mobile number. On success it marks the matching entries in
 * RoleManagementActivity's shared static list as having a picture, then closes.
 */
package com.welnozo.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Jalvinor.Camera.RectCameraActivity;
import com.entity.MyUserEntitys;
import com.fenvono.webapp.m7.util.Base64Util;
import com.utils.LocalUserInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;

import java.io.ByteArrayOutputStream;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;

/**
 * 机构资料图片：拍摄机构的证件资料图片并上传
 */
public class DomesticInstitutionsPhotoActivity extends BaseAfterLoginActivity
{
	private static final int REQUEST_PHOTO = 1;
	/** com.Jalvinor 的矩形相机返回的结果码 */
	private static final int PHOTO_RESULT = 22;

	interface PictureApi
	{
		@FormUrlEncoded
		@POST("passport/entitypicture")
		Observable<ResponseBody> upload(@Field("mobile") String mobile, @Field("entityid") String entityId,
				@Field("picture") String picture);
	}

	private Context context = DomesticInstitutionsPhotoActivity.this;
	private String entityId;
	private ImageView photoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestic_institutions_photo);
		// A missing extra makes getCharSequence return null, which String.valueOf turns into the
		// text "null" rather than throwing.
		entityId = String.valueOf(getIntent().getExtras().getCharSequence("entityid"));
		initNavBar("上传资料图片");
		photoImage = (ImageView) findViewById(R.id.img_business_license);
		findViewById(R.id.rl_business_license).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivityForResult(new Intent(context, RectCameraActivity.class), REQUEST_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the rectangular camera's result code 22, not RESULT_OK, and needs a
		// non-null path extra. Any other return, such as a cancel, leaves the screen unchanged.
		if (requestCode != REQUEST_PHOTO || resultCode != PHOTO_RESULT || data == null || data.getStringExtra("path") == null)
		{
			return;
		}
		// decodeFile returns null for a missing or unreadable file, which the check below handles.
		Bitmap photo = BitmapFactory.decodeFile(data.getStringExtra("path"));
		if (photo == null)
		{
			Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		photoImage.setImageBitmap(photo);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 80 of 100. The resulting bytes are sent as Base64 text in a form field.
		photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		// The request runs on the io scheduler and the callbacks on the main thread, so the toasts
		// and finish below can touch the UI.
		RxService.createApi(PictureApi.class, BaseApp.getInstance().getBaseUrl())
				.upload(LocalUserInfo.getInstance(context).getUserInfo("oldMobile"), entityId,
						Base64Util.toBase64(jpeg.toByteArray()))
				.compose(RxHelper.<ResponseBody>schedulerIoToUi())
				.subscribe(new Subscriber<ResponseBody>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						Toast.makeText(context, "上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(ResponseBody body)
					{
						// Updates the static list in place, so the role screens see the flag
						// without reloading. Matching is by entity id, so every entry with that id
						// is flagged.
						for (MyUserEntitys entity : RoleManagementActivity.userEntityList)
						{
							if (entityId.equals(entity.getEntityId()))
							{
								entity.setHavePicture("true");
							}
						}
						Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success. After an error it stays open and the
						// row can be tapped again.
						finish();
					}
				});
	}
}
