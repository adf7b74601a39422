/*
 * Joins the router to a network picked on an earlier screen and passed in as the "wifi_info"
 * extra. A confirm dialog starts a background task that sends two GET requests to the router's
 * configuration pages. The reply to the first is parsed for the network's key type. The second
 * submits the network with that key type and the typed password. A non-empty reply opens
 * WifiRebootActivity, sets result code 2 and finishes; otherwise a toast reports failure.
 */
package com.evtetec.balconyagri.wifi;

import android.assist.Assert;
import android.assist.Log;
import android.framework.AppGlobals;
import android.framework.context.SuperActivity;
import android.helper.DialogHelper;
import android.helper.WifiSurveyHelper;
import android.network.cookie.CookieHelper;
import android.network.http.HTTPHelper;
import android.network.http.HTTPHelper.HttpType;
import android.content.DialogInterface;
import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.ItemRecord;

import org.apache.http.client.methods.HttpUriRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WifiSetActivity extends SuperActivity implements
		View.OnClickListener {
	private TextView wifiNameText;
	EditText passwordInput;
	private Button connectButton;

	/**
	 * Chosen network; when null, the name stays blank and neither router request is sent.
	 */
	ItemRecord wifiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_wifi_set);
		if (wifiInfo != null) {
			wifiNameText.setText(wifiInfo.detail);
		}
	}

	@Override
	protected void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);

		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
		// A missing extra gives null, and an extra of another Serializable type fails the cast.
		wifiInfo = (ItemRecord) getIntent().getSerializableExtra("wifi_info");
	}

	@Override
	protected void onPrepareView() {
		super.onPrepareView();

		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
		wifiNameText = (TextView) findViewById(R.id.tv_wifi_name);
		passwordInput = (EditText) findViewById(R.id.et_wifi_pass);
		connectButton = (Button) findViewById(R.id.bt_conn_wifi);
		connectButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_conn_wifi:
			// The positive listener runs the request task; the negative one only dismisses the
			// dialog.
			DialogHelper.showAlertDialog(this,
					AppGlobals.getString(R.string.title_dialog_prompt),
					AppGlobals.getString(R.string.alert_conn_wifi),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Stays up until onPostExecute hides it.
							showWaitting();

							new AsyncTask<Void, Void, String>() {
								@Override
								protected String doInBackground(Void... params) {
									String encryptType = null;
									String url = null;
									if (wifiInfo != null) {
										// detail, label, level and count fill the newBridgessid,
										// newBrdgeBssid, EncryptType and channel parameters, each
										// URL-encoded; the remaining fields are fixed.
										url = GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanClientRpm.htm?newBridgessid=" + encodeParam(wifiInfo.detail) + "&newBrdgeBssid=" + encodeParam(wifiInfo.label) + "&EncryptType=" + encodeParam(wifiInfo.level) + "&channel=" + encodeParam(wifiInfo.count) + "&ssid=&curRegion=0&BrlChannel=8&chanWidth=2&mode=1&wrr=0&sb=0&select=0&rate=2&addr_type=0";
										HttpUriRequest req = HTTPHelper.createHttpUriRequest(HttpType.get, url);
										req.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");
										// The same fixed cookie header goes with both requests.
										CookieHelper.addCookieHeader(req, "tLargeScreenP=1; subType=pcSub; tPlatform=1; Authorization=Basic%20YWRtaW46MTIzNDU2; ChgPwdSubTag=");
										String content = HTTPHelper.getString(req);
										
										if(Assert.notEmpty(content)){
											// Only the text before the first closing script tag is
											// parsed, with its whitespace stripped.
											String[] scripts = content.split("</script>");
											if(Assert.notEmpty(scripts)){
												content = WifiSurveyHelper.stripWhitespace(scripts[0]);
												
												if(Assert.notEmpty(content)){
													// The first script holds an array literal; its fifth entry is the key type
													int index = content.indexOf("(");
													// Keeps the text after the first "(" and drops the
													// last six characters; for "A(a,b,c,d,k,0,0);" that
													// is "a,b,c,d,k", whose fifth entry "k" becomes
													// encryptType. The bound check keeps the start at or
													// before the end, so substring cannot throw.
													if(index >= 0 && index < content.length() - 6){
														index++;
														content = content.substring(index,content.length()-6);
														
														Log.d("WifiSetActivity", content);
														
														if(Assert.notEmpty(content)){
															String[] strs = content.split(",");
															// With fewer than five entries encryptType stays
															// null, the second request is skipped and the task
															// returns null.
															if(Assert.notEmpty(strs) && strs.length > 4){
																encryptType = strs[4];
															}
														}
													}
												}
											}
										}
									}
									
									String result = null;
									// A parsed key type also means wifiInfo was non-null, so the
									// fields read below are present.
									if(!Assert.isEmpty(encryptType)){
										// keytype carries the parsed entry and keytext the
										// password exactly as typed, both URL-encoded.
										url = GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanClientRpm.htm?brlssid=" + encodeParam(wifiInfo.detail) + "&brlbssid=" + encodeParam(wifiInfo.label) + "&keytype=" + encodeParam(encryptType) + "&keytext=" + encodeParam(passwordInput.getText().toString()) + "&btnValue=1&ClientId=&wlanpage=1";
										HttpUriRequest req = HTTPHelper.createHttpUriRequest(HttpType.get, url);
										req.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");
										CookieHelper.addCookieHeader(req, "tLargeScreenP=1; subType=pcSub; tPlatform=1; Authorization=Basic%20YWRtaW46MTIzNDU2; ChgPwdSubTag=");
										result = HTTPHelper.getString(req);
									}
									
									return result;
								}

								@Override
								protected void onPostExecute(String result) {
									// When the activity is being destroyed the result is dropped
									// and nothing is shown.
									if (!isDestroying()) {
										hideWaitting();
										
										// Any non-empty reply counts as success; its content is
										// not inspected.
										if(Assert.notEmpty(result)){
											Intent intent = new Intent(WifiSetActivity.this, WifiRebootActivity.class);
											WifiSetActivity.this.startActivity(intent);
											// Code 2 with an empty intent is returned to an
											// activity that started this one for a result.
											WifiSetActivity.this.setResult(2, new Intent());
											WifiSetActivity.this.finish();
										}else{
											ToastConsole.show(R.string.toast_connect_wifi_error, new Object[0]);
										}
									}
								}
							}.execute();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Converts the value with String.valueOf, so an int becomes its digits and null becomes
	 * "null", then form-encodes it as UTF-8, turning spaces into "+". Java requires UTF-8 support,
	 * so the catch does not run in practice.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
