/*
 * Sets up the application when it starts. It installs the crash handler, a filter for pulled
 * replies and the shared loading drawable. It then registers a callback on the push client object
 * that receives PushMessage objects. The callback parses each message body as JSON and, according
 * to its "$alert" field, either dispatches a numbered event through EventDispatcher or shows a
 * logout prompt. The type code used in each dispatch must equal the type code of the event built
 * for it.
 */
package com.evtetec.balconyagri.app;

import android.app.AlertDialog;
import android.assist.CrashHandler;
import android.assist.Log;
import android.content.Context;
import android.content.DialogInterface;
import android.extend.wait.Waitting;
import android.framework.E;
import android.framework.context.SuperActivity;
import android.framework.context.SuperApp;
import android.framework.pullover.Pullover;
import android.helper.AccountManager;
import android.helper.DialogHelper;
import android.helper.PushMessage;
import android.json.JSONHelper;
import android.os.Handler;

import com.evtetec.balconyagri.DeviceStateEvent;
import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.FactorsEvent;
import com.evtetec.balconyagri.IrrigateEvent;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.DoneListener;
import com.evtetec.balconyagri.entity.UserInfoLoader;
import com.evtetec.balconyagri.filter.BalconyAgriPulledFilter;
import com.umeng.message.h;
import com.umeng.message.l;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends SuperApp {
	static String tag = "SuperApp";
	private h pushClient;

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
		// Every pulled reply passes the app's filter of server codes.
		Pullover.setPulledFilter(new BalconyAgriPulledFilter());

		Waitting.initWaitting(E
				.getDrawable(R.drawable.loading_drawable));

		pushClient = h.a(this);
		pushClient.h();
		pushClient.a(new l() {
			@Override
			public void a(final PushMessage msg) {
				// The work is posted to the main looper, so JSON handling, listeners and dialogs
				// all run on the main thread, whatever thread delivered the message.
				Handler handler = new Handler(App.this.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						try {
							Log.d(tag, msg.content);
							// A body that is not a JSON object throws JSONException; the catch
							// below logs it and the message is dropped.
							JSONObject data = new JSONObject(msg.content);
							String alert = JSONHelper.optString(data, "$alert");
							// Alerts that match none of the branches are ignored.
							if ("DataUpdated".equals(alert)) {
								String dataType = JSONHelper.optString(data,
										"$method");
								// These data-refresh events carry no payload. getUserInfo first
								// reloads the user info and dispatches 4 only once that load
								// reports done.
								if ("getUserDevicesInfo".equals(dataType)) {
									EventDispatcher.dispatch(3);
								} else if ("getPlantsInfo".equals(dataType)) {
									EventDispatcher.dispatch(5);
								} else if ("getUserInfo".equals(dataType)) {
									UserInfoLoader.loadUserInfo(new DoneListener() {
										public void onDone() {
											EventDispatcher.dispatch(4);
										}
									});
								}
							} else if ("FactorsUpdated".equals(alert)) {
								FactorsEvent evt = new FactorsEvent();
								evt.deviceId = JSONHelper.optString(data, "$deviceID");
								evt.label = JSONHelper.optString(data, "$ec");
								evt.temperature = JSONHelper.optString(data, "$temperature");
								evt.humidity = JSONHelper.optString(data, "$humidity");
								// The payload type and the code must agree, both 1 here. A
								// mismatch throws a RuntimeException, which the JSONException
								// catch does not handle.
								EventDispatcher.dispatch(1, evt);
							} else if ("IrrigateStateChanged".equals(alert)) {
								IrrigateEvent evt = new IrrigateEvent();
								evt.deviceId = JSONHelper.optString(data, "$deviceID");
								evt.taskId = JSONHelper.optString(data, "$taskID");
								evt.type = JSONHelper.optInt(data, "$type");
								evt.state = JSONHelper.optInt(data, "$state");
								EventDispatcher.dispatch(2, evt);
							} else if ("UserExpired".equals(alert)) {
								// From here on, msg refers to this string, not to the PushMessage
								// parameter.
								final String msg = JSONHelper.optString(data, "$msg");
								// When no current activity is recorded, the main activity is used
								// and stored as the current one. Either way the cast requires a
								// SuperActivity.
								if (GlobalState.currentActivity == null) {
									GlobalState.currentActivity = E.sMainActivity;
								}
								DialogHelper.showAlertDialog(
										(SuperActivity) GlobalState.currentActivity,
										E.getString(R.string.title_dialog_prompt),
										msg,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Confirming closes the dialog and then forces
												// logout; the dialog is given null as its other
												// listener.
												dialog.dismiss();
												AccountManager.forceLogout();
											}
										}, null);

							} else if ("DeviceOnline".equals(alert)) {
								DeviceStateEvent evt = new DeviceStateEvent();
								evt.deviceId = JSONHelper.optString(data,
										"$deviceID");
								evt.state = JSONHelper.optInt(data, "$state");
								EventDispatcher.dispatch(6, evt);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(App.tag, e);
						}
					}
				});
			}
		});
	}

	/**
	 * Builds and shows a two-button dialog using the confirm and cancel string resources. Either
	 * listener may be null, and that button then only closes the dialog.
	 */
	public static void showConfirmDialog(Context context, String title,
			String message,
			DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancleClickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);

		builder.setPositiveButton(R.string.btn_confirm, okClickListener);

		builder.setNegativeButton(R.string.btn_cancel, cancleClickListener);

		AlertDialog alerDialog = builder.create();
		alerDialog.show();
	}

}
