/*
 * Shows or hides the soft keyboard for a given EditText through the system InputMethodManager,
 * looked up from the supplied Context on each call.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    // 打开软键盘
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard for this field, then also toggles it with the same forced flag.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    // 关闭软键盘
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides through the field's window token with flags 0, so it acts on the window that holds
        // this field.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                0);
    }
}
