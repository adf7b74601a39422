/*
 * Hosts the home screen: a ViewPager with one page per running device, a row of dot indicators
 * under it, and help and menu buttons. The device list starts from DeviceInfo's cached devices in
 * onCreate. When event code 3 arrives, which DeviceSettingActivity dispatches after a successful
 * save, the list is reloaded in place and deviceCount, the adapter and the dots are rebuilt.
 * deviceCount must be updated before updatePagerPoints, which builds one dot per device, and
 * selectPoint only acts on the dots that method built. Two back presses within two seconds end the
 * process.
 */
package com.evtetec.balconyagri.main;

import android.algorithm.Maths;
import android.assist.Assert;
import android.content.Context;
import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.IRuntime;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.balconyagri.DrawerActivity;
import com.evtetec.balconyagri.Event;
import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.EventListener;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.DeviceInfo;
import com.evtetec.balconyagri.entity.DeviceLoadListener;
import com.evtetec.balconyagri.entity.UserDevicesInfoEntity;
import com.evtetec.balconyagri.more.WebContentActivity;
import com.umeng.update.c;

import java.util.ArrayList;

public class MainActivity extends DrawerActivity implements View.OnClickListener, EventListener {

	public MainActivity() {
		super(R.string.title_auto_control);
	}

	private ImageButton menuButton;
	private ImageButton helpButton;
	/**
	 * Uptime in ms of the back press that armed the exit; 0 means not armed, and onKeyUp resets it
	 * to 0 before exiting.
	 */
	private long lastBackPressTime;
	
	/* pager point */
	private LinearLayout pagerPoints;
	/**
	 * One ImageView per device, in page order; null when there are fewer than two devices, which
	 * makes selectPoint do nothing.
	 */
	private ArrayList pointViews;
	private int lastPointIndex;
	private int currentPointIndex;
	
	/**
	 * This list object is handed to MainPagerAdapter in onCreate, so onEvent refills it in place
	 * instead of replacing it.
	 */
	ArrayList devicesList = new ArrayList();
	
	private Context context;
	
	/**
	 * Number of running devices; it drives the dots, the last-page test in onPageSelected and the
	 * argument chosen for a().c in onEvent.
	 */
	int deviceCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		
		context = this;
		
		E.sMainActivity = this;
        
        // 获得用户的设备列表信息
		UserDevicesInfoEntity userDevices = DeviceInfo.getCachedDevices();
		// Only a cached list with items replaces the empty default; otherwise deviceCount stays 0
		// and the pager starts empty.
		if (userDevices != null && Assert.notEmpty(userDevices.items)) {
			devicesList = DeviceInfo.getCachedDevices().getRunningDevices();
			if (devicesList != null) {
				deviceCount = devicesList.size();
			}
		}
		
		setDisplayHomeAsUpEnabled(false);
		
		helpButton = (ImageButton) findViewById(R.id.btn_help);
		helpButton.setOnClickListener(this);
		
