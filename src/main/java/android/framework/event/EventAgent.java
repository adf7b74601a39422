/*
 * Loads an optional event-name table from assets and wraps listeners in dynamic proxies that log
 * each interface call as an analytics event before passing it on. initEventNameMapping must run
 * before getEventName can return anything, and both it and wrap's logging depend on
 * AppGlobals.sAppContext being set.
 */
package android.framework.event;

import android.analytics.AnalyticsAgent;
import android.framework.AppGlobals;
import android.framework.builder.PropertiesBuilder;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 事件：事件编号到显示名称的对照（assets/event_name.properties，可以没有），以及记下点击的监听包装。
 */
public final class EventAgent {

	private static PropertiesBuilder eventNames;

	private EventAgent() {
	}

	public static void initEventNameMapping() {
		try {
			InputStream is = AppGlobals.sAppContext.getAssets().open("event_name.properties");
			try {
				eventNames = PropertiesBuilder.create(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// A missing or unreadable file leaves eventNames null, so getEventName then returns
			// null for every id.
			eventNames = null;
		}
	}

	/** 没有对照时为null */
	public static String getEventName(String eventId) {
		return eventNames == null ? null : eventNames.getPropertiesValue(eventId, null);
	}

	/**
	 * 返回一个同样接口的监听者：每次回调先记一个以"类名.方法名"为编号的事件，再交给原监听者。
	 */
	public static Object wrap(final Object listener) {
		// A proxy can only implement interfaces. getInterfaces lists only those declared directly
		// by the listener's own class, so a listener whose interfaces all come from a superclass
		// is returned unwrapped.
		if (listener == null || listener.getClass().getInterfaces().length == 0) {
			return listener;
		}
		return Proxy.newProxyInstance(listener.getClass().getClassLoader(), listener.getClass().getInterfaces(),
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Calls declared on Object, such as toString, equals and hashCode, pass
						// through without being logged.
						if (method.getDeclaringClass() != Object.class) {
							AnalyticsAgent.logEvent(listener.getClass().getName() + "." + method.getName());
						}
						try {
							return method.invoke(listener, args);
						} catch (InvocationTargetException e) {
							// Unwraps the reflection wrapper so callers see the listener's own
							// exception.
							throw e.getCause();
						}
					}
				});
	}
}
