/*
 * Shows the scanned query address in a WebView with JavaScript enabled, under a fixed title.
 */
package com.welnozo.system;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 防伪查询结果：在网页中打开扫描到的查询地址
 */
public class QueryWebActivity extends BaseAfterLoginActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initNavBar("查询结果");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view.
		webView.setWebViewClient(new WebViewClient());
		// A missing "result" extra becomes the text "null" through String.valueOf.
		webView.loadUrl(String.valueOf(getIntent().getExtras().getSerializable("result")));
	}
}
