/*
 * Shows a market screen of four image tiles, sized as squares half the screen width, that each
 * open the same mall reservation page in WebContentActivity. The tiles are looked up and sized in
 * onPrepareView and share one click handler.
 */
package com.evtetec.balconyagri.more;

import android.content.Intent;
import android.framework.E;
import android.framework.context.SuperActivity;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;

/**
 * 农场超市activity
 *
 */
public class FarmerMarketActivity extends SuperActivity implements View.OnClickListener {

	private ImageView gardenView;
	private ImageView sproutView;
	private ImageView deviceView;
	private ImageView othersView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_farmer_market);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}
	
	@Override
	protected void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);
	}
	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		gardenView = (ImageView) findViewById(R.id.iv_garden);
		sproutView = (ImageView) findViewById(R.id.iv_sprout);
		deviceView = (ImageView) findViewById(R.id.iv_device);
		othersView = (ImageView) findViewById(R.id.iv_others);
		
		DisplayMetrics dMetrics = E.getDisplayMetrics();
		// Example: a screen 1080 px wide gives 540 - 2 = 538 px squares.
		int size = dMetrics.widthPixels/2 -2;
		// One LayoutParams instance is shared by all four tiles, so changing it would resize every
		// tile.
		android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(size,size);
		gardenView.setLayoutParams(lParams);
		sproutView.setLayoutParams(lParams);
		deviceView.setLayoutParams(lParams);
		othersView.setLayoutParams(lParams);
		
		gardenView.setOnClickListener(this);
		sproutView.setOnClickListener(this);
		deviceView.setOnClickListener(this);
		othersView.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// All four tiles fall through to the same action; which tile is tapped does not change the
		// page opened.
		case R.id.iv_garden:
		case R.id.iv_sprout:
		case R.id.iv_device:
		case R.id.iv_others:
			Intent intent = null;
			intent = new Intent(this, WebContentActivity.class);
			Bundle bundle = new Bundle();
			// The page is the stored mall URL with /reserve.html appended, looked up through
			// UserPrefs.load() when the tile is tapped.
			bundle.putString("web_url", UserPrefs.load().mallUrl+"/reserve.html");
			bundle.putString("web_title", E.getString(R.string.title_mall));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
