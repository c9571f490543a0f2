/*
 * One tab of the bottom bar, inflated from layout_tab. It keeps its icon, title and bubble views,
 * tints icon and title by selected state, and stores the position that BottomBar assigns.
 */
package com.welnozo.passport.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.system.R;

/**
 * One tab of the bottom bar: icon, title and an unread bubble; selected tabs are drawn in the
 * accent colour.
 */
public class BottomBarTab extends FrameLayout {
    /**
     * Tint applied to both the icon and the title when selected; UNSELECTED is applied otherwise.
     */
    private static final int SELECTED = Color.rgb(0x15, 0x65, 0xC0);
    private static final int UNSELECTED = Color.rgb(0x9E, 0x9E, 0x9E);

    private final ImageView icon;
    private final TextView title;
    private final View bubble;
    /**
     * Stays -1 until BottomBar.addItem sets it.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context, int iconRes, CharSequence title) {
        super(context);
        // Attaching to this frame lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_tab, this, true);
        this.icon = (ImageView) findViewById(R.id.iv_tab_icon);
        this.title = (TextView) findViewById(R.id.tv_tab_title);
        this.bubble = findViewById(R.id.rtv_msg_tip);
        icon.setImageResource(iconRes);
        this.title.setText(title);
        // Every tab starts out in the unselected colours; BottomBar then selects the first one.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call keeps the view's own selected state, and the colour change follows
        // it.
        super.setSelected(selected);
        int color = selected ? SELECTED : UNSELECTED;
        icon.setColorFilter(color);
        title.setTextColor(color);
    }

    void setTabPosition(int position) {
        tabPosition = position;
    }

    int getTabPosition() {
        return tabPosition;
    }

    public void showBubble() {
        bubble.setVisibility(VISIBLE);
    }

    public void hideBubble() {
        // GONE hides the bubble without leaving empty space in the tab.
        bubble.setVisibility(GONE);
    }
}
