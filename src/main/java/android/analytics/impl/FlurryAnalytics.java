/*
 * Adapts the Analytics interface to the Flurry SDK: each method passes its arguments unchanged to
 * the matching static FlurryAgent call, and the class keeps no state of its own. AnalyticsAgent
 * creates it by reflection from the class name RuntimeConfigure supplies, but not in develop mode.
 * It then calls onInit once, before any session or event call reaches this class.
 */
package android.analytics.impl;

import android.analytics.Analytics;
import android.content.Context;
import android.framework.IRuntime;
import android.framework.RuntimeConfigure;
import android.framework.module.Version;
import android.text.format.DateUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics implements Analytics {
	
	@Override
	public void onInit() {
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogLevel(RuntimeConfigure.getInstance().getLogLevel());
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setCaptureUncaughtExceptions(true);
		
		FlurryAgent.setVersionName(Version.getAppVersionName());
		FlurryAgent.setReportLocation(true);
		// 120 * DateUtils.SECOND_IN_MILLIS (1000) gives 120000 ms as the continue-session window
		// passed to Flurry.
		FlurryAgent.setContinueSessionMillis(120 * DateUtils.SECOND_IN_MILLIS);
	}//end onInit

	@Override
	public void onStartSession(Context context) {
		// The second argument comes from IRuntime.getB(). AnalyticsAgent makes this call only when
		// context is not null.
		FlurryAgent.onStartSession(context, IRuntime.getB());
	}//end onStartSession
	
	@Override
	public void onEndSession(Context context) {
		FlurryAgent.onEndSession(context);
	}//end onEndSession

	@Override
	public void logEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}//end logEvent

	@Override
	public void logEvent(String eventId, HashMap params) {
		FlurryAgent.logEvent(eventId, params);
	}//end logEvent
	
	@Override
	public void logEvent(String eventId, boolean timed) {
		FlurryAgent.logEvent(eventId, timed);
	}//end logEvent

	@Override
	public void logEvent(String eventId, Map params, boolean timed) {
		// params may already hold an "event_name" entry that AnalyticsAgent added from
		// EventAgent's name mapping.
		FlurryAgent.logEvent(eventId, params, timed);
	}//end logEvent

	@Override
	public void endTimedEvent(String eventId) {
		FlurryAgent.endTimedEvent(eventId);
	}//end endTimedEvent

	@Override
	public void endTimedEvent(String eventId, Map params) {
		FlurryAgent.endTimedEvent(eventId, params);
	}//end endTimedEvent

	@Override
	public void onError(String errorId, String message, Throwable throwable) {
		FlurryAgent.onError(errorId, message, throwable);
	}//end onError

	@Override
	public void onPageView() {
		FlurryAgent.onPageView();
	}//end onPageView

	@Override
	public void setAge(int age) {
		FlurryAgent.setAge(age);
	}//end setAge

	@Override
	public void setGender(byte gender) {
		FlurryAgent.setGender(gender);
	}//end setGender

	@Override
	public void setUserId(String userId) {
		FlurryAgent.setUserId(userId);
	}//end setUserId
	
}//end class
