/*
 * Lists scanned Wi-Fi networks and passes a chosen one on to WifiSetActivity. The list from the
 * "wifi_list" extra, and each list from the refresh button's rescan, is copied into displayList,
 * the list object handed to WifiListAdapter. A tap sends that entry's ItemRecord to
 * WifiSetActivity with request code 2. When that screen answers 2, this one returns
 * RES_WIFI_CONNECTED and closes.
 */
package com.evtetec.balconyagri.wifi;

import android.assist.Assert;
import android.content.Intent;
import android.framework.context.SuperActivity;
import android.helper.WifiSurveyCallback;
import android.helper.WifiSurveyHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.ItemRecord;

import java.util.ArrayList;

public class WifiSelectActivity extends SuperActivity implements View.OnClickListener {

  private ListView listView;
  private WifiListAdapter adapter;

  private Button refreshButton;

  /**
   * WifiConfigActivity tests for this value; backing out sends no result from here.
   */
  public static final int RES_WIFI_CONNECTED = 1;

  ArrayList wifiList;
  /**
   * It stays one object, refilled in place, because the adapter was given this instance; the null
   * guard in showWifiList is the only place that replaces it.
   */
  ArrayList displayList = new ArrayList();
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_wifi_list);
    // It reads wifiList and calls the adapter, so it relies on onPrepareData and onPrepareView
    // having already run.
    showWifiList(wifiList);
  }

  @Override
  protected void onPrepareData(Bundle savedInstanceState) {
    super.onPrepareData(savedInstanceState);

    wifiList = (ArrayList) getIntent().getSerializableExtra("wifi_list");
  }

  @Override
  protected void onPrepareView() {
    super.onPrepareView();

    setDisplayHomeAsUpEnabled(true);
    setDisplayShowHomeEnabled(false);
    listView = (ListView) findViewById(R.id.lv_wifi_list);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes displayList, the same list the adapter shows; an empty list or a null entry
        // ignores the tap.
        if (Assert.notEmpty(displayList) && displayList.get(pos) != null) {
          ItemRecord w = (ItemRecord) displayList.get(pos);

          Intent intent = new Intent(WifiSelectActivity.this, WifiSetActivity.class);
          intent.putExtra("wifi_info", w);
          // Request code 2 is the one onActivityResult matches.
          startActivityForResult(intent, 2);
        }
      }
    });

    adapter = new WifiListAdapter(this, displayList, listView);
    listView.setAdapter(adapter);

    refreshButton = (Button) findViewById(R.id.bt_refresh);
    refreshButton.setOnClickListener(this);
  }

  private void showWifiList(ArrayList wifiList) {
    if (displayList == null) {
      displayList = new ArrayList();
    }
    // A null or empty scan keeps the previous entries instead of clearing the screen; for example,
    // a rescan that finds nothing leaves the old list shown.
    if (Assert.notEmpty(wifiList)) {
      displayList.clear();
      displayList.addAll(wifiList);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_refresh:
        showWaitting();
        WifiSurveyHelper.scanWifi(new WifiSurveyCallback() {

          @Override
          public void onSurveyResult(ArrayList wifiList) {
            // A scan that returns while the screen is being destroyed changes nothing.
            if (!isDestroying()) {
              showWifiList(wifiList);
              hideWaitting();
            }
          }
        });
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // WifiSetActivity answers 2 once the router has the network; that is passed up to
      // WifiConfigActivity.
      case 2:
        if (resultCode == 2) {
          setResult(RES_WIFI_CONNECTED, new Intent());
          finish();
        }
        break;
    }
  }
  
}
