/*
 * Settings screen that shows the installed app's version name.
 */
package com.welnozo.system;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 设置界面：显示应用的版本
 */
public class SetingActivity extends BaseAfterLoginActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		initNavBar("设置");
		String versionName;
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If looking up the app's own package fails, the label shows no version after the
			// prefix.
			versionName = "";
		}
		((TextView) findViewById(R.id.tv_app_version)).setText("当前版本：" + versionName);
	}
}
