/*
 * Runs a face liveness check as soon as the screen opens, and forwards the result picture with the
 * name and number it was given to the confirmation screen once the check passes. onCreate reads
 * those two extras and calls startLiveDect, which launches the detection activity for a result.
 * onActivityResult then does one of three things: it Base64-encodes the picture and hands off, it
 * restarts detection on a lighting failure, or it leaves the screen open.
 */
package com.fenvono.webapp.m7.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.Jalvinor.ConfirmActivity;
import com.entity.Creadit;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.dravelin.CTID.utilty.ToolsUtilty;
import com.fenvono.webapp.m7.util.Const;
import com.welnozo.system.BaseAfterLoginActivity;
import com.welnozo.system.R;

import org.kobjects.base64.Base64;

/**
 * 云签界面
 */
public class FaceDetectActivity extends BaseAfterLoginActivity {

    private String strpic_result;
    MediaPlayer mediaPlayerfail;

    private static String mIdCodStr;
    private Creadit.DataBean mFenvoNo;

    // 活体检测
    private void startLiveDect() {

        Intent intent = new Intent();
        intent.setClass(this, CTIDLiveDetectActivity.class);
        // With CLEAR_TOP, if a detection activity is already in this task, the activities above it
        // are cleared rather than a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("mIdCodStr", mIdCodStr);
        intent.putExtras(bundle);

        startActivityForResult(intent, Const.LIVE_DETECT_ACVIVITY);
    }

    private String name, number;//拿出上一个界面传过来的值，用于传到下一个界面

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only the result of the detection started in startLiveDect is handled, matched by its
        // request code. A cancelled result or one without data is ignored and leaves this screen
        // open.
        if (Const.LIVE_DETECT_ACVIVITY == requestCode && Activity.RESULT_OK == resultCode && result != null) {
            Bundle bundle = result.getBundleExtra("result");

            // Bundle.getBoolean returns false for a missing key, so an absent flag counts as a
            // failed check.
            boolean bCheckPass = bundle.getBoolean("check_pass");
            boolean bIlluminant = bundle.getBoolean("Illuminate");

            if (bCheckPass) {
                byte[] bResultPic = bundle.getByteArray("pic_thumbnail");
                byte[] bResultPics = bundle.getByteArray("pic_result");

                // Both pictures must be present, although only pic_result is encoded and
                // forwarded.
                if (null != bResultPic && null != bResultPics) {
                    strpic_result = Base64.encode(bResultPics);
                    {
                        System.out.println("设置图片的显示");

                        Intent intent = new Intent(FaceDetectActivity.this, ConfirmActivity.class);

                        //向下一个界面传递值
                        intent.putExtra("strpic_result", strpic_result);
                        intent.putExtra("name", name);
                        intent.putExtra("number", number);

                        System.out.println("就不信了111111" + strpic_result);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // the confirmation screen does not return here.
                        finish();

                    }

                } else {
                    System.out.println("抱歉！您的动作不符合");

                    Toast.makeText(this, "抱歉!您的动作不符合", Toast.LENGTH_LONG).show();

                }
            } else {
                // A false Illuminate flag relaunches detection, so the check repeats as long as
                // each attempt reports bad lighting.
                if (!bIlluminant) {
                    System.out.println("光照过亮或过暗");

                    startLiveDect();
                } else {
                    System.out.println("抱歉！您的动作不符合");
                }

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_sign);

        // The sound is looked up by its resource name at runtime, and onDestroy releases the
        // player.
        mediaPlayerfail = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResIdByTypeAndName(this, "raw", "ctidfail"));

        /**
         * 拿到上个界面的值、、名字和身份证号
         */

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        number = intent.getStringExtra("number");

        // The name and number must be read first, because the result handler forwards them to the
        // next screen.
        startLiveDect();

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayerfail != null) {
            mediaPlayerfail.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back opens the acquire screen and finishes this one, and the key still goes on to
            // the superclass handler.
            startActivity(new Intent(this, ShowAcquireActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
