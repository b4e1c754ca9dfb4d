/*
 * Checks WowAlarmManager against the alarms and notifications that Robolectric's shadows record.
 * It covers scheduling from a JSON spec, the notification a fired alarm shows, cancelling by a
 * single id or by a JSON list of ids, bad input, and the log file.
 */
package cc.dorleno.jsfb;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WowAlarmManagerTest {
	private final Application _context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager _alarms = shadowOf((AlarmManager) _context.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager _notifications = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	private static String spec(String id, String tag) {
		// Every spec shares triggerOffset 60 and intervalAtMillis 5; only id and tag vary, and
		// both are passed as strings.
		return "{\"id\":\"" + id + "\",\"tag\":\"" + tag + "\",\"triggerOffset\":60,\"intervalAtMillis\":5,\"ticker\":\"t\",\"title\":\"Come back\",\"text\":\"Crops\"}";
	}
	
	private void fire(ScheduledAlarm alarm) throws Exception {
		// send delivers the alarm's broadcast, and idling the main looper lets
		// WowBroadcastReceiver handle it before the test looks for the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void onceAlarmFiresTheNotificationThatOpensTheApp() throws Exception {
		long before = System.currentTimeMillis();
		WowAlarmManager.alarmNotify(_context, spec("3", "once"));
		ScheduledAlarm alarm = _alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(0, alarm.interval);
		// triggerOffset is in seconds from the time of the call: 60 becomes 60000 ms after a
		// moment between before and the end of alarmNotify.
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// A once alarm is scheduled a single time, with interval 0 and nothing queued behind it.
		assertNull(_alarms.peekNextScheduledAlarm());
		
		fire(alarm);
		Notification shown = shadowOf(_notifications).getNotification(3);
		assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Crops", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("t", shown.tickerText);
		assertEquals(Wow.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
	@Test
	public void otherTagsRepeatEveryIntervalInMinutes() {
		WowAlarmManager.alarmNotify(_context, spec("4", "daily"));
		// intervalAtMillis is read as minutes: 5 becomes 5 * 60 * 1000 = 300000 ms between
		// repeats.
		assertEquals(5 * 60 * 1000, _alarms.peekNextScheduledAlarm().interval);
	}
	
	@Test
	public void cancelByIdLeavesNothingThatDelivers() throws Exception {
		WowAlarmManager.alarmNotify(_context, spec("3", "daily"));
		// Fired first, so the cancel must remove a shown notification as well as the pending
		// alarm.
		fire(_alarms.peekNextScheduledAlarm());
		WowAlarmManager.cancelNotify(_context, 3);
		assertEquals(0, _notifications.getActiveNotifications().length);
		ScheduledAlarm left = _alarms.peekNextScheduledAlarm();
		// The alarm may be removed or only left with a cancelled operation; either way it can no
		// longer deliver.
		assertTrue(left == null || shadowOf(left.operation).isCanceled());
	}
	
	@Test
	public void cancelListCancelsOnlyTheListedIds() {
		for(String id : new String[] { "1", "2", "3" }) {
			WowAlarmManager.alarmNotify(_context, spec(id, "once"));
		}
		// Id 9 was never scheduled and changes nothing; 1 and 3 are removed, which leaves the
		// alarm with request code 2 and shows that the request code is the id.
		WowAlarmManager.cancelNotify(_context, "{\"piids\":[1,3,9]}");
		List<ScheduledAlarm> left = _alarms.getScheduledAlarms();
		assertEquals(1, left.size());
		assertEquals(2, shadowOf(left.get(0).operation).getRequestCode());
	}
	
	@Test
	public void malformedJsonSchedulesNothingAndNonNumericIdBecomesZero() {
		// Truncated JSON must neither schedule an alarm nor throw out of alarmNotify.
		WowAlarmManager.alarmNotify(_context, "{\"id\":");
		assertNull(_alarms.peekNextScheduledAlarm());
		WowAlarmManager.alarmNotify(_context, spec("abc", "once"));
		PendingIntent operation = _alarms.peekNextScheduledAlarm().operation;
		// A non-numeric id becomes 0, both as the request code and as the id extra the receiver
		// reads.
		assertEquals(0, shadowOf(operation).getRequestCode());
		assertEquals(0, shadowOf(operation).getSavedIntent().getIntExtra("id", -1));
	}
	
	@Test
	public void appendLogAddsATimestampedLine() throws Exception {
		WowAlarmManager.appendLog("hello");
		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "wow_log.txt").toPath());
		// Only the last line is checked, since the file may already hold earlier lines; it must be
		// a date, a time to the second, then the message.
		assertTrue(lines.get(lines.size() - 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d hello"));
	}
}
