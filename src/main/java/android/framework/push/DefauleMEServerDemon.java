/*
 * Keeps a ten-minute wake-up heartbeat alive. start registers this receiver for a heartbeat
 * broadcast and schedules a repeating alarm that sends it; notifyChanged schedules a second
 * repeating alarm that targets a service; stop cancels both alarms and unregisters. The inherited
 * started flag pairs each registration with one unregistration.
 */
package android.framework.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.assist.Log;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.framework.E;

public class DefauleMEServerDemon extends SuperMEServerDemon {

	private long startTime;

	@Override
	public void start() {
		// 1000 * 60 * 10 is 600000 ms, so the first broadcast fires ten minutes after start and
		// then every ten minutes.
		int ALARM_TIMEOUT_MILLIS = 1000 * 60 * 10;

		// Registration happens only once across repeated starts. If it throws, started stays
		// false, yet the alarm below is still scheduled.
		if (!started) {
			try {
				IntentFilter intentFilter = new IntentFilter(
						"android.framework.push.MessageExchageServerDemon");
				E.sAppContext.registerReceiver(this, intentFilter);
				started = true;
			} catch (Exception e) {
				Log.v("IBMMQTTHeartPacemaker", e);
			}
		}

		Intent heartBeatAlarmIntent = new Intent();
		heartBeatAlarmIntent
				.setAction("android.framework.push.MessageExchageServerDemon");

		// FLAG_UPDATE_CURRENT with request code 0 makes repeated starts reuse one PendingIntent,
		// so setRepeating replaces the earlier alarm instead of adding another.
		// The heartbeat is a broadcast, so that it reaches the receiver registered above.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				E.sAppContext, 0, heartBeatAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) E.sAppContext.getSystemService(Context.ALARM_SERVICE)).setRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + ALARM_TIMEOUT_MILLIS,
				ALARM_TIMEOUT_MILLIS, pendingIntent);

		startTime = System.currentTimeMillis();
	}

	@Override
	public void stop() {

		Intent heartBeatAlarmIntent = new Intent();
		heartBeatAlarmIntent
				.setAction("android.framework.push.MessageExchageServerDemon");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				E.sAppContext, 0, heartBeatAlarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) E.sAppContext.getSystemService(Context.ALARM_SERVICE))
				.cancel(pendingIntent);
		((AlarmManager) E.sAppContext.getSystemService(Context.ALARM_SERVICE))
				.cancel(PendingIntent.getService(E.sAppContext, 0,
						new Intent("android.framework.push.MessageExchangeService"),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		// Unregistering a receiver that is not registered throws, so the call is guarded by
		// started and wrapped in a catch that only logs.
		if (started) {
			try {
				E.sAppContext.unregisterReceiver(this);
				started = false;
			} catch (Exception e) {
				Log.v("IBMMQTTHeartPacemaker", e);
			}
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();

		long interval = System.currentTimeMillis() - startTime;
		if (interval < 1000 * 60 * 10) {
			Math.min(1000 * 60 * 40L, 1000 * 60 * 30L);
		}
		// the alarm interval stays at ten minutes whatever the elapsed time
		int ALARM_TIMEOUT_MILLIS = 1000 * 60 * 10;

		// This action differs from the one used in start; stop cancels the alarm set here too.
		Intent heartBeatAlarmIntent = new Intent(
				"android.framework.push.MessageExchangeService");

		// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, so
		// repeated notifyChanged calls replace this service alarm rather than adding more. Its
		// first run is ten minutes from now.
		PendingIntent pendingIntent = PendingIntent.getService(
				E.sAppContext, 0, heartBeatAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		((AlarmManager) E.sAppContext.getSystemService(Context.ALARM_SERVICE)).setRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + ALARM_TIMEOUT_MILLIS,
				ALARM_TIMEOUT_MILLIS, pendingIntent);
	}

}
