/*
 * Checks a header-wrapping RecyclerView adapter around a CommonAdapter, and the BottomBar's tab
 * callbacks and message bubble. The adapter test lays the list out at a fixed 480 by 800 so that
 * rows are created, then reads each row's text back through texts. texts tells header rows from
 * item rows by the title view they carry.
 */
package com.welnozo.passport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnozo.passport.ui.adapter.CommonAdapter;
import com.welnozo.passport.ui.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.welnozo.passport.ui.view.BottomBar;
import com.welnozo.passport.ui.view.BottomBarTab;
import com.welnozo.passport.ui.view.ViewHolder;
import com.welnozo.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersAndBarTest {

    /**
     * A row with a tv_title view counts as a header, and any other row must have tv_name; only
     * laid-out children are read, so the list has to be measured and laid out first.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_title);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            texts.add(title != null ? "header " + title.getText() : name.getText().toString());
        }
        return texts;
    }

    @Test
    public void adaptersBindTheirItemsUnderAHeaderRow() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        CommonAdapter<String> items = new CommonAdapter<String>(fragment, R.layout.item_role_listview, Arrays.asList("甲", "乙")) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.tv_name, item);
            }

            @Override
            public int getItemViewType(int position) {
                // A fixed view type of 5 lets the test see that the wrapper passes item view types
                // through past the header.
                return 5;
            }
        };
        HeaderRecyclerAndFooterWrapperAdapter wrapper = new HeaderRecyclerAndFooterWrapperAdapter(items, fragment) {
            @Override
            protected void convert(ViewHolder holder, int position, int layoutId, Object data) {
                holder.setText(R.id.tv_title, (String) data);
            }
        };
        // One header row uses the dialog layout, and the wrapper's convert binds its text into
        // tv_title.
        wrapper.addHeader(R.layout.dialog_layout, "推荐关注");
        list.setAdapter(wrapper);
        // Exact measure and layout at 480 by 800 make the RecyclerView create and bind its rows
        // without a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, wrapper.getHeaderCount());
        // The item count is the header count plus the items: 1 + 2 = 3.
        assertEquals(3, wrapper.getItemCount());
        assertEquals("[header 推荐关注, 甲, 乙]", texts(list).toString());
        assertTrue(wrapper.isHeaderPosition(0));
        // Position 1 is the first item, index 0 of the inner adapter, and it reports that
        // adapter's type 5.
        assertEquals(5, wrapper.getItemViewType(1));
    }

    @Test
    public void theBottomBarReportsTabsAndShowsABubble() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<String>();
        // Null attributes, as when the bar is created in code.
        BottomBar bar = new BottomBar(activity, null);
        bar.addItem(new BottomBarTab(activity, R.drawable.src_icon_home, "消息"))
                .addItem(new BottomBarTab(activity, R.drawable.src_icon_concern, "关注"));
        bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                calls.add("selected " + position + " from " + prePosition);
            }

            @Override
            public void onTabUnselected(int position) {
                calls.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselected " + position);
            }
        });
        // The first tab added starts selected.
        assertTrue(bar.getItem(0).isSelected());
        bar.getItem(1).performClick();
        bar.getItem(1).performClick();
        // Switching tabs unselects the old tab before selecting the new one and reports both
        // positions; clicking the selected tab again only reports a reselect.
        assertEquals("[unselected 0, selected 1 from 0, reselected 1]", calls.toString());
        assertTrue(bar.getItem(1).isSelected() && !bar.getItem(0).isSelected());

        View bubble = bar.getItem(0).findViewById(R.id.rtv_msg_tip);
        // The bubble starts hidden and toggles between VISIBLE and GONE.
        assertEquals(View.GONE, bubble.getVisibility());
        bar.getItem(0).showBubble();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bar.getItem(0).hideBubble();
        assertEquals(View.GONE, bubble.getVisibility());
    }
}
