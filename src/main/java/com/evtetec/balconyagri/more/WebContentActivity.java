package com.evtetec.balconyagri.more;

import android.framework.context.SuperActivity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.balconyagri.app.GlobalState;

/**
 * Shows the page web_url under the title web_title.
 */
public class WebContentActivity extends SuperActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// links open here rather than in a browser
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("web_title"));
		webView.loadUrl(getIntent().getStringExtra("web_url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
