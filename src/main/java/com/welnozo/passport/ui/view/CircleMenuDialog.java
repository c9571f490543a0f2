/*
 * Confirmation dialog built on the dialog_msgsend layout. It sets its title and message in code,
 * hides tv_tel, and leaves both buttons to listeners supplied by the caller.
 */
package com.welnozo.passport.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnozo.system.R;

/**
 * Asks before the user stops following a circle.
 */
public class CircleMenuDialog extends Dialog {

    public CircleMenuDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_msgsend);
        ((TextView) findViewById(R.id.tv_title)).setText("提示");
        ((TextView) findViewById(R.id.tv_content)).setText("确定不再关注该公众圈？");
        // This prompt doesn't use the tv_tel view, so it is hidden.
        findViewById(R.id.tv_tel).setVisibility(View.GONE);
    }

    /**
     * Neither setter dismisses the dialog; the listener passed in has to do that if it is needed.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_ok).setOnClickListener(listener);
    }
}
