/*
 * Builds a full-screen popup from layout_show_popuwindow on top of PicPopupWindow. All setup runs
 * in the constructor: it inflates the layout, fills the whole window, and dims what lies behind.
 * Tapping the imgae_xx image dismisses the popup. The click listener passed in goes only to the
 * superclass constructor.
 */
package com.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnozo.system.R;

public class ShowPopuWindow extends PicPopupWindow {

    private View mMenuView;
    private final LayoutInflater inflater;
    private final ImageView imgae_xx;
    public ShowPopuWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_show_popuwindow, null);
        imgae_xx = (ImageView) mMenuView.findViewById(R.id.imgae_xx);

        // These calls run after super(...) returns, so they override any content, size or
        // animation set on the same window there.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup, rather than the screen beneath it, receives touches and the back
        // key.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB colour with alpha 0xB0 (176 of 255, about 69% opaque) over black, which dims the
        // screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        imgae_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
