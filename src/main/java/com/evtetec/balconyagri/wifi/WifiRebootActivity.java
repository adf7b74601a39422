/*
 * Reboots the router and then closes. On the first onResume, an AsyncTask sends a GET for
 * WzdEndRpm.htm?Reboot=Reboot, using the same Referer and cookie as the wizard requests. When the
 * request returns, the activity finishes. Meanwhile an indeterminate progress bar is shown.
 */
package com.evtetec.balconyagri.wifi;

import android.framework.context.SuperActivity;
import android.network.cookie.CookieHelper;
import android.network.http.HTTPHelper;
import android.network.http.HTTPHelper.HttpType;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;

import org.apache.http.client.methods.HttpUriRequest;

public class WifiRebootActivity extends SuperActivity {

  private ProgressBar progressBar;
  /**
   * It is set before the task starts, so a resume while the request is in flight sends no second
   * reboot; a new activity instance starts with false again.
   */
  private boolean rebootSent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_wifi_reboot);
  }

  @Override
  protected void onPrepareData(Bundle savedInstanceState) {
    super.onPrepareData(savedInstanceState);
  }

  @Override
  protected void onPrepareView() {
    super.onPrepareView();
    
    setDisplayHomeAsUpEnabled(true);
    setDisplayShowHomeEnabled(false);
    progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
    // No progress value is ever set; the bar keeps spinning until the screen closes.
    progressBar.setIndeterminate(true);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The reboot is sent on the first resume only.
    if (rebootSent)
      return;
    rebootSent = true;
    new AsyncTask<Void, Void, String>() {

      @Override
      protected String doInBackground(Void... arg0) {

        String url =
          GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdEndRpm.htm?Reboot=Reboot";
        HttpUriRequest request = HTTPHelper.createHttpUriRequest(HttpType.get, url);
        request.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");

        String cookie =
          "tLargeScreenP=1; subType=pcSub; tPlatform=1; "
            + "Authorization=Basic%20BASIC_AUTH_PLACEHOLDER; " + "ChgPwdSubTag=";
        CookieHelper.addCookieHeader(request, cookie);
        
        // The request runs on the background thread, and the body becomes onPostExecute's
        // argument.
        return HTTPHelper.getString(request);
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The result is not inspected, so the screen closes whatever the router answered.
        finish();
      }

    }.execute();
  }

}