		// 设置menu按钮的click
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);
		
		// configure the sliding menu
		a().b(1);
		a().c(0);
		a().a(R.layout.menu_frame);
		a().d(R.drawable.shadowright);
		a().i();
		
		/* pager point */
		updatePagerPoints();
		
		
		viewPager = (ViewPager) findViewById(R.id.vp_devices);
		pagerAdapter = new MainPagerAdapter(iSupportFragmentManager(), devicesList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
				// Example: with 3 devices, selecting position 2 passes 1, and positions 0 or 1
				// pass 0.
				if(position == deviceCount -1){
					a().c(1);
				}else {
					a().c(0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
		});
		
		// selectPoint(0) also lights the first dot; with one device pointViews is null, so only
		// the page is set.
		if (deviceCount > 0) {
			viewPager.setCurrentItem(0);
			selectPoint(0);
		}
		
		c.a();
		c.b(GlobalState.sMainActivity);
        
        // listen for the reload devices event
        EventDispatcher.register(3, this);
	}
	
	ViewPager viewPager;
	MainPagerAdapter pagerAdapter;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	private float pagerOffset = 0;

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.unregister(this);
	}
	
	/* pager point */
	final void updatePagerPoints() {
		pagerPoints = (LinearLayout) findViewById(R.id.ll_pager_points);
		// Clearing first lets this run again after a reload without doubling the dots.
		pagerPoints.removeAllViews();
		// A single device gets no dots: deviceCount 1 leaves the row empty and pointViews null.
		if (deviceCount > 1) {
			int padding = Maths.dipInt(5);
			pointViews = new ArrayList();
			// Both indexes reset to 0 because every new dot starts unselected and callers select
			// page 0 next.
			lastPointIndex = 0;
			currentPointIndex = 0;
			for(int i = 0; i < deviceCount; i++) {
				ImageView pVIView = new ImageView(this);
				pVIView.setPadding(padding, padding, padding, padding);
				pVIView.setImageResource(R.drawable.pager_point);
				pagerPoints.addView(pVIView);
				pointViews.add(pVIView);
			}
		}
		else {
			pointViews = null;
		}
	}
	
	private void selectPoint(int currentIndex) {
		if (pointViews != null) {
			// Example: moving from page 0 to 2 restores dot 0 and lights dot 2. On the first call
			// both indexes are 0, and because the highlight is set after the reset, that dot stays
			// lit.
			lastPointIndex = currentPointIndex;
			currentPointIndex = currentIndex;
			
			ImageView lastPointView = (ImageView) pointViews.get(lastPointIndex);
			lastPointView.setImageResource(R.drawable.pager_point);
			
			ImageView currentPointView = (ImageView) pointViews.get(currentPointIndex);
			currentPointView.setImageResource(R.drawable.pager_point_h);
		}	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_help: {
			Intent intent = new Intent(this, WebContentActivity.class);
			Bundle bundle = new Bundle();
			// The help page sits under the app config's base URL and is passed as the web_url and
			// web_title extras, the same keys the other web launches here use.
			bundle.putString("web_url", IRuntime.obtainAppConfig().getBaseUrl() + "mobile/help-app.html");
			bundle.putString("web_title", E.getString(R.string.title_help));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.btn_menu:
			b();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			long currTime = SystemClock.uptimeMillis();
			int backSpan = 2000;
			// Example: a press at 10000 ms arms the exit. Another press at 11500 ms is 1500 ms
			// later, under 2000, so the process exits. A press at 12500 ms instead falls through
			// and, if c() returns false, shows the toast again and re-arms.
			if(lastBackPressTime > 0 && (currTime - lastBackPressTime) < backSpan) {
				lastBackPressTime = 0;
				GlobalState.currentActivity = null;
				System.exit(0);
			}
			else if (c()) {
                b();
            }
            else {
				ToastConsole.show(R.string.toast_exit);
				lastBackPressTime = currTime;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
            b();
        }
		else {
			handled = super.onKeyUp(keyCode, event);
		}
		
		return handled;
    }

	@Override
	public final void onEvent(int eventCode, Event event) {
		switch(eventCode) {
		case 3:
			// Code 3 is the one registered in onCreate and dispatched by DeviceSettingActivity
			// after a save.
			DeviceInfo.loadDevices(new DeviceLoadListener() {
				@Override
				public void onLoaded(UserDevicesInfoEntity result) {
					// Clearing and refilling in place keeps the list the adapter holds in step
					// with this field.
					if (devicesList != null)
						devicesList.clear();
					else
						devicesList = new ArrayList();
					
					if (Assert.notEmpty(result.getRunningDevices()))
						devicesList.addAll(result.getRunningDevices());

					if (pagerAdapter != null) {
						// The adapter returns POSITION_NONE, so this rebuilds every page from the
						// refilled list.
						pagerAdapter.notifyDataSetChanged();
						// The count is set before updatePagerPoints because the dot row is built
						// from it.
						deviceCount = Assert.notEmpty(devicesList) ? devicesList.size() : 0;
						updatePagerPoints();
						if (deviceCount > 0 && viewPager != null) {
							viewPager.setCurrentItem(0);
							selectPoint(0);
						}
					}
					
					// Zero or one device takes the same argument onPageSelected passes on the last
					// page, since a single page is also the last one.
					if (deviceCount == 1 || deviceCount == 0)
						a().c(1);
					else
						a().c(0);
				}

				@Override
				public void onFailed(String msg) {
					// On failure the list keeps its previous contents, and the pager and dots are
					// resynced to it the same way as after a load.
					if (pagerAdapter != null) {
						pagerAdapter.notifyDataSetChanged();
						deviceCount = Assert.notEmpty(devicesList) ? devicesList.size() : 0;
						updatePagerPoints();
						if (deviceCount > 0 && viewPager != null) {
							viewPager.setCurrentItem(0);
							selectPoint(0);
						}
					}
					
					if (deviceCount == 1 || deviceCount == 0)
						a().c(1);
					else
						a().c(0);
				}
				
			});
			break;
		default:
			break;
		}
	}
	
}
