package com.welnozo.passport.ui.fragment.find;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.event.TabSelectedEvent;
import com.welnozo.passport.manager.MessageCache;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.ui.adapter.find.FindMsgAdapter;
import com.welnozo.passport.ui.fragment.AbsFragment;
import com.welnozo.passport.ui.fragment.detail.DetailFragment;
import com.welnozo.passport.ui.listener.ItemClickListener;
import com.welnozo.system.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab listing the messages of circle 3; refresh is disabled, and the list is loaded each time the
 * tab becomes visible.
 */
public class FindTabFragment extends AbsFragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    @BindView(R.id.rv_recycler_find_msg_list) RecyclerView rvRecyclerFindMsgList;
    @BindView(R.id.srl_refresh_find_msg_list) SwipeRefreshLayout srlRefreshFindMsgList;
    private FindMsgAdapter adapter;
    /**
     * Starts true because a fresh list sits at its top.
     */
    private boolean inAtTop = true;
    private int scrollTotal;

    public static FindTabFragment newInstance() {
        Bundle args = new Bundle();
        FindTabFragment fragment = new FindTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapter() {
        adapter = new FindMsgAdapter(this);
        adapter.setOnItemClickListener(this);
    }

    private void initRecycler() {
        rvRecyclerFindMsgList.setAdapter(adapter);
        rvRecyclerFindMsgList.setHasFixedSize(true);
        rvRecyclerFindMsgList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvRecyclerFindMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sum of all vertical deltas since the list was built, so a total of zero or less
                // means the list is back at the top.
                scrollTotal += dy;
                if (scrollTotal <= 0) {
                    inAtTop = true;
                } else {
                    inAtTop = false;
                }
            }
        });
    }

    private void scrollToTop() {
        rvRecyclerFindMsgList.smoothScrollToPosition(0);
    }

    private void loadMsgs() {
        // Only circle 3 feeds this tab; an empty or null result shows a toast instead of clearing
        // the list.
        List<Msg> msgs = MessageCache.getInstance().getMsgs(3);
        if (msgs != null && msgs.size() != 0) {
            adapter.setMsgs(msgs);
        } else {
            ToastUtils.show(_mActivity, "暂无活动^_^");
        }
    }

    @Override public int getLayoutResID() {return R.layout.fragment_find_tab;}

    @Override public void initView() {
        setTitle("发现");
        srlRefreshFindMsgList.setOnRefreshListener(this);
        // Pull to refresh is turned off, which is why onRefresh does nothing.
        srlRefreshFindMsgList.setEnabled(false);
    }

    /**
     * Priority 2 puts this subscriber ahead of the home tab's priority 1 handler for the same
     * event.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onCircleUpdateEvent(CircleUpdateEvent event) {
        Logger.debug("circle id(%s), the public circle data update", event.circleId);
        if (event.circleId == 3) {
            loadMsgs();
        }
    }

    @Override public void onDestroyView() {
        // Detaching the adapter drops the RecyclerView's hold on it when the view goes away.
        rvRecyclerFindMsgList.setAdapter(null);
        super.onDestroyView();
    }

    @Override public void onItemClick(int i, View view, RecyclerView.ViewHolder u) {
        Msg msg = adapter.getMsg(i);
        DetailFragment fragment = DetailFragment.newInstance(msg.contentTitle, msg.contentUrl);
        EventBus.getDefault().post(new OpenDetailEvent(fragment));
    }

    @Override public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initAdapter();
        initRecycler();
    }

    @Override public void onRefresh() {}

    @Override public void onSupportInvisible() {
        super.onSupportInvisible();
        // Events are received only while visible, so updates to circle 3 while hidden are caught
        // up by loadMsgs on the next show.
        EventBus.getDefault().unregister(this);
    }

    @Override public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().register(this);
        // Registered before loading, so an update posted right after this load is not missed.
        loadMsgs();
    }

    @Subscribe public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.position == 2) {
            // Position 2 is this tab; cancelling stops lower-priority subscribers from also acting
            // on the reselect. EventBus allows this only inside a posting-thread handler, which
            // this default-mode subscriber is.
            EventBus.getDefault().cancelEventDelivery(event);
            if (!inAtTop) {
                scrollToTop();
            }
        }
    }
}
