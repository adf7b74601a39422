/*
 * Stand-in for the Flurry analytics SDK (not served): every call is only logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	/**
	 * Each public method here only logs its call; the Flurry SDK records the calls and sends them
	 * to its servers.
	 */
	private static void log(String text) {
		Log.i(TAG, text);
	}

	public static void setLogEnabled(boolean enabled) {
		log("setLogEnabled " + enabled);
	}

	public static void setLogLevel(int level) {
		log("setLogLevel " + level);
	}

	public static void setLogEvents(boolean enabled) {
		log("setLogEvents " + enabled);
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
		log("setCaptureUncaughtExceptions " + capture);
	}

	public static void setVersionName(String versionName) {
		log("setVersionName " + versionName);
	}

	public static void setReportLocation(boolean report) {
		log("setReportLocation " + report);
	}

	public static void setContinueSessionMillis(long millis) {
		log("setContinueSessionMillis " + millis);
	}

	/**
	 * apiKey is ignored here; the Flurry SDK uses it to identify the app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		log("onStartSession " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		log("onEndSession " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		log("logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> params) {
		log("logEvent " + eventId + " " + params);
	}

	public static void logEvent(String eventId, boolean timed) {
		log("logEvent " + eventId + " timed=" + timed);
	}

	public static void logEvent(String eventId, Map<String, String> params, boolean timed) {
		log("logEvent " + eventId + " " + params + " timed=" + timed);
	}

	public static void endTimedEvent(String eventId) {
		log("endTimedEvent " + eventId);
	}

	public static void endTimedEvent(String eventId, Map<String, String> params) {
		log("endTimedEvent " + eventId + " " + params);
	}

	public static void onError(String errorId, String message, Throwable throwable) {
		log("onError " + errorId + " " + message);
	}

	public static void onPageView() {
		log("onPageView");
	}

	public static void setAge(int age) {
		log("setAge " + age);
	}

	public static void setGender(byte gender) {
		log("setGender " + gender);
	}

	public static void setUserId(String userId) {
		log("setUserId " + userId);
	}
}
