/*
 * Shows one circle's message list, read from MessageCache, and lets the user follow or unfollow
 * that circle through AccountManager. newInstance packs the Sub and a tab flag into the arguments,
 * and onCreate reads them back. onLazyInitView builds the adapter and list and fills it from the
 * cache. While the fragment is visible it is registered on EventBus, so an update event or a
 * pending update appends newer messages. Pull-to-refresh prepends older ones. The isFollowing flag
 * decides whether a menu tap subscribes directly or opens the confirm dialog.
 */
package com.welnozo.passport.ui.fragment.circle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.welnozo.passport.manager.AccountManager;
import com.welnozo.passport.manager.MessageCache;
import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.entity.Sub;
import com.welnozo.passport.event.CircleSelectedEvent;
import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.ui.adapter.circle.CircleMsgAdapter;
import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment;
import com.welnozo.passport.ui.fragment.detail.DetailFragment;
import com.welnozo.passport.ui.listener.ItemClickListener;
import com.welnozo.passport.ui.view.CircleMenuDialog;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.system.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends AbsSwipeBackFragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
	@BindView(R.id.rv_recycler_circle_msg_list) RecyclerView rvRecyclerCircleMsgList;
	@BindView(R.id.srl_refresh_circle_msg_list) SwipeRefreshLayout srlRefreshCircleMsgList;
	/**
	 * Set once in onCreate; its circleId keys every MessageCache and AccountManager call in this
	 * class.
	 */
	private Sub circle;
	private CircleMsgAdapter msgAdapter;
	private CircleMenuDialog menuDialog;
	/**
	 * Running sum of every dy seen by the scroll listener; isAtTop is derived from it.
	 */
	private int scrollOffset;
	private boolean isAtTop = true;
	/**
	 * Mirrors the subscription state and is changed only after AccountManager reports success;
	 * onClickMenu branches on it.
	 */
	private boolean isFollowing;
	private boolean fromConcernTab;

	public static CircleFragment newInstance(Sub sub, boolean fromConcernTab) {
		Bundle args = new Bundle();
		// These keys must match the ones onCreate reads back.
		args.putParcelable("arg_latest", sub);
		args.putBoolean("arg_from_concern_tab", fromConcernTab);
		CircleFragment fragment = new CircleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void initAdapter() {
		msgAdapter = new CircleMsgAdapter(this);
		msgAdapter.setOnItemClickListener(this);
	}

	private void initRecyclerView() {
		rvRecyclerCircleMsgList.setLayoutManager(new LinearLayoutManager(_mActivity));
		rvRecyclerCircleMsgList.setHasFixedSize(true);
		rvRecyclerCircleMsgList.setAdapter(msgAdapter);
		rvRecyclerCircleMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// track the accumulated vertical scroll to know whether the list is at its top
				scrollOffset += dy;
				// Scrolling down 120 and then up 120 brings the sum back to 0, so the list counts
				// as at the top again.
				if (scrollOffset <= 0) {
					isAtTop = true;
				} else {
					isAtTop = false;
				}
			}
		});
	}

	private void loadLocalMessages() {
		List<Msg> msgs = MessageCache.getInstance().getMessages(circle.circleId);
		// When the cache is null or empty the adapter stays empty, and a later pull-to-refresh
		// then shows the no-messages toast.
		if (msgs == null || msgs.size() == 0) {
			Logger.debug("no msgs");
			return;
		}
		msgAdapter.setMsgs(msgs);
		scrollToLatest();
	}

	private void scrollToLatest() {
		// The guard avoids calling scrollToPosition(-1) on an empty list.
		if (msgAdapter.getItemCount() != 0) {
			rvRecyclerCircleMsgList.scrollToPosition(msgAdapter.getItemCount() - 1);
		}
	}

	private void showRefreshing() {
		// Disabling the layout blocks a second pull while one is running; hideRefreshing turns it
		// back on.
		srlRefreshCircleMsgList.setEnabled(false);
		if (!srlRefreshCircleMsgList.isRefreshing()) {
			srlRefreshCircleMsgList.setRefreshing(true);
		}
	}

	private void hideRefreshing() {
		srlRefreshCircleMsgList.setEnabled(true);
		if (srlRefreshCircleMsgList.isRefreshing()) {
			srlRefreshCircleMsgList.setRefreshing(false);
		}
	}

	private void showMenuDialog() {
		// The dialog is built once and reused, and both listeners reach it through the field.
		if (menuDialog == null) {
			menuDialog = new CircleMenuDialog(_mActivity);
			menuDialog.setOnCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
				}
			});
			menuDialog.setOnConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu text changes only when unsubscribe returns true, but the dialog is
					// dismissed either way.
					if (AccountManager.getInstance().unsubscribe(new Integer[]{circle.circleId})) {
						isFollowing = false;
						setMenuText("关注");
					}
					menuDialog.dismiss();
				}
			});
		}
		menuDialog.show();
	}

	private void loadMessages() {
		int msgCount = msgAdapter.getItemCount();
		// An empty adapter gets the whole cached list, with no scroll.
		if (msgCount == 0) {
			List<Msg> msgs = MessageCache.getInstance().getMessages(circle.circleId);
			if (msgs != null && msgs.size() != 0) {
				msgAdapter.setMsgs(msgs);
			}
		} else {
			// fetch only the messages newer than the last one shown
			List<Msg> msgs = MessageCache.getInstance().getMessagesAfter(circle.circleId, msgAdapter.getMsg(msgCount - 1).messageId);
			if (msgs != null && msgs.size() != 0) {
				msgAdapter.addMsgs(msgs, false);
				scrollToLatest();
			}
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_circle;
	}

	@Override
	public void initView() {
		setTitle(circle.circleName);
		if (!circle.isCancelable()) {
			hideMenu();
		} else {
			isFollowing = AccountManager.getInstance().isSubscribed(circle.circleId);
			setMenuText(isFollowing ? "取消关注" : "关注");
		}
		srlRefreshCircleMsgList.setOnRefreshListener(this);
	}

	@Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
	public void onCircleUpdateEvent(CircleUpdateEvent event) {
		Logger.debug("circle id(%s), the public circle data update", event.circleId);
		// Clearing the flag before loading means onSupportVisible will not load the same update a
		// second time.
		if (event.circleId == circle.circleId && MessageCache.getInstance().hasUpdate(circle.circleId)) {
			MessageCache.getInstance().clearUpdate(circle.circleId);
			loadMessages();
		}
	}

	@Override
	protected void onClickMenu() {
		if (isFollowing) {
			showMenuDialog();
		} else {
			// The concern-tab flag is set on AccountManager before subscribe is called.
			if (fromConcernTab) {
				AccountManager.getInstance().setFromConcernTab(true);
			}
			if (AccountManager.getInstance().subscribe(new Integer[]{circle.circleId})) {
				isFollowing = true;
				setMenuText("取消关注");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		circle = getArguments().getParcelable("arg_latest");
		fromConcernTab = getArguments().getBoolean("arg_from_concern_tab", false);
	}

	@Override
	public void onDestroyView() {
		// Detaches the adapter, which this fragment keeps in msgAdapter, from the RecyclerView
		// before the base class tears the view down.
		rvRecyclerCircleMsgList.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(int position, View v, RecyclerView.ViewHolder holder) {
		// The position indexes the adapter's list. The detail screen is opened by posting an event
		// rather than directly.
		DetailFragment fragment = DetailFragment.newInstance(circle.circleName, msgAdapter.getMsg(position).contentUrl);
		EventBus.getDefault().post(new OpenDetailEvent(fragment));
	}

	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
		// The adapter must exist before initRecyclerView attaches it, and loadLocalMessages needs
		// both.
		initAdapter();
		initRecyclerView();
		loadLocalMessages();
	}

	@Override
	public void onRefresh() {
		showRefreshing();
		// Each branch ends with hideRefreshing, so the spinner and the swipe gesture are always
		// restored.
		if (msgAdapter.getItemCount() == 0) {
			hideRefreshing();
			ToastUtils.show(_mActivity, "暂无消息^_^");
		} else {
			// pull-to-refresh loads the history older than the first message shown
			List<Msg> msgs = MessageCache.getInstance().getMessagesBefore(circle.circleId, msgAdapter.getMsg(0).messageId);
			if (msgs != null && msgs.size() != 0) {
				Logger.debug("msg size(%s) %s", msgs.size(), msgs.toString());
				msgAdapter.addMsgs(msgs, true);
				// The older messages now fill indices 0 to size-1. With 5 loaded, this scrolls to
				// position 4, the newest of the added history.
				rvRecyclerCircleMsgList.scrollToPosition(msgs.size() - 1);
				hideRefreshing();
			} else {
				hideRefreshing();
				ToastUtils.show(_mActivity, "没有历史消息了^_^");
			}
		}
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
		// Paired with the register in onSupportVisible, so events are handled only while the
		// fragment is shown.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		EventBus.getDefault().register(this);
		// A pending update is consumed here as well, because events posted while the fragment was
		// hidden were not delivered.
		if (MessageCache.getInstance().hasUpdate(circle.circleId)) {
			MessageCache.getInstance().clearUpdate(circle.circleId);
			loadMessages();
			// CircleSelectedEvent is posted only when a pending update was consumed.
			EventBus.getDefault().post(new CircleSelectedEvent(circle.circleId));
		}
	}
}
