package com.welnozo.passport.ui.fragment.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment_ViewBinding;
import com.welnozo.system.R;

public class DetailFragment_ViewBinding extends AbsSwipeBackFragment_ViewBinding {
    private DetailFragment target;

    /**
     * Looks up every bound view; a missing id fails at once instead of leaving a null field.
     */
    public DetailFragment_ViewBinding(DetailFragment target, View source) {
        super(target, source);
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        DetailFragment target = this.target;
        // Unbinding twice is an error, so teardown code must call this once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so a second call hits the check above.
        this.target = null;
        target.progressBar = null;
        target.webView = null;
        super.unbind();
    }
}
