/*
 * Base activity for the screens shown after login: each instance registers itself with the
 * application's activity manager, and initNavBar sets up the shared title bar.
 */
package com.welnozo.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.utils.MultiDexApplication;

/**
 * 登录后各界面的基类
 */
public class BaseAfterLoginActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 将当前ACT添加到管理器中，退出登录时关闭
		MultiDexApplication.getInstance().addActivity(this);
	}

	/** 标题栏 navBar_Layout：显示标题，返回键如同按下返回 */
	protected void initNavBar(String title)
	{
		// Call after setContentView. The layout must contain navBar_Layout, with tv_title and
		// btn_back inside it, or the lookups here return null.
		View navBarLayout = findViewById(R.id.navBar_Layout);
		((TextView) navBarLayout.findViewById(R.id.tv_title)).setText(title);
		navBarLayout.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
	}
}
