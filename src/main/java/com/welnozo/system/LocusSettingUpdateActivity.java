/*
 * Lets the user replace the stored gesture pattern through a small state machine driven by the
 * pattern view's completion callback. If the view already holds a pattern, the user must first
 * draw it correctly, and five wrong attempts log the user out and open the login screen. After
 * that check, or at once when no pattern exists, the new pattern is drawn twice and saved only if
 * both drawings match. The flags first_sertting and settingFirstPws select the current step, and
 * old_psw keeps the verified pattern so both exit paths can hand it back to the view.
 */
package com.welnozo.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ui.LocusPassWordView;
import com.utils.LocalUserInfo;
import com.utils.MultiDexApplication;

/**
 * 手势密码更新界面
 */
public class LocusSettingUpdateActivity extends Activity {
    private TextView prompt_textView;
    private String mPassword1;    // 第一次输入的密码
    private Context mContext = this;
    private LocusPassWordView mLocusPassWordView;
    /**
     * Stays null until the old pattern has been verified, and both exit paths test it before
     * restoring anything.
     */
    private String old_psw;    // 旧手势密码
    /**
     * The count is read before it is incremented, so the fifth failed verification still sees the
     * value 4.
     */
    private int intput_errerCount = 0;    // 输入错误次数
    private boolean settingFirstPws = true;    // 等待第一次绘制新手势密码
    private boolean first_sertting = true;    // 正在设置新手势密码


    /**
     * 返回：若新密码尚未设置完成，恢复旧手势密码后关闭界面
     *
     * @param v
     */
    public void back(View v) {
        // Restores only after a successful verification has set old_psw and while the view reports
        // no pattern, so leaving partway through a change hands the verified pattern back to the
        // view.
        if (mLocusPassWordView.isPasswordEmpty() && old_psw != null) {
            mLocusPassWordView.resetPassWord(old_psw);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locus_setting_update);
        Log.e("LocusSettingActivity", "进入 安全管理界面设置手势密码 Activity");

        findViewById(R.id.tv_mobile_login).setVisibility(View.GONE);    // 手机登录按钮
        prompt_textView = (TextView) findViewById(R.id.login_toast);
        mLocusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        // The view's own stored-pattern state decides whether the old pattern must be verified
        // before a new one is drawn.
        if (mLocusPassWordView.isPasswordEmpty()) {
            prompt_textView.setText(getResources().getString(R.string.locussetting_setting_new_password));
            prompt_textView.setTextColor(getResources().getColor(R.color.white));
            first_sertting = true;
        } else {
            prompt_textView.setText(getResources().getString(R.string.locussetting_old_password));
            prompt_textView.setTextColor(getResources().getColor(R.color.white));
            first_sertting = false;
        }

        // 完成 密码输入
        mLocusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {

                // The first drawing of the new pattern is only held in memory, and nothing is
                // stored until a second drawing matches it.
                if (first_sertting && settingFirstPws) {//第一次设置 手势密码
                    // 切换文本框的显示
                    mPassword1 = mPassword;
                    prompt_textView.setText(getResources().getString(R.string.locussetting_again_new_password));
                    mLocusPassWordView.clearPassword();
                    settingFirstPws = false;
                    Log.e("第一次设置手势密码", "******");
                } else if (first_sertting && !settingFirstPws) {
                    // On a match the pattern is set in the view and persisted under
                    // gesture_password, and then the screen returns to security management.
                    if (mPassword.equals(mPassword1)) {
                        // 两次一样
                        mLocusPassWordView.resetPassWord(mPassword);
                        // 切换文本框的显示
                        prompt_textView.setText(getResources().getString(R.string.locussetting_setting_success));

                        LocalUserInfo.getInstance(mContext).setUserInfo("gesture_password",
                                mPassword);
                        Intent intent = new Intent(LocusSettingUpdateActivity.this,
                                SecurityManagementActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 两次不相同
                        mLocusPassWordView.markError(1000L);
                        mLocusPassWordView.clearPassword();
                        prompt_textView.setText(getResources().getString(R.string.locussetting_setting_new_password));
                        // A mismatch also discards the first drawing, so the user starts again
                        // with two fresh drawings.
                        settingFirstPws = true;
                        Toast.makeText(mContext, getResources().getString(R.string.locussetting_retry),
                                Toast.LENGTH_SHORT).show();
                    }
                    Log.e("手势密码第一次", "******");
                    Log.e("手势密码第二次", "******");
                } else if (!first_sertting) {    // 已有密码，先验证旧密码
                    Log.e("如果不是设置页面", "如果不是设置页面");
                    if (mLocusPassWordView.verifyPassword(mPassword)) {
                        // 验证通过
                        old_psw = mPassword;
                        mLocusPassWordView.clearPassword();
                        prompt_textView.setText(getResources().getString(R.string.locussetting_input_new_password));
                        // settingFirstPws is still true at this point, so the next completion
                        // counts as the first drawing of the new pattern.
                        first_sertting = true;
                    } else {
                        prompt_textView
                                .setTextColor(getResources().getColor(R.color.show_prompt_error_color));
                        //重新验证，当验证错误5次以上重新登录
                        if (intput_errerCount == 4) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            mLocusPassWordView.resetPassWord("");
                            LocalUserInfo.getInstance(mContext).setUserInfo("has_locus", "");
                            // 注销清除数据
                            MultiDexApplication.getInstance().logout();
                            finish();
                        } else {
                            prompt_textView.setText(getResources().getString(R.string.locussetting_errer_123) + String.valueOf(4 - intput_errerCount) + getResources().getString(R.string.locussetting_frequency));
                        }
                        intput_errerCount += 1;
                        mLocusPassWordView.markError();    // 显示错误状态
                    }

                }
            }
        });
    }


    /**
     * 重写onKeyDown,监听返回键，跳转到安全管理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Restores the pattern the same way as back(), but this path also opens security
            // management and returns true so the default back handling does not run. A repeat
            // count of zero ignores auto-repeat from a held key.
            if (mLocusPassWordView.isPasswordEmpty() && old_psw != null) {
                mLocusPassWordView.resetPassWord(old_psw);
            }
            Intent intent = new Intent(LocusSettingUpdateActivity.this, SecurityManagementActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
