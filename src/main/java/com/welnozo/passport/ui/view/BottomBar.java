/*
 * Horizontal bar of tabs. It keeps the tabs in insertion order and tracks one current position.
 * Taps on a tab go to select(), which changes the tabs' selected state and then tells the
 * listener.
 */
package com.welnozo.passport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab bar: the first tab added starts selected; a tap selects a tab, or reports
 * it reselected when it is the current one.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * A tab's index in this list equals its tab position, because addItem assigns tabs.size()
     * before adding.
     */
    private final List<BottomBarTab> tabs = new ArrayList<BottomBarTab>();
    private OnTabSelectedListener listener;
    /**
     * Starts at 0, which matches the first added tab being the one shown selected.
     */
    private int currentPosition;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setTabPosition(tabs.size());
        // True only for the first tab added.
        tab.setSelected(tabs.isEmpty());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time from the tab itself.
                select(tab.getTabPosition());
            }
        });
        tabs.add(tab);
        // Zero width with weight 1 gives every tab an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public BottomBarTab getItem(int index) {
        return tabs.get(index);
    }

    private void select(int position) {
        // Tapping the current tab changes no state and only reports a reselect.
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // Tab states are updated before the listener runs, and unselect is reported before select.
        // For example, going from 0 to 2 calls onTabUnselected(0) and then onTabSelected(2, 0).
        int prePosition = currentPosition;
        currentPosition = position;
        tabs.get(prePosition).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabUnselected(prePosition);
            listener.onTabSelected(position, prePosition);
        }
    }
}
