package com.welnozo.passport.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welnozo.passport.event.BubbleEvent;
import com.welnozo.passport.event.CircleSelectedEvent;
import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.event.TabSelectedEvent;
import com.welnozo.passport.manager.AccountManager;
import com.welnozo.passport.manager.MessageCache;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.SpHelper;
import com.welnozo.passport.contract.home.HomeContract;
import com.welnozo.passport.entity.LatestData;
import com.welnozo.passport.entity.TaiyiInfo;
import com.welnozo.passport.model.home.HomeModel;
import com.welnozo.passport.presenter.home.HomePresenter;
import com.welnozo.passport.ui.adapter.home.LatestMsgAdapter;
import com.welnozo.passport.ui.fragment.AbsFragment;
import com.welnozo.passport.ui.fragment.circle.CircleFragment;
import com.welnozo.passport.ui.listener.ItemClickListener;
import com.welnozo.passport.ui.view.RecycleViewDecoration;
import com.welnozo.system.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab: cached chain statistics at the top, refreshed every 60 seconds while visible, and a
 * list of the latest circle messages with an unread count driving the tab bubble.
 */
public class HomeTabFragment extends AbsFragment<HomePresenter, HomeModel>
        implements SwipeRefreshLayout.OnRefreshListener, HomeContract.HomeView, ItemClickListener {
    @BindView(R.id.rv_recycler_latest_msg_list) RecyclerView rvRecyclerLatestMsgList;
    @BindView(R.id.srl_refresh_latest_msg_list) SwipeRefreshLayout srlRefreshLatestMsgList;
    @BindView(R.id.tv_auth_pass_num) TextView tvAuthPassNum;
    @BindView(R.id.tv_block_height) TextView tvBlockHeight;
    @BindView(R.id.tv_today_register_num) TextView tvTodayRegisterNum;
    @BindView(R.id.tv_total_deal_num) TextView tvTotalDealNum;
    @BindView(R.id.tv_total_user_num) TextView tvTotalUserNum;
    @BindView(R.id.tv_user_num) TextView tvUserNum;
    private LatestMsgAdapter adapter;
    /**
     * Count of unread circles; it only steers when the bubble is shown or hidden, and may go
     * negative after reads.
     */
    private int msgUnreadNum;
    private SpHelper spHelper;
    private boolean inAtTop = true;
    private int scrollTotal;

    private void hiddenBuffer() {
        // Hides the refresh spinner only when it is showing.
        if (srlRefreshLatestMsgList.isRefreshing()) {
            srlRefreshLatestMsgList.setRefreshing(false);
        }
    }

    private void initSwipeRefresh() {
        srlRefreshLatestMsgList.setOnRefreshListener(this);
        srlRefreshLatestMsgList.setEnabled(false);
    }

    /**
     * 显示缓存的统计数据，没有缓存时立即开始刷新
     */
    private void initTaiyiInfo() {
        spHelper = SpHelper.getInstance(getContext());
        int totalUserNum = spHelper.getInt("totalUserNum");
        // A stored total above zero means earlier statistics were saved, so all six cached values
        // are shown; with none cached, placeholders are shown and polling starts with no delay.
        if (totalUserNum > 0) {
            tvTotalUserNum.setText(String.valueOf(totalUserNum));
            tvAuthPassNum.setText(String.valueOf(spHelper.getInt("authPassNum")));
            tvTodayRegisterNum.setText(String.valueOf(spHelper.getInt("todayRegisterNum")));
            tvBlockHeight.setText(String.valueOf(spHelper.getInt("blockHeight")));
            tvTotalDealNum.setText(String.valueOf(spHelper.getInt("totalDealNum")));
            tvUserNum.setText(String.valueOf(spHelper.getInt("userNum")));
        } else {
            tvTotalUserNum.setText("...");
            tvAuthPassNum.setText("...");
            tvTodayRegisterNum.setText("...");
            tvBlockHeight.setText("...");
            tvTotalDealNum.setText("...");
            tvUserNum.setText("...");
            // Always true in this branch.
            if (totalUserNum <= 0) {
                // Starts with no delay and repeats every 60000 ms, i.e. once per minute.
                mPresenter.startUpdateTaiyiInfo(0, 60_000L, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void intAdapter() {
        adapter = new LatestMsgAdapter(this);
        adapter.setOnItemClickListener(this);
    }

    private void intRecycler() {
        rvRecyclerLatestMsgList.setAdapter(adapter);
        rvRecyclerLatestMsgList.setHasFixedSize(true);
        rvRecyclerLatestMsgList.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The argument is passed as given to the decoration.
        rvRecyclerLatestMsgList.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
        rvRecyclerLatestMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of vertical scroll; zero or less is treated as the top of the list.
                scrollTotal += dy;
                if (scrollTotal <= 0) {
                    inAtTop = true;
                } else {
                    inAtTop = false;
                }
            }
        });
    }

    public static HomeTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void scrollToBottom() {
        // An empty adapter is skipped, since getItemCount() - 1 would be -1.
        if (adapter.getItemCount() != 0) {
            rvRecyclerLatestMsgList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void scrollToTop() {
        rvRecyclerLatestMsgList.smoothScrollToPosition(0);
    }

    private void showBuffer() {
        if (!srlRefreshLatestMsgList.isRefreshing()) {
            srlRefreshLatestMsgList.setRefreshing(true);
        }
    }

    @Override public int getLayoutResID() {return R.layout.fragment_home_tab;}

    @Override public void initView() {
        // Registered for the life of the view and unregistered in onDestroyView, so this tab gets
        // events even while hidden.
        EventBus.getDefault().register(this);
        setTitle("星河通行证");
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCircleUpdateEvent(CircleUpdateEvent event) {
        Logger.debug("circle id(%s), the public circle data update", event.circleId);
        // Circles 2 and 3 and SEARCH_DONE are ignored here; CIRCLES_CHANGED reloads the whole
        // latest list; any other circle the account holds refreshes its own row.
        if (event.circleId == 2 ||
            event.circleId == 3 ||
            event.circleId == AccountManager.SEARCH_DONE) {
            // 这些circle不需要处理
        } else if (event.circleId == AccountManager.CIRCLES_CHANGED) {
            showBuffer();
            mPresenter.getLatestData();
        } else if (AccountManager.getInstance().containsCircle(event.circleId)) {
            // The bubble is raised only if the row exists in the list and the cache still has
            // unread messages, and only on the change from none to some; the count is that of the
            // rows whose circle has unread messages.
            if (adapter.refreshItem(event.circleId) != null && MessageCache.getInstance().hasUnreadMsg(event.circleId)) {
                if (msgUnreadNum <= 0) {
                    EventBus.getDefault().post(new BubbleEvent(0, false));
                }
                msgUnreadNum = 0;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (MessageCache.getInstance().hasUnreadMsg(adapter.getItem(i).sub.circleId)) {
                        msgUnreadNum++;
                    }
                }
            }
        }
    }

    @Override public void onDestroyView() {
        // Unregistered before the views are released, so no event reaches a view that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        rvRecyclerLatestMsgList.setAdapter(null);
        super.onDestroyView();
    }

    @Override public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
        // The item's sub value opens the circle screen; the false flag is passed as given.
        CircleFragment fragment = CircleFragment.newInstance(adapter.getItem(position).sub, false);
        EventBus.getDefault().post(new OpenDetailEvent(fragment));
    }

    @Override public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initSwipeRefresh();
        intAdapter();
        intRecycler();
        initTaiyiInfo();
        // The spinner shows until onUpdateLatestData hides it, both on success and on empty data.
        showBuffer();
        mPresenter.getLatestData();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMsgReadEvent(CircleSelectedEvent event) {
        Logger.debug("circle id(%s), the public circle message has been read.", event.circleId);
        adapter.removeItem(event.circleId);
        // Each read circle lowers the count; once it reaches zero or below the bubble is hidden.
        msgUnreadNum--;
        if (msgUnreadNum <= 0) {
            EventBus.getDefault().post(new BubbleEvent(0, true));
        }
    }

    @Override public void onRefresh() {}

    @Override public void onSupportInvisible() {
        super.onSupportInvisible();
        // Polling stops while the tab is hidden and restarts, after a 1000 ms delay, when it shows
        // again.
        mPresenter.stopUpdateTaiyiInfo();
    }

    @Override public void onSupportVisible() {
        super.onSupportVisible();
        mPresenter.startUpdateTaiyiInfo(1000, 60_000L, TimeUnit.MILLISECONDS);
    }

    @Subscribe public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.position == 0) {
            // Position 0 is this tab; reselecting it only scrolls to the top, and the event is not
            // passed on.
            EventBus.getDefault().cancelEventDelivery(event);
            if (!inAtTop) {
                scrollToTop();
            }
        }
    }

    @Override public void onUpdateLatestData(LatestData data) {
        Logger.trace();
        // Null data still hides the spinner so the loading state never stays stuck.
        if (data == null || data.latests == null) {
            hiddenBuffer();
            return;
        }
        // The bubble is posted only on the change from no unread to some unread, so repeat loads
        // do not post it again.
        if (msgUnreadNum <= 0 && data.unreadNum > 0) {
            EventBus.getDefault().post(new BubbleEvent(0, false));
        }
        msgUnreadNum = data.unreadNum;
        adapter.setData(data.latests);
        hiddenBuffer();
    }

    @Override public void onUpdateTaiyiInfo(TaiyiInfo info) {
        if (info != null) {
            Logger.trace();
            tvTotalUserNum.setText(String.valueOf(info.totalUserNum));
            tvAuthPassNum.setText(String.valueOf(info.authPassNum));
            tvTodayRegisterNum.setText(String.valueOf(info.todayRegisterNum));
            tvBlockHeight.setText(String.valueOf(info.blockHeight));
            tvTotalDealNum.setText(String.valueOf(info.totalDealNum));
            tvUserNum.setText(String.valueOf(info.userNum));
            // 保存统计数据
            spHelper.put("totalUserNum", info.totalUserNum);
            spHelper.put("authPassNum", info.authPassNum);
            spHelper.put("todayRegisterNum", info.todayRegisterNum);
            spHelper.put("blockHeight", info.blockHeight);
            spHelper.put("totalDealNum", info.totalDealNum);
            spHelper.put("userNum", info.userNum);
            spHelper.save();
        }
    }

    @Override public void showError(String errorMsg) {}
}
