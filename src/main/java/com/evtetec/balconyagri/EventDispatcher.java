/*
 * Routes events to listeners by integer type code through static maps shared across the whole
 * process. register stores a weak reference to a listener under one type and skips a listener that
 * is already there. unregister removes the listener from every type. dispatch first checks the
 * event's own type code against the requested one. It then calls each live listener for that type
 * in registration order on the caller's thread, logging how long each one took and the total.
 */
package com.evtetec.balconyagri;

import android.assist.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EventDispatcher {

	/**
	 * Maps a type code to its weakly held listeners. A listener whose only strong reference is
	 * here can be garbage collected, and after that it stops receiving events.
	 */
	private static Map<Integer, ArrayList<WeakReference<EventListener>>> listeners = new HashMap<Integer, ArrayList<WeakReference<EventListener>>>();

	private static Map<Integer, ArrayList<WeakReference<EventListener>>> observers = new HashMap<Integer, ArrayList<WeakReference<EventListener>>>();

	private static Map<EventListener, Set<Integer>> filters = new HashMap<EventListener, Set<Integer>>();

	private static Map<Integer, Set<Event>> cache = new HashMap<Integer, Set<Event>>();

	public EventDispatcher() {

	}

	public static void register(int sysEvent, EventListener sysListener) {
		ArrayList listenerList = (ArrayList) listeners.get(Integer
				.valueOf(sysEvent));
		if (listenerList == null)
			listenerList = new ArrayList<WeakReference<EventListener>>();
		WeakReference sysListenerRef = new WeakReference<EventListener>(
				sysListener);
		// Duplicates are found by referent, so registering the same listener twice for one type
		// keeps a single entry. The list is put in the map only when an entry was added.
		if (indexOf(listenerList, sysListener) < 0) {
			listenerList.add(sysListenerRef);
			listeners.put(Integer.valueOf(sysEvent), listenerList);
		}
	}

	// the listener leaves every event it registered for
	public static void unregister(EventListener sysListener) {
		for (ArrayList listenerList : listeners.values()) {
			int i = indexOf(listenerList, sysListener);
			if (i >= 0)
				listenerList.remove(i);
		}
	}

	/**
	 * The first entry whose referent is this listener, or -1; a reference equals only itself, so
	 * the list is searched by referent.
	 */
	private static int indexOf(ArrayList listenerList, EventListener sysListener) {
		for (int i = 0; i < listenerList.size(); i++) {
			if (((WeakReference) listenerList.get(i)).get() == sysListener)
				return i;
		}
		return -1;
	}

	public static void dispatch(int sysEvent) {
		dispatch(sysEvent, null);
	}

	public static void dispatch(int sysEvent, Event event) {
		// A null event passes, which is what dispatch(int) sends. A payload whose getEventType
		// differs throws; for example, a FactorsEvent (code 1) sent as type 2 fails here.
		if ((event != null) && (event.getEventType() != sysEvent))
			throw new RuntimeException("事件类型数据不匹配");
		long startTime = System.currentTimeMillis();
		ArrayList observerList = (ArrayList) observers.get(Integer
				.valueOf(sysEvent));
		WeakReference observerRef;
		if (observerList != null)
			for (int i = 0; i < observerList.size(); i++) {
				observerRef = (WeakReference) observerList.get(i);
				observerRef.get();
			}
		ArrayList listenerList = (ArrayList) listeners.get(Integer
				.valueOf(sysEvent));
		if (listenerList != null) {
			for (int i = 0; i < listenerList.size(); i++) {
				WeakReference sysListenerRef = (WeakReference) listenerList
						.get(i);
				EventListener listener = (EventListener) sysListenerRef.get();
				// Entries whose listener has been collected stay in the list and are skipped here.
				if (listener == null)
					continue;
				long s = System.currentTimeMillis();
				// Listeners run synchronously. An exception from one ends the loop, so the
				// remaining listeners and the total-time log are skipped.
				listener.onEvent(sysEvent, event);
				long e = System.currentTimeMillis();
				Log.d("SystemEvent", "listener "
						+ listener.getClass().getName() + ":" + (e - s));
			}
		}
		long endTime = System.currentTimeMillis();
		Log.d("SystemEvent", "tatal:"
				+ (endTime - startTime));
	}

}
