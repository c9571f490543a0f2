/*
 * Shows a face-check result passed in the launching Intent: a Base64 picture decoded into the
 * image view, the name, and the ID number with its middle masked. The confirm button only closes
 * the screen.
 */
package com.Jalvinor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.system.R;

/**
 * 核验结果确认：显示人脸核验的照片、姓名和部分隐藏的身份证号
 */
public class ConfirmActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		byte[] picture = Base64.decode(getIntent().getStringExtra("strpic_result"), Base64.DEFAULT);
		((ImageView) findViewById(R.id.image_view)).setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
		((TextView) findViewById(R.id.idname)).setText(getIntent().getStringExtra("name"));
		// The mask keeps four characters at each end and stars everything between. An 18-character
		// number shows as 4 characters, 10 stars, then 4 characters. A number of eight or fewer
		// characters, or null, is shown unmasked.
		String number = getIntent().getStringExtra("number");
		// 身份证号只显示前四位和后四位
		((TextView) findViewById(R.id.idnumber)).setText(number != null && number.length() > 8
				? number.substring(0, 4) + "**********".substring(0, number.length() - 8) + number.substring(number.length() - 4)
				: number);
		findViewById(R.id.btn_yun_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
