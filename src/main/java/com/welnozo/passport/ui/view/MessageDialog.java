/*
 * Dialog on the alertdialog layout that keeps its four text views after a single lookup. Callers
 * fill in the title, message and each button's text and click listener through the setters.
 */
package com.welnozo.passport.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnozo.system.R;

/**
 * A prompt with a title, a message and two buttons.
 */
public class MessageDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final TextView negative;
    private final TextView positive;

    public MessageDialog(Context context) {
        super(context);
        // Has to come before setContentView; the window's own title bar is removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alertdialog);
        title = (TextView) findViewById(R.id.tmpTxtv);
        message = (TextView) findViewById(R.id.dialogmsg);
        negative = (TextView) findViewById(R.id.dialogbtncancel);
        positive = (TextView) findViewById(R.id.dialogbtn);
    }

    /**
     * Routes the title to the layout's title view, because the window title is hidden.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    /**
     * Sets only the text and the listener. Clicking doesn't dismiss the dialog unless the listener
     * does it.
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
    }
}
