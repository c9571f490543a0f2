/*
 * Security settings screen whose one wired row opens the gesture password setting.
 */
package com.welnozo.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
		initNavBar("安全管理");
		//手势密码
		findViewById(R.id.rl_update_1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(SecurityManagementActivity.this, LocusSettingUpdateActivity.class));
				// This screen finishes, so pressing back on the gesture screen skips past it.
				finish();
			}
		});
	}
}
