/*
 * Drives the router's setup pages as a wizard of plain HTTP GETs. Every task builds its own
 * request to the configured router URL, with a Referer pointing to the WzdWlanTypeRpm.htm page and
 * a fixed cookie string added through CookieHelper. The constructor registers the open request
 * ahead of the wlan-type request. The wlan-type task returns code 10 together with the page body,
 * and WifiConfigActivity checks for that code to continue. siteSurveyTask is built but never
 * registered.
 */
package com.evtetec.balconyagri.wifi;

import android.framework.module.Wizard;
import android.framework.module.Wizard.WizardTask;
import android.framework.module.Wizard.WizardTaskResult;
import android.network.cookie.CookieHelper;
import android.network.http.HTTPHelper;
import android.network.http.HTTPHelper.HttpType;

import org.apache.http.client.methods.HttpUriRequest;

import com.evtetec.balconyagri.app.GlobalState;

public class SetWifiWizard extends Wizard {

  /**
   * The response body is read and dropped, and null is returned, so this step passes no code on.
   */
  private final WizardTask openTask = new WizardTask() {

    @Override
    public WizardTaskResult onWizard(int lastResult) throws Exception {

      String url = GlobalState.getConfig().getRouterUrl();
      HttpUriRequest request = HTTPHelper.createHttpUriRequest(HttpType.get, url);
      request.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");

      // Differs from the other tasks' cookie only in ending with ChgPwdSubTag=true instead of an
      // empty ChgPwdSubTag.
      String cookie =
        "tLargeScreenP=1; subType=pcSub; tPlatform=1; "
          + "Authorization=Basic%20BASIC_AUTH_PLACEHOLDER; " + "ChgPwdSubTag=true";
      CookieHelper.addCookieHeader(request, cookie);

      HTTPHelper.getString(request);

      return null;
    }
  };

  private final WizardTask wlanTypeTask = new WizardTask() {

    @Override
    public WizardTaskResult onWizard(int lastResult) throws Exception {

      // The query fixes opmode=5, ClientId=0 and wlanpage=1; the Next value is sent exactly as
      // written.
      String url =
        GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm?opmode=5&Next=%CF%C2%D2%BB%B2%BD&ClientId=0&wlanpage=1";
      HttpUriRequest request = HTTPHelper.createHttpUriRequest(HttpType.get, url);
      request.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");

      String cookie =
        "tLargeScreenP=1; subType=pcSub; tPlatform=1; "
          + "Authorization=Basic%20BASIC_AUTH_PLACEHOLDER; " + "ChgPwdSubTag=";
      CookieHelper.addCookieHeader(request, cookie);

      String response = HTTPHelper.getString(request);

      // Code 10 with the page body; WifiConfigActivity.onInterrupt tests for 10 and calls
      // follow(true).
      return new WizardTaskResult(10, response);
    }
  };

  // Not registered in the wizard
  private final WizardTask siteSurveyTask = new WizardTask() {

    @Override
    public WizardTaskResult onWizard(int lastResult) throws Exception {

      String url =
        GlobalState.getConfig().getRouterUrl() + "/userRpm/popupSiteSurveyRpm.htm?wzd=2";
      HttpUriRequest request = HTTPHelper.createHttpUriRequest(HttpType.get, url);
      request.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");

      String cookie =
        "tLargeScreenP=1; subType=pcSub; tPlatform=1; "
          + "Authorization=Basic%20BASIC_AUTH_PLACEHOLDER; " + "ChgPwdSubTag=";
      CookieHelper.addCookieHeader(request, cookie);

      String response = HTTPHelper.getString(request);

      return new WizardTaskResult(3, response);
    }
  };

  public SetWifiWizard() {
    // siteSurveyTask is not in this call, so its request is never sent by this wizard.
    registerWizardTask(openTask, wlanTypeTask);
  }

}
