package android.analytics;

import android.assist.Assert;
import android.assist.ClazzLoader;
import android.content.Context;
import android.framework.IRuntime;
import android.framework.RuntimeConfigure;
import android.framework.event.EventAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade over one Analytics delegate; while the delegate is null, every call here is
 * silently dropped.
 */
public final class AnalyticsAgent {
	private static Analytics delegate;
	
	public static void onInit() {
		// In develop mode no delegate is loaded, so all analytics calls become no-ops. A failed
		// reflective load also leaves the delegate null.
		if (delegate == null && !IRuntime.isDevelopMode()) {
			delegate = (Analytics) ClazzLoader.newInstance(RuntimeConfigure.getInstance().getAnalytics());
		}//end if
		
		if (delegate != null) {
			delegate.onInit();
			// The name mapping loads only after a delegate exists, so sendEvent can look up
			// display names.
			EventAgent.initEventNameMapping();
		}//end if
	}//end onInit
	
	public static void onStartSession(Context context) {
		if (delegate != null && context != null) {
			delegate.onStartSession(context);
		}//end if
	}//end onStartSession
	
	public static void onEndSession(Context context) {
		if (delegate != null && context != null) {
			delegate.onEndSession(context);
		}//end if
	}//end onEndSession
	
	public static void logEvent(String eventId) {
		if (delegate != null && Assert.notEmpty(eventId)) {
			delegate.logEvent(eventId);
		}//end if
	}//end logEvent
	
	public static void logEvent(String eventId, String key, String value) {
		logEvent(eventId, new String[][]{{key,value}});
	}//end logEvent
	
	public static void logEvent(String eventId, String[][] params) {
		// This overload checks neither the delegate nor the eventId itself; sendEvent performs
		// both checks.
		sendEvent(eventId, toParamMap(params));
	}//end logEvent
	
	/**
	 * Keeps only pairs whose key and value are both non-empty; extra elements past index 1 are
	 * ignored. Null or empty input yields an empty map, never null.
	 */
	private static HashMap toParamMap(String[][] params) {
		HashMap map = new HashMap();
		if (Assert.notEmpty(params)) {
			for(String[] p : params) {
				if (Assert.notEmpty(p) && p.length >= 2 && Assert.notEmpty(p[0]) && Assert.notEmpty(p[1])) {
					map.put(p[0], p[1]);
				}//end if
			}//end for
		}//end if
		
		return map;
	}//end toParamMap

	private static void sendEvent(String eventId, HashMap params) {
		if (delegate != null && Assert.notEmpty(eventId)) {
			if (params == null) {
				params = new HashMap();
			}//end if
			
			String eventName = EventAgent.getEventName(eventId);
			// The check is on "----".endsWith(name), so a name that is a suffix of the dashes (for
			// example "--") is skipped as well.
			if(Assert.notEmpty(eventName) && !("----".endsWith(eventName))) {
				params.put("event_name", eventName);
			}//end if
			delegate.logEvent(eventId, params);
		}//end if
	}//end sendEvent
	
	public static void logEvent(String eventId, boolean timed) {
		if (delegate != null && Assert.notEmpty(eventId)) {
			delegate.logEvent(eventId, timed);
		}//end if
	}//end logEvent
	
	public static void logEvent(String eventId, String key, String value, boolean timed) {
		logEvent(eventId, new String[][]{{key,value}}, timed);
	}//end logEvent
	
	/**
	 * The map is built before the delegate check, so it is built even when it will be discarded.
	 */
	public static void logEvent(String eventId, String[][] params, boolean timed) {
		Map map = toParamMap(params);
		if (delegate != null && Assert.notEmpty(eventId)) {
			
			if (map == null) {
				map = new HashMap();
			}//end if
			
			String eventName = EventAgent.getEventName(eventId);
			if(Assert.notEmpty(eventName) && !("----".endsWith(eventName))) {
				map.put("event_name", eventName);
			}//end if
			delegate.logEvent(eventId, map, timed);
		}//end if
	}//end logEvent
	
	public static void endTimedEvent(String eventId) {
		if (delegate != null && Assert.notEmpty(eventId)) {
			delegate.endTimedEvent(eventId);
		}//end if
	}//end endTimedEvent
	
	public static void endTimedEvent(String eventId, String[][] params) {
		if (delegate != null && Assert.notEmpty(eventId)) {
			// Unlike the logEvent paths, no event_name entry is added when a timed event ends.
			delegate.endTimedEvent(eventId, toParamMap(params));
		}//end if
	}//end endTimedEvent
	
	public static void onError(String errorId, String message, Throwable throwable) {
		if (delegate != null) {
			delegate.onError(errorId, message, throwable);
		}//end if
	}//end onError
	
	public static void onPageView() {
		if (delegate != null) {
			delegate.onPageView();
		}//end if
	}//end onPageView
	
	public static void setAge	(int age) {
		if (delegate != null) {
			delegate.setAge(age);
		}//end if
	}//end setAge
	
	public static void setGender (byte gender) {
		if (delegate != null) {
			delegate.setGender(gender);
		}//end if
	}//end setGender
	
	public static void setUserId (String userId) {
		if (delegate != null) {
			delegate.setUserId(userId);
		}//end if
	}//end setUserId
}//end class
