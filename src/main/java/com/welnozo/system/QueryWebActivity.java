package com.welnozo.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 防伪查询结果：在网页中打开扫描到的查询地址
 */
public class QueryWebActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		View navBarLayout = findViewById(R.id.navBar_Layout);
		((TextView) navBarLayout.findViewById(R.id.tv_title)).setText("查询结果");
		navBarLayout.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(String.valueOf(getIntent().getExtras().getSerializable("result")));
	}
}
