package com.welnozo.passport.ui.fragment.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welnozo.passport.ui.fragment.AbsSwipeBackFragment;
import com.welnozo.system.R;

/**
 * Shows one web page full-screen with a title and a load progress bar; the title and URL arrive as
 * arguments and are read back in onCreate.
 */
public class DetailFragment extends AbsSwipeBackFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_URL = "arg_url";
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.web_view) WebView webView;
    private String title;
    private String url;
    private boolean viewDestroyed;

    public static DetailFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateProgress(int newProgress) {
        // Callbacks from the WebView can still arrive after onDestroyView, when the bound views
        // are gone; this flag drops them.
        if (viewDestroyed) return;
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Progress runs 0..100 against setMax(100), so reaching 100 means the page finished
            // and the bar is hidden for good.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override protected int getLayoutResID() {return R.layout.fragment_detail;}

    @Override protected void initView() {
        // A missing title argument is shown as an empty title rather than passing null on.
        setTitle(title == null ? "" : title);
        hideMenu();
        viewDestroyed = false;
        progressBar.setMax(100);
        // 设置运行JS代码和缩放功能
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
            }
        });
        // 使当前网页在指定的webview里面加载，否则会调用系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false after the view is gone leaves the request to the WebView's
                // default handling instead of loading into a dead view.
                if (viewDestroyed) return false;
                // Loading every link here keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is non-null only when the fragment was built through newInstance.
        this.title = bundle.getString(ARG_TITLE);
        this.url = bundle.getString(ARG_URL);
    }

    @Override public void onDestroyView() {
        // Set before the superclass tears down the bindings, so any callback racing the teardown
        // sees the flag first.
        viewDestroyed = true;
        webView.destroy();
        super.onDestroyView();
    }
}
