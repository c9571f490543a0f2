/*
 * Runs a tab screen that lists the user's concerned circles under a recommendation header, and
 * switches to a search list when searching or when there are no recommendations. Data comes from
 * the AccountManager singleton. refreshCircleData rebuilds the concerned list or its fallback.
 * refreshSearchData rebuilds the results after AccountManager.search finishes and a
 * CircleUpdateEvent arrives. Each adapter shares its list object with a sticky-title decoration
 * and an index bar, so every update clears and refills those lists in place, then notifies. Both
 * refresh methods depend on the lists that onLazyInitView creates, and events arrive only between
 * onSupportVisible and onSupportInvisible.
 */
package com.welnozo.passport.ui.fragment.concern;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.event.OpenDetailEvent;
import com.welnozo.passport.event.TabSelectedEvent;
import com.welnozo.passport.manager.AccountManager;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.passport.entity.CircleBean;
import com.welnozo.passport.entity.CircleHeaderBean;
import com.welnozo.passport.entity.Sub;
import com.welnozo.passport.passportcore.Subscription;
import com.welnozo.passport.ui.helper.RefreshHelper;
import com.welnozo.passport.ui.adapter.CommonAdapter;
import com.welnozo.passport.ui.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.welnozo.passport.ui.fragment.AbsFragment;
import com.welnozo.passport.ui.fragment.circle.CircleFragment;
import com.welnozo.passport.ui.view.DividerItemDecoration;
import com.welnozo.passport.ui.view.ViewHolder;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own listener for the search field's text, focus and key events, and for the
 * pull-refresh status callbacks from RefreshHelper.
 */
