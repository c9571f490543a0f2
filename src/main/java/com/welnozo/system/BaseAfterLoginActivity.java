package com.welnozo.system;

import android.app.Activity;

/**
 * 登录后各界面的基类
 */
public class BaseAfterLoginActivity extends Activity
{
}
