package com.welnozo.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 安全管理界面
 */
public class SecurityManagementActivity extends BaseAfterLoginActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_management);
		View navBarLayout = findViewById(R.id.navBar_Layout);
		((TextView) navBarLayout.findViewById(R.id.tv_title)).setText("安全管理");
		navBarLayout.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		//手势密码
		findViewById(R.id.rl_update_1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(SecurityManagementActivity.this, LocusSettingUpdateActivity.class));
				finish();
			}
		});
	}
}
