package com.welnozo.passport.ui.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsFragment_ViewBinding;
import com.welnozo.system.R;

/**
 * Binds the six statistic views, the list and the refresh layout of the home tab.
 */
public class HomeTabFragment_ViewBinding extends AbsFragment_ViewBinding {
    private HomeTabFragment target;

    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup is required, so a layout missing any of these ids fails at bind time instead
        // of later with a null view.
        target.tvTotalUserNum = Utils.findRequiredViewAsType(source, R.id.tv_total_user_num, "field 'tvTotalUserNum'", TextView.class);
        target.tvAuthPassNum = Utils.findRequiredViewAsType(source, R.id.tv_auth_pass_num, "field 'tvAuthPassNum'", TextView.class);
        target.tvTodayRegisterNum = Utils.findRequiredViewAsType(source, R.id.tv_today_register_num, "field 'tvTodayRegisterNum'", TextView.class);
        target.tvBlockHeight = Utils.findRequiredViewAsType(source, R.id.tv_block_height, "field 'tvBlockHeight'", TextView.class);
        target.tvTotalDealNum = Utils.findRequiredViewAsType(source, R.id.tv_total_deal_num, "field 'tvTotalDealNum'", TextView.class);
        target.tvUserNum = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tvUserNum'", TextView.class);
        target.rvRecyclerLatestMsgList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_latest_msg_list, "field 'rvRecyclerLatestMsgList'", RecyclerView.class);
        target.srlRefreshLatestMsgList = Utils.findRequiredViewAsType(source, R.id.srl_refresh_latest_msg_list, "field 'srlRefreshLatestMsgList'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeTabFragment target = this.target;
        // Unbind is allowed only once; the target is nulled first so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // All bound fields are nulled so the fragment holds no views after its view is destroyed.
        target.tvTotalUserNum = null;
        target.tvAuthPassNum = null;
        target.tvTodayRegisterNum = null;
        target.tvBlockHeight = null;
        target.tvTotalDealNum = null;
        target.tvUserNum = null;
        target.rvRecyclerLatestMsgList = null;
        target.srlRefreshLatestMsgList = null;
        super.unbind();
    }
}
