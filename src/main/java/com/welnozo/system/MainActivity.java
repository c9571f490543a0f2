/*
 * Hosts the main fragments: it registers with the activity manager like the post-login screens and
 * loads MainFragment into the container.
 */
package com.welnozo.system;

import android.os.Bundle;

import com.utils.MultiDexApplication;
import com.welnozo.passport.ui.fragment.MainFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 主界面：护照各页面的宿主
 */
public class MainActivity extends SupportActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MultiDexApplication.getInstance().addActivity(this);
		// Loaded only on a fresh start. After recreation the fragment library restores its own
		// fragments.
		if (savedInstanceState == null)
		{
			loadRootFragment(R.id.container, MainFragment.newInstance());
		}
	}
}
