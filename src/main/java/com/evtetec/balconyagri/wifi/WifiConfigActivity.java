/*
 * Router Wi-Fi setup entry screen. Next shows a waiting state and starts a SetWifiWizard, which
 * was created in onPrepareData with this activity as its listener. An interrupt with code 10 lets
 * the wizard go on, and any other interrupt hides the waiting state. When the wizard finishes, a
 * Wi-Fi scan runs and its list is passed to WifiSelectActivity for a result. That result closes
 * this screen only when a network was set.
 */
package com.evtetec.balconyagri.wifi;

import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.context.SuperActivity;
import android.framework.module.Wizard.OnWizawrdListener;
import android.framework.module.Wizard.WizardTaskResult;
import android.helper.WifiSurveyCallback;
import android.helper.WifiSurveyHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtetec.balconyagri.R;

import java.util.ArrayList;

public class WifiConfigActivity extends SuperActivity implements OnWizawrdListener,
  View.OnClickListener {
  
  private Button nextButton;
  private SetWifiWizard wizard;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_wifi);
  }

  @Override
  protected void onPrepareData(Bundle savedInstanceState) {
    super.onPrepareData(savedInstanceState);

    // The listener is set here so that onInterrupt and onFinish reach this screen.
    wizard = new SetWifiWizard();
    wizard.setOnWizawrdListener(this);
  }

  @Override
  protected void onPrepareView() {
    super.onPrepareView();

    setDisplayHomeAsUpEnabled(true);
    setDisplayShowHomeEnabled(false);
    nextButton = (Button) findViewById(R.id.bt_next);
    nextButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_next:
        // The waiting state stays up through the wizard and the scan; it is taken down by a non-10
        // interrupt or by the scan result.
        showWaitting();
        if (wizard == null) {
          wizard = new SetWifiWizard();
        }
        wizard.start();
        break;
    }
  }
  
  /**
   * Request code for the list screen, matched in onActivityResult.
   */
  private static final int REQ_WIFI_SELECT = 1;

  @Override
  public void onFinish() {
    WifiSurveyHelper.scanWifi(new WifiSurveyCallback() {

      @Override
      public void onSurveyResult(ArrayList wifiList) {
        // A scan that returns while the screen is being destroyed opens nothing and leaves the
        // waiting state as it is.
        if (!isDestroying()) {
          hideWaitting();

          // 显示wifi查询列表
          Intent intent = new Intent(WifiConfigActivity.this, WifiSelectActivity.class);
          intent.putExtra("wifi_list", wifiList);
          startActivityForResult(intent, REQ_WIFI_SELECT);
        }
      }
    });    
  }

  @Override
  public void onInterrupt(WizardTaskResult lastResult) {
    // Code 10 hands on the wlan-type page: the steps go on, and the scan begins once all are
    // done.
    if (lastResult != null && lastResult.code == 10) {
      wizard.follow(true);
    } else {
      // Any other code, or a null result, stops the flow here and only removes the waiting state.
      hideWaitting();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    switch (requestCode) {
      // Only a network that was set closes this screen; backing out of the list keeps it.
      case REQ_WIFI_SELECT:
        // WifiSelectActivity returns RES_WIFI_CONNECTED only after WifiSetActivity reported 2 back
        // to it.
        if (resultCode == WifiSelectActivity.RES_WIFI_CONNECTED) {
          ToastConsole.show(E.getString(R.string.toast_connect_wifi));
          finish();
        }
        break;
    }
  }

}
