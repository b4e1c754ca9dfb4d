/*
 * Schedules wake-up alarms whose broadcasts carry notification text to WowBroadcastReceiver,
 * cancels them, and appends timestamped lines to a log file. Scheduling and cancelling identify an
 * alarm the same way: a broadcast PendingIntent for WowBroadcastReceiver whose request code is the
 * numeric id, so a cancel must pass the id used to schedule.
 */
package cc.dorleno.jsfb;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WowAlarmManager {
	/**
	 * Parses params, derives the trigger time and repeat interval, and registers an RTC_WAKEUP
	 * alarm; invalid JSON is swallowed and nothing is scheduled.
	 */
	public static void alarmNotify(Context context, String params) {
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Trigger defaults to now, so a missing, zero or negative triggerOffset fires at once.
		long triggerAtMillis = System.currentTimeMillis();
		
		try {
			JSONObject json = new JSONObject(params);
			
			String packageName = json.optString("packageName", context.getPackageName());
			String ticker = json.optString("ticker", "null");
			String title = json.optString("title", "null");
			String text = json.optString("text", "null");
			
			String tag = json.optString("tag", "noonce");
			
			// offset in seconds, interval in minutes
			long triggerOffset = json.optLong("triggerOffset", 0) * 1000;
			// For example, 5 becomes 5 * 60 * 1000 = 300000 ms.
			long intervalAtMillis = json.optLong("intervalAtMillis", 0) * 60 * 1000;
			String sid = json.optString("id", "0");
			// Stays 0 when "id" is not a decimal int, such as "abc", so all such alarms share
			// request code 0.
			int id = 0;
			
			try {
				id = Integer.parseInt(sid);
			}
			catch (NumberFormatException e) {
				
			}
			
			if(triggerOffset > 0) {
				triggerAtMillis += triggerOffset;
			}
			
			Intent i = new Intent(context, WowBroadcastReceiver.class);
			Bundle bundle = new Bundle();
			
			bundle.putInt("flag", id);
			bundle.putString("packageName", packageName);
			bundle.putString("ticker", ticker);
			bundle.putString("title", title);
			bundle.putString("text", text);
			bundle.putInt("id", id);
			
			i.putExtras(bundle);
			
			// Extras are ignored when PendingIntents are matched, so reusing an id returns the
			// existing one with new extras, and setting it again replaces that alarm.
			PendingIntent pi = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
			
			// Only the exact tag "once" makes a one-shot alarm; the default "noonce" and any other
			// value repeat.
			if(tag.equals("once")) {
				appendLog(String.format("Alarm %s is created. Trigger at %s. Once.", sid, convertMilliToString(triggerAtMillis)));
				mgr.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
			}
			else {
				appendLog(String.format("Alarm %s is created. Trigger at %s. Repeat %d.", sid, convertMilliToString(triggerAtMillis), intervalAtMillis));
				mgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalAtMillis, pi);
			}
		}
		catch (JSONException e) {
		}
	}
	
	/**
	 * Cancels the notification with this id; FLAG_NO_CREATE returns null when no such alarm
	 * exists, and then nothing else is cancelled or logged.
	 */
	public static void cancelNotify(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
		
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent i = new Intent(context, WowBroadcastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_NO_CREATE);
		
		if(pi != null) {
			mgr.cancel(pi);
			appendLog(String.format("Alarm %s is deleted.", id));
		}
	}
	
	/**
	 * Cancels alarms for each integer in "piids", without cancelling notifications or logging; a
	 * non-integer entry throws and stops the loop after earlier entries.
	 */
	public static void cancelNotify(Context context, String params) {
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		try {
			JSONObject json = new JSONObject(params);
			
			JSONArray pids = json.optJSONArray("piids");
			
			for(int i = 0; i < pids.length(); ++i) {
				Intent intent = new Intent(context, WowBroadcastReceiver.class);
				
				PendingIntent pi = PendingIntent.getBroadcast(context, pids.getInt(i), intent, PendingIntent.FLAG_NO_CREATE);
				
				if(pi != null) {
					mgr.cancel(pi);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends "time message" as one line to wow_log.txt at the external storage root; I/O errors
	 * are printed and swallowed.
	 */
	public static void appendLog(String log) {
		File file = new File(Environment.getExternalStorageDirectory(), "wow_log.txt");
		
		if(!file.exists()) {
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
			
			buf.append(time + " " + log);
			buf.newLine();
			buf.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats epoch milliseconds in the default time zone, using the log timestamp pattern.
	 */
	public static String convertMilliToString(long milli) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date resultdate = new Date(milli);
	    return formatter.format(resultdate);
	}
}
