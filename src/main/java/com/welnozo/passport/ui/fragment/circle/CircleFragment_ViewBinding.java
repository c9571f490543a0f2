/*
 * Butter Knife binding that finds the fragment's list and refresh views by ID in the inflated
 * layout and assigns them to its fields; unbind clears them before the base class unbinds its own
 * views.
 */
package com.welnozo.passport.ui.fragment.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment_ViewBinding;
import com.welnozo.system.R;

public class CircleFragment_ViewBinding extends AbsSwipeBackFragment_ViewBinding {
  private CircleFragment target;

  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.rvRecyclerCircleMsgList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_circle_msg_list, "field 'rvRecyclerCircleMsgList'", RecyclerView.class);
    target.srlRefreshCircleMsgList = Utils.findRequiredViewAsType(source, R.id.srl_refresh_circle_msg_list, "field 'srlRefreshCircleMsgList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleFragment target = this.target;
    // A second call to unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerCircleMsgList = null;
    target.srlRefreshCircleMsgList = null;

    super.unbind();
  }
}
