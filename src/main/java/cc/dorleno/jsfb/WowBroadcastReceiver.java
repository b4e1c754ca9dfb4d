/*
 * Builds and posts the notification for a fired alarm broadcast from the intent's extras: the id,
 * the package whose launch intent opens on tap, and the ticker, title and text.
 */
package cc.dorleno.jsfb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the notification of an alarm that WowAlarmManager scheduled, under the alarm's id, so
 * that cancelNotify removes it.
 */
public class WowBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		int id = extras.getInt("id");
		
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(extras.getString("packageName"));
		// Using the id as request code with FLAG_UPDATE_CURRENT gives each id its own content
		// intent and lets a later alarm with the same id update its extras.
		PendingIntent pi = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setTicker(extras.getString("ticker"))
			.setContentTitle(extras.getString("title"))
			.setContentText(extras.getString("text"))
			.setAutoCancel(true)
			.setContentIntent(pi)
			.build();
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifying under an id that is already shown replaces that notification.
		nm.notify(id, notification);
	}
}
