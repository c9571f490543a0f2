/*
 * Fills ConcernTabFragment's view fields from a root view, routes clicks on the clear button to
 * its onClick, and undoes all of this on unbind. The constructor looks up each view by ID and
 * fails at once if a view is missing or has the wrong type. The base binding runs first on
 * construction and last on unbind, and unbind may be called only once.
 */
package com.welnozo.passport.ui.fragment.concern;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.welnozo.passport.ui.fragment.AbsFragment_ViewBinding;
import com.welnozo.system.R;

public class ConcernTabFragment_ViewBinding extends AbsFragment_ViewBinding
{
    private ConcernTabFragment target;

    /**
     * Kept so that unbind can remove the click listener set on this view.
     */
    private View clearButtonView;

    public ConcernTabFragment_ViewBinding(ConcernTabFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // Each required lookup throws when the view is absent or of another type, and the error
        // message names the field.
        target.etSearchInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'etSearchInput'",
                EditText.class);
        target.btnSearchLogo = Utils.findRequiredViewAsType(source, R.id.btn_search_logo, "field 'btnSearchLogo'",
                Button.class);

        // The clear button is looked up once and serves both as the field's value and as the click
        // source.
        View view = Utils.findRequiredView(source, R.id.rl_search_clean, "field 'rlSearchClean' and method 'onClick'");
        target.rlSearchClean = Utils.castView(view, R.id.rl_search_clean, "field 'rlSearchClean'",
                RelativeLayout.class);
        clearButtonView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        target.srlCircleList = Utils.findRequiredViewAsType(source, R.id.srl_circle_list, "field 'srlCircleList'",
                SwipeRefreshLayout.class);
        target.flCircleContainer = Utils.findRequiredViewAsType(source, R.id.fl_circle_container,
                "field 'flCircleContainer'", FrameLayout.class);
        target.rvCircleList = Utils.findRequiredViewAsType(source, R.id.rv_circle_list, "field 'rvCircleList'",
                RecyclerView.class);
        target.ibIndex = Utils.findRequiredViewAsType(source, R.id.ib_index, "field 'ibIndex'", IndexBar.class);
        target.tvIndexHint = Utils.findRequiredViewAsType(source, R.id.tv_index_hint, "field 'tvIndexHint'",
                TextView.class);

        target.flSearchContainer = Utils.findRequiredViewAsType(source, R.id.fl_search_container,
                "field 'flSearchContainer'", FrameLayout.class);
        target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'",
                RecyclerView.class);
        target.ibSearchIndex = Utils.findRequiredViewAsType(source, R.id.ib_search_index, "field 'ibSearchIndex'",
                IndexBar.class);
        target.tvSearchIndexHint = Utils.findRequiredViewAsType(source, R.id.tv_search_index_hint,
                "field 'tvSearchIndexHint'", TextView.class);

        target.tvSearchTip = Utils.findRequiredViewAsType(source, R.id.tv_search_tip, "field 'tvSearchTip'",
                TextView.class);
    }

    /**
     * Throws on a second call because target is cleared first. It then nulls every view field,
     * removes the click listener, and finally unbinds the base class.
     */
    @Override
    public void unbind()
    {
        ConcernTabFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSearchInput = null;
        target.btnSearchLogo = null;
        target.rlSearchClean = null;
        target.srlCircleList = null;
        target.flCircleContainer = null;
        target.rvCircleList = null;
        target.ibIndex = null;
        target.tvIndexHint = null;

        target.flSearchContainer = null;
        target.rvSearchList = null;
        target.ibSearchIndex = null;
        target.tvSearchIndexHint = null;

        target.tvSearchTip = null;

        clearButtonView.setOnClickListener(null);
        clearButtonView = null;

        super.unbind();
    }
}