public class ConcernTabFragment extends AbsFragment implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, RefreshHelper.OnRefreshListener
{
    @BindView(R.id.et_search_input)
    EditText etSearchInput;
    @BindView(R.id.btn_search_logo)
    Button btnSearchLogo;
    @BindView(R.id.rl_search_clean)
    RelativeLayout rlSearchClean;
    @BindView(R.id.srl_circle_list)
    SwipeRefreshLayout srlCircleList;
    @BindView(R.id.fl_circle_container)
    FrameLayout flCircleContainer;
    @BindView(R.id.rv_circle_list)
    RecyclerView rvCircleList;
    @BindView(R.id.ib_index)
    IndexBar ibIndex;
    @BindView(R.id.tv_index_hint)
    TextView tvIndexHint;
    @BindView(R.id.fl_search_container)
    FrameLayout flSearchContainer;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.ib_search_index)
    IndexBar ibSearchIndex;
    @BindView(R.id.tv_search_index_hint)
    TextView tvSearchIndexHint;
    /**
     * Shared message line above the search list: it shows the no-concerned or no-results text and
     * is hidden whenever a list has rows to show.
     */
    @BindView(R.id.tv_search_tip)
    TextView tvSearchTip;

    /**
     * Obtained in initView and used to hide the soft keyboard before a search runs or a circle is
     * opened.
     */
    private InputMethodManager inputMethodManager;

    // set when a search was submitted with the enter key
    private boolean searchSubmitted;

    /**
     * Wraps srlCircleList; its status callbacks arrive in onStatusChanged and onStatusReset.
     */
    private RefreshHelper refreshHelper;

    /**
     * Holds the single header bean for the recommendation block; refreshCircleData refills that
     * bean's sub list in place.
     */
    private List<CircleHeaderBean> headerBeans;
    /**
     * Sorted rows of the concerned list; concernedAdapter uses this same list object, so it is
     * only ever cleared and refilled.
     */
    private List<CircleBean> concernedCircles;
    private CommonAdapter concernedAdapter;
    /**
     * Index source for the sticky titles and ibIndex: the header bean first, then
     * concernedCircles, so entry i matches adapter position i.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> indexItems;
    private HeaderRecyclerAndFooterWrapperAdapter circleWrapperAdapter;

    /**
     * Backs searchAdapter, the search decoration and ibSearchIndex at once; it holds search
     * results or, when nothing is recommended, the concerned circles.
     */
    private List<CircleBean> searchResults;
    private CommonAdapter searchAdapter;

    /**
     * Checked when tab position 1 is selected; the list scrolls to the top only while this is
     * false.
     */
    private boolean initialTab = true;

    public static ConcernTabFragment newInstance()
    {
        Bundle args = new Bundle();
        final ConcernTabFragment fragment = new ConcernTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID()
    {
        return R.layout.fragment_concern_tab;
    }

    @Override
    public void initView()
    {
        setTitle("\u5173\u6ce8");
        // Swipe gestures are disabled, so the spinner appears only through showRefreshing while a
        // search runs.
        srlCircleList.setEnabled(false);

        etSearchInput.setOnKeyListener(this);
        etSearchInput.addTextChangedListener(this);
        etSearchInput.setOnFocusChangeListener(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The helper reports refresh status back to this fragment, which acts on it in
        // onStatusReset.
        refreshHelper = new RefreshHelper(srlCircleList);
        refreshHelper.setOnRefreshListener(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState)
    {
        super.onLazyInitView(savedInstanceState);

        initConcernedList();
        initSearchList();
    }

    /**
     * Registers and reloads every time the tab becomes visible, so changes made while it was
     * hidden show up. Registration must stay paired with the unregister in onSupportInvisible,
     * because EventBus throws when the same subscriber is registered twice.
     */
    @Override
    public void onSupportVisible()
    {
        super.onSupportVisible();

        EventBus.getDefault().register(this);

        // Clears any leftover query before reloading; emptying the text also hides the clear
        // button through afterTextChanged.
        resetSearchView();
        refreshCircleData();
    }

    @Override
    public void onSupportInvisible()
    {
        super.onSupportInvisible();

        EventBus.getDefault().unregister(this);
    }

    /**
     * A back press while a query is typed clears the query and returns to the normal list instead
     * of leaving the screen; an empty field falls through to the default back handling.
     */
    @Override
    public boolean onBackPressedSupport()
    {
        Logger.trace();

        boolean handled;
        if (!TextUtils.isEmpty(etSearchInput.getText().toString()))
        {
            resetSearchView();
            refreshCircleData();
            handled = true;
        }
        else
        {
            handled = super.onBackPressedSupport();
        }
        return handled;
    }

    private void initConcernedList()
    {
        indexItems = new ArrayList<>();

        headerBeans = new ArrayList<>();
        // The header bean starts with an empty sub list that refreshCircleData fills; being an
        // index bean, it takes its own entry in the index bar and the sticky titles.
        headerBeans.add(new CircleHeaderBean(new ArrayList<Sub>(), "推荐关注", "荐"));
        indexItems.addAll(headerBeans);

        concernedCircles = new ArrayList<>();
        // Each row shows a circle's logo and name, and tapping it opens that circle.
        concernedAdapter = new CommonAdapter<CircleBean>(this, R.layout.item_circle_concerned, concernedCircles)
        {
            @Override
            public void convert(ViewHolder holder, final CircleBean circleBean)
            {
                holder.setImageUrl(R.id.iv_concerned_icon, circleBean.sub.logoImageUrl);
                holder.setText(R.id.tv_concerned_name, circleBean.sub.circleName);

                holder.getConvertView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        startCircleFragment(circleBean.sub);
                    }
                });
            }
        };

        // Wraps the concerned adapter so the header takes position 0 ahead of the rows; only the
        // header layout is bound here, through bindHeaderList.
        circleWrapperAdapter = new HeaderRecyclerAndFooterWrapperAdapter(concernedAdapter, this)
        {
            @Override
            protected void convert(ViewHolder holder, int position, int viewType, Object data)
            {
                switch (viewType)
                {
                case R.layout.item_circle_header:
                    bindHeaderList(holder, data);
                    break;
                }
            }
        };
        circleWrapperAdapter.addHeaderItem(0, R.layout.item_circle_header, headerBeans.get(0));

        rvCircleList.setAdapter(circleWrapperAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvCircleList.setLayoutManager(layoutManager);

        // The header count minus the header beans gives the number of leading positions the
        // decoration skips. One header item and one header bean give 1 - 1 = 0, so the header
        // counts as the first indexed entry and gets its own sticky title.
        SuspensionDecoration decoration = new SuspensionDecoration(getContext(), indexItems)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()))
                .setColorTitleFont(getContext().getResources().getColor(android.R.color.black))
                .setHeaderViewCount(circleWrapperAdapter.getHeaderCount() - headerBeans.size());

        rvCircleList.addItemDecoration(decoration);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        rvCircleList.addItemDecoration(dividerDecoration);

        // The index bar uses the same offset and the same layout manager, so tapping a letter
        // scrolls to the adapter position of its entry in indexItems.
        ibIndex.setmSourceDatas(indexItems)
                .setmPressedShowTextView(tvIndexHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
                .setHeaderViewCount(circleWrapperAdapter.getHeaderCount() - headerBeans.size());
    }

    /**
     * Fills the nested recommendation list each time the header is bound. It creates a new layout
     * manager and adapter over the bean's sub list, so the header shows whatever subs that list
     * holds at bind time.
     */
    private void bindHeaderList(ViewHolder holder, Object data)
    {
        final CircleHeaderBean bean = (CircleHeaderBean)data;

        RecyclerView rvHeaderList = (RecyclerView)holder.getView(R.id.rv_header_list);
        rvHeaderList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHeaderList.setAdapter(new CommonAdapter<Sub>(this, R.layout.item_circle_recommed, bean.getSubs())
        {
            @Override
            public void convert(ViewHolder holder, final Sub sub)
            {
                holder.setImageUrl(R.id.iv_recommend_icon, sub.logoImageUrl);
                holder.setText(R.id.tv_recommend_name, sub.circleName);
                holder.setText(R.id.tv_recommend_info, sub.description);

                holder.getConvertView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        startCircleFragment(sub);
                    }
                });
            }
        });
    }

    /**
     * Hides the keyboard, then posts the circle screen as an OpenDetailEvent for another
     * subscriber to open; this fragment does not show it itself.
     */
    private void startCircleFragment(Sub sub)
    {
        if (inputMethodManager.isActive())
        {
            inputMethodManager.hideSoftInputFromWindow(etSearchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        final CircleFragment fragment = CircleFragment.newInstance(sub, true);
        EventBus.getDefault().post(new OpenDetailEvent(fragment));
    }

    /**
     * Uses the same row layout and click behaviour as the concerned list but has no header, so the
     * decoration and index bar are given no header offset.
     */
    private void initSearchList()
    {
        searchResults = new ArrayList<>();

        searchAdapter = new CommonAdapter<CircleBean>(this, R.layout.item_circle_concerned, searchResults)
        {
            @Override
            public void convert(ViewHolder holder, final CircleBean circleBean)
            {
                holder.setImageUrl(R.id.iv_concerned_icon, circleBean.sub.logoImageUrl);
                holder.setText(R.id.tv_concerned_name, circleBean.sub.circleName);

                holder.getConvertView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        startCircleFragment(circleBean.sub);
                    }
                });
            }
        };
        rvSearchList.setAdapter(searchAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvSearchList.setLayoutManager(layoutManager);

        SuspensionDecoration decoration = new SuspensionDecoration(getContext(), searchResults)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()))
                .setColorTitleFont(getContext().getResources().getColor(android.R.color.black));

        rvSearchList.addItemDecoration(decoration);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        rvSearchList.addItemDecoration(dividerDecoration);

        // The index bar reads searchResults directly, so it follows every in-place refill of that
        // list.
        ibSearchIndex.setmSourceDatas(searchResults)
                .setmPressedShowTextView(tvSearchIndexHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
    }

    /**
     * Used when tab position 1 is selected again.
     */
    private void scrollCircleListToTop()
    {
        rvCircleList.smoothScrollToPosition(0);
    }

    /**
     * Both spinner helpers check the current state first and change it only when it differs.
     */
    private void showRefreshing()
    {
        if (!srlCircleList.isRefreshing())
        {
            srlCircleList.setRefreshing(true);
        }
    }

    private void hideRefreshing()
    {
        if (srlCircleList.isRefreshing())
        {
            srlCircleList.setRefreshing(false);
        }
    }

    /**
     * Restores the idle search bar: logo shown, clear button hidden, text emptied.
     */
    private void resetSearchView()
    {
        btnSearchLogo.setVisibility(View.VISIBLE);
        rlSearchClean.setVisibility(View.GONE);
        etSearchInput.setText("");
    }

    /**
     * Picks one of three layouts from AccountManager data. With both concerned and recommended
     * circles, the circle container is filled. With concerned circles but no recommendations, the
     * search container shows them as a plain sorted list. With no concerned circles, the empty tip
     * appears over an empty search list. A null array counts as empty.
     */
    private void refreshCircleData()
    {
        Logger.debug("update concerned and recommended public circle data");

        final AccountManager accountManager = AccountManager.getInstance();

        Subscription[] subscriptions = accountManager.getConcernedSubscriptions();
        if (subscriptions != null && subscriptions.length > 0)
        {
            Subscription[] recommends = accountManager.getRecommendedSubscriptions();
            if (recommends != null && recommends.length > 0)
            {
                // Visibility is switched only when the circle container is hidden, so repeated
                // refreshes of the same layout leave the views alone.
                if (flCircleContainer.getVisibility() != View.VISIBLE)
                {
                    tvSearchTip.setVisibility(View.GONE);
                    flSearchContainer.setVisibility(View.GONE);
                    flCircleContainer.setVisibility(View.VISIBLE);
                }

                // Refills the header bean's list in place; the nested adapter reads it the next
                // time the header is bound.
                List<Sub> subs = headerBeans.get(0).getSubs();
                subs.clear();
                for (Subscription recommend : recommends)
                {
                    subs.add(new Sub(recommend));
                }

                concernedCircles.clear();
                for (Subscription subscription : subscriptions)
                {
                    concernedCircles.add(new CircleBean(new Sub(subscription)));
                }

                // Sorted before indexItems is rebuilt, because rows, sticky titles and index
                // letters all follow this order. For example, 3 concerned and 2 recommended
                // circles give indexItems [header, c1, c2, c3], with the header at position 0 and
                // the rows at 1 to 3.
                ibIndex.getDataHelper().sortSourceDatas(concernedCircles);

                indexItems.clear();
                indexItems.addAll(headerBeans);
                indexItems.addAll(concernedCircles);

                ibIndex.setmSourceDatas(indexItems)
                        .invalidate();

                // One full notify covers the header and the rows, which also rebinds the header's
                // nested list.
                circleWrapperAdapter.notifyDataSetChanged();
            }
            else
            {
                // Without recommendations, the search container doubles as the concerned list and
                // reuses searchResults and its index bar.
                Logger.debug("not recommended public circle");

                tvSearchTip.setVisibility(View.GONE);
                if (flSearchContainer.getVisibility() != View.VISIBLE)
                {
                    flCircleContainer.setVisibility(View.GONE);
                    flSearchContainer.setVisibility(View.VISIBLE);
                }

                searchResults.clear();
                for (Subscription subscription : subscriptions)
                {
                    searchResults.add(new CircleBean(new Sub(subscription)));
                }

                ibSearchIndex.getDataHelper().sortSourceDatas(searchResults);

                ibSearchIndex.setmSourceDatas(searchResults)
                        .invalidate();

                searchAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            Logger.debug("not concerned public circle");

            if (tvSearchTip.getVisibility() != View.VISIBLE)
            {
                // The tip text and visibility are set only while the tip is hidden, so a tip that
                // is already shown keeps its current text.
                tvSearchTip.setText("\u60a8\u8fd8\u672a\u5173\u6ce8\u4efb\u4f55\u516c\u4f17\u5708");
                tvSearchTip.setVisibility(View.VISIBLE);
            }
            // Clearing the shared list and notifying leaves the search list empty under the tip.
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();

            if (flSearchContainer.getVisibility() != View.VISIBLE)
            {
                flCircleContainer.setVisibility(View.GONE);
                flSearchContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs after AccountManager reports SEARCH_DONE. It reads the stored results and shows them
     * sorted in the search container, or shows the no-results tip, and in both branches stops the
     * spinner started in onKey.
     */
    private void refreshSearchData()
    {
        Logger.debug("update search public circle data");

        final AccountManager accountManager = AccountManager.getInstance();
        Subscription[] subscriptions = accountManager.getSearchedSubscriptions();
        if (subscriptions != null && subscriptions.length > 0)
        {
            tvSearchTip.setVisibility(View.GONE);
            if (flSearchContainer.getVisibility() != View.VISIBLE)
            {
                flCircleContainer.setVisibility(View.GONE);
                flSearchContainer.setVisibility(View.VISIBLE);
            }

            searchResults.clear();
            for (Subscription subscription : subscriptions)
            {
                searchResults.add(new CircleBean(new Sub(subscription)));
            }

            // Sorting in place keeps the rows, sticky titles and index letters in the same order.
            ibSearchIndex.getDataHelper().sortSourceDatas(searchResults);

            ibSearchIndex.setmSourceDatas(searchResults)
                    .invalidate();

            searchAdapter.notifyDataSetChanged();

            hideRefreshing();
        }
        else
        {
            Logger.debug("not searched public circle");

            if (tvSearchTip.getVisibility() != View.VISIBLE)
            {
                tvSearchTip.setText("\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u516c\u4f17\u5708");
                tvSearchTip.setVisibility(View.VISIBLE);
            }
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();

            if (flSearchContainer.getVisibility() != View.VISIBLE)
            {
                flCircleContainer.setVisibility(View.GONE);
                flSearchContainer.setVisibility(View.VISIBLE);
            }

            hideRefreshing();
        }
    }

    /**
     * The clear button has the same effect as a back press with a query: it returns to the normal
     * list.
     */
    @OnClick({R.id.rl_search_clean})
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.rl_search_clean:
            resetSearchView();
            refreshCircleData();
            break;
        }
    }

    /**
     * Hides the search logo when the field gains focus; losing focus leaves the logo hidden until
     * resetSearchView shows it again.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            btnSearchLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * The clear button is visible only while there is text. Typing also blanks the tip text so a
     * stale message does not stay over the list.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        if (editable.length() == 0)
        {
            rlSearchClean.setVisibility(View.GONE);
        }
        else
        {
            rlSearchClean.setVisibility(View.VISIBLE);
            tvSearchTip.setText("");
        }
    }

    /**
     * Only key-down events are acted on; key-up events fall through as unhandled. searchSubmitted
     * is reset on every key down and set again only for enter, which lets onStatusReset tell
     * whether the last key started a search.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean handled = false;

        Logger.debug("key code(%s), key event(%s)", keyCode, event);
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            searchSubmitted = false;
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                Logger.debug("EditText has focus(%s)", etSearchInput.hasFocus());
                // Back while the field has focus leaves search mode and consumes the key; without
                // focus, the key goes to the default back handling.
                if (etSearchInput.hasFocus())
                {
                    etSearchInput.clearFocus();

                    srlCircleList.requestFocus();
                    resetSearchView();
                    // The circle data is reloaded only when another layout is on screen.
                    if (flCircleContainer.getVisibility() != View.VISIBLE)
                    {
                        refreshCircleData();
                    }

                    handled = true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                searchSubmitted = true;

                // Moving focus to the refresh layout takes it off the field before the keyboard is
                // hidden.
                srlCircleList.requestFocus();
                if (inputMethodManager.isActive())
                {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                final String content = etSearchInput.getText().toString();
                Logger.debug("search content(%s)", content);

                // Rejects empty and whitespace-only queries. For example, "  " trims to empty and
                // shows a toast, while " ab " is sent exactly as typed, without trimming.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim()))
                {
                    showRefreshing();
                    // Results arrive later through onCircleUpdateEvent with SEARCH_DONE, whose
                    // handler hides the spinner.
                    AccountManager.getInstance().search(content, false);

                    handled = true;
                }
                else
                {
                    ToastUtils.show(getContext(), "\u641c\u7d22\u5185\u5bb9\u65e0\u6548");
                }
            }
        }

        return handled;
    }

    @Override
    public void onStatusChanged(int status)
    {
        Logger.trace();
    }

    /**
     * RefreshHelper callback. Unless the last key down was enter, it drops focus and the query and
     * returns to the circle layout; after a submitted search it keeps the results on screen.
     */
    @Override
    public void onStatusReset()
    {
        Logger.trace();

        if (!searchSubmitted)
        {
            if (etSearchInput.hasFocus())
            {
                etSearchInput.clearFocus();
                srlCircleList.requestFocus();
            }

            resetSearchView();
            if (flCircleContainer.getVisibility() != View.VISIBLE)
            {
                refreshCircleData();
            }
        }
    }

    /**
     * Delivered on the main thread at priority 2, and only while the tab is visible and therefore
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void onCircleUpdateEvent(CircleUpdateEvent event)
    {
        Logger.debug("circle id(%s), the public circle data update", event.circleId);

        // CIRCLES_CHANGED reloads the concerned and recommended data. SEARCH_DONE reloads search
        // results. Any other id is ignored.
        if (event.circleId == AccountManager.CIRCLES_CHANGED)
        {
            refreshCircleData();
        }
        else if (event.circleId == AccountManager.SEARCH_DONE)
        {
            refreshSearchData();
        }
    }

    /**
     * Cancels events for position 1 so that lower-priority subscribers do not receive them.
     * EventBus allows this here because the default posting thread mode runs the handler on the
     * poster's thread.
     */
    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event)
    {
        if (event.position == 1)
        {
            EventBus.getDefault().cancelEventDelivery(event);
            if (!initialTab)
            {
                scrollCircleListToTop();
            }
        }
    }

    /**
     * Detaches the adapter, which holds a reference to this fragment, before the base class
     * releases the view.
     */
    @Override
    public void onDestroyView()
    {
        rvCircleList.setAdapter(null);

        super.onDestroyView();
    }
}
