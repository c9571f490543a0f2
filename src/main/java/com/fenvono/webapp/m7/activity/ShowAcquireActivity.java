/*
 * Collects a typed name and ID number and an ID photo from the rectangular camera, then hands the
 * name and number to the face-detection screen. Tapping the image starts the camera for a result,
 * and onActivityResult shows the photo file it returns. The next button checks that both fields
 * are filled before leaving.
 */
package com.fenvono.webapp.m7.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.camera.activity.RectCameraActivity;
import com.welnozo.system.BaseAfterLoginActivity;
import com.welnozo.system.R;

/**
 * 采集身份信息：姓名、身份证号与身份证照片，然后进行人脸核验
 */
public class ShowAcquireActivity extends BaseAfterLoginActivity {
	/**
	 * Request code that ties the camera's reply back to this screen in onActivityResult.
	 */
	private static final int REQUEST_ID_PHOTO = 1;
	/** com.camera 的矩形相机返回的结果码 */
	private static final int PHOTO_CAPTURE = 17;

	private ImageView idPhotoImage;
	private EditText nameEdit;
	private EditText numberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_acquire);
		initNavBar(getString(R.string.title_activity_show_acquire));
		idPhotoImage = (ImageView) findViewById(R.id.image_idpostive);
		nameEdit = (EditText) findViewById(R.id.idname);
		numberEdit = (EditText) findViewById(R.id.idnumber);
		idPhotoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ShowAcquireActivity.this, RectCameraActivity.class), REQUEST_ID_PHOTO);
			}
		});
		findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				String number = numberEdit.getText().toString().trim();
				// Input is trimmed first, so fields holding only spaces count as empty and stop
				// here.
				if (name.length() == 0 || number.length() == 0) {
					Toast.makeText(ShowAcquireActivity.this, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
					return;
				}
				// The target is named by a string, so a renamed class is not caught at compile
				// time.
				Intent intent = new Intent().setClassName(ShowAcquireActivity.this,
						"com.fenvono.webapp.m7.activity.FaceDetectActivity");
				intent.putExtra("name", name);
				intent.putExtra("number", number);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, a null Intent or a missing path leaves the current image as it
		// is.
		if (requestCode == REQUEST_ID_PHOTO && resultCode == PHOTO_CAPTURE && data != null
				&& data.getStringExtra("path") != null) {
			idPhotoImage.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("path")));
		}
	}
}
