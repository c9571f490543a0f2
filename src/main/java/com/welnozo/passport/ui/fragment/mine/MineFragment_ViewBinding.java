/*
 * Butter Knife binding for MineFragment. The constructor looks up each annotated view in the
 * inflated layout, stores it in the fragment's fields, and attaches debounced click listeners that
 * all forward to onChildClick. The six clickable views are also kept here so unbind can detach
 * their listeners. unbind clears the fragment's fields and this object's reference, then calls the
 * superclass unbind. The order is construct, then unbind once; a second unbind throws.
 */
package com.welnozo.passport.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsFragment_ViewBinding;
import com.welnozo.system.R;
import com.ui.RoundedCornerImageView;

public class MineFragment_ViewBinding extends AbsFragment_ViewBinding {
    /**
     * Set to null by unbind; a null value here marks the bindings as already cleared.
     */
    private MineFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners; rlWatchView is the only
     * reference to rl_watch because the fragment has no field for it.
     */
    private View rlAccountView;
    private View rlRoleManageView;
    private View rlSecurityManageView;
    private View rlCreditLianView;
    private View rlCreditSetingView;
    private View rlWatchView;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        // Lets the superclass binding do its own part first.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted string names the field in that error.
        target.splitLine = Utils.findRequiredViewAsType(source, R.id.split_line, "field 'splitLine'", ImageView.class);
        target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", RoundedCornerImageView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.btnRadio = Utils.findRequiredViewAsType(source, R.id.btn_radio, "field 'btnRadio'", ImageView.class);
        View view;
        // Clickable views are found and cast in two steps so the same View is both stored and
        // given a listener; the description names both field and method for the error message.
        view = Utils.findRequiredView(source, R.id.rl_account, "field 'rlAccount' and method 'onChildClick'");
        target.rlAccount = Utils.castView(view, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
        rlAccountView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks briefly after one fires,
        // so a double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_role_manage, "field 'rlRoleManage' and method 'onChildClick'");
        target.rlRoleManage = Utils.castView(view, R.id.rl_role_manage, "field 'rlRoleManage'", RelativeLayout.class);
        rlRoleManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_security_manage, "field 'rlSecurityManage' and method 'onChildClick'");
        target.rlSecurityManage = Utils.castView(view, R.id.rl_security_manage, "field 'rlSecurityManage'", RelativeLayout.class);
        rlSecurityManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_credit_lian, "field 'rlCreditLian' and method 'onChildClick'");
        target.rlCreditLian = Utils.castView(view, R.id.rl_credit_lian, "field 'rlCreditLian'", RelativeLayout.class);
        rlCreditLianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_credit_seting, "field 'rlCreditSeting' and method 'onChildClick'");
        target.rlCreditSeting = Utils.castView(view, R.id.rl_credit_seting, "field 'rlCreditSeting'", RelativeLayout.class);
        rlCreditSetingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildClick(p0);
            }
        });
        target.tvWatchConnected = Utils.findRequiredViewAsType(source, R.id.tv_watch_connected, "field 'tvWatchConnected'", TextView.class);
        // rl_watch is bound only for its click; no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.rl_watch, "method 'onChildClick'");
        rlWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the remaining steps, so any later unbind hits the check above.
        this.target = null;

        // Nulling the fragment's fields drops its references to the destroyed view hierarchy while
        // the fragment instance lives on.
        target.splitLine = null;
        target.imgPortrait = null;
        target.rlHead = null;
        target.tvNickname = null;
        target.nameLayout = null;
        target.tvMobile = null;
        target.btnRadio = null;
        target.rlAccount = null;
        target.rlRoleManage = null;
        target.rlSecurityManage = null;
        target.rlCreditLian = null;
        target.rlCreditSeting = null;
        target.tvWatchConnected = null;

        // Listeners are removed because each one holds the fragment through the captured target.
        rlAccountView.setOnClickListener(null);
        rlAccountView = null;
        rlRoleManageView.setOnClickListener(null);
        rlRoleManageView = null;
        rlSecurityManageView.setOnClickListener(null);
        rlSecurityManageView = null;
        rlCreditLianView.setOnClickListener(null);
        rlCreditLianView = null;
        rlCreditSetingView.setOnClickListener(null);
        rlCreditSetingView = null;
        rlWatchView.setOnClickListener(null);
        rlWatchView = null;

        // Hands off to the superclass binding last.
        super.unbind();
    }
}
