/*
 * Shows one web page full-screen: the intent's "web_url" extra is loaded into a WebView built in
 * code, and the "web_title" extra becomes the screen title.
 */
package com.evtetec.balconyagri.more;

import android.framework.context.SuperActivity;
import android.os.Bundle;
import android.webkit.WebView;

import com.evtetec.balconyagri.app.GlobalState;

/**
 * Shows the page web_url under the title web_title.
 */
public class WebContentActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("web_title"));
		webView.loadUrl(getIntent().getStringExtra("web_url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each resume, so the shared reference follows whichever activity came to the
		// front last.
		GlobalState.currentActivity = this;
	}
}
