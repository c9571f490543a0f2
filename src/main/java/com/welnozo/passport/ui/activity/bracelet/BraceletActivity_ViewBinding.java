/*
 * Binds BraceletActivity's three view fields and its four clickable views to the views found under
 * source, and undoes that wiring in unbind. Each lookup is required and reports the given field or
 * method description when the id is absent. Every click passes through a DebouncingOnClickListener
 * to onViewClicked, which switches on the view id. The clicked views are kept in fields so unbind
 * can detach their listeners.
 */
package com.welnozo.passport.ui.activity.bracelet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.system.R;

public class BraceletActivity_ViewBinding implements Unbinder {
  private BraceletActivity target;

  private View viewTvScan;

  private View viewIvBack;

  private View viewTvConnect;

  private View viewTvDisconnect;

  public BraceletActivity_ViewBinding(final BraceletActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnCancelConcern = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnCancelConcern'", Button.class);
    target.rvBraceletList = Utils.findRequiredViewAsType(source, R.id.rv_bracelet_list, "field 'rvBraceletList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
    viewTvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    viewTvConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "method 'onViewClicked'");
    viewTvDisconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BraceletActivity target = this.target;
    // unbind may run only once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCancelConcern = null;
    target.rvBraceletList = null;

    // Detaching the listeners stops these views from calling onViewClicked on the released
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvScan.setOnClickListener(null);
    viewTvScan = null;
    viewTvConnect.setOnClickListener(null);
    viewTvConnect = null;
    viewTvDisconnect.setOnClickListener(null);
    viewTvDisconnect = null;
  }
}
