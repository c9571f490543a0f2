package com.welnozo.passport.ui.fragment.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsFragment_ViewBinding;
import com.welnozo.system.R;

/**
 * Binds the list and refresh layout of the find tab; the superclass binding handles the inherited
 * fields.
 */
public class FindTabFragment_ViewBinding extends AbsFragment_ViewBinding {
    private FindTabFragment target;

    public FindTabFragment_ViewBinding(FindTabFragment target, View source) {
        super(target, source);
        this.target = target;
        // Required lookups throw at bind time if the layout lacks either id.
        target.rvRecyclerFindMsgList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_find_msg_list, "field 'rvRecyclerFindMsgList'", RecyclerView.class);
        target.srlRefreshFindMsgList = Utils.findRequiredViewAsType(source, R.id.srl_refresh_find_msg_list, "field 'srlRefreshFindMsgList'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FindTabFragment target = this.target;
        // A second unbind is rejected; clearing the target first makes that check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvRecyclerFindMsgList = null;
        target.srlRefreshFindMsgList = null;
        super.unbind();
    }
}
