package cc.dorleno.jsfb;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as Android does, then makes the calls that the game's native code
 * would make, one line of the file named by -Dcalls each: "Class.method arg ...". A Context
 * parameter gets the activity, and the last parameter takes the rest of the line. After the last
 * line the alarms still scheduled fire, and each notification shown is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	/**
	 * Only public static methods of these classes can be called, and each is named by its class's
	 * simple name.
	 */
	private static final List<Class<?>> s_bridges = Arrays.<Class<?>>asList(QDeliveryHelper.class, WowAlarmManager.class, WowTools.class);
	
	@Test
	public void run() throws Exception {
		Wow wow = Robolectric.buildActivity(Wow.class).setup().get();
		
		for(String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if(line.trim().isEmpty()) {
				continue;
			}
			System.out.println("call " + line);
			// The limit of 2 keeps everything after the first word as one argument string.
			String[] call = line.trim().split("\\s+", 2);
			invoke(wow, call[0], call.length > 1 ? call[1] : "");
			// Runs what the call posted to the main thread, such as runOnUiThread work, before the
			// next line.
			shadowOf(Looper.getMainLooper()).idle();
		}
		
		ShadowAlarmManager alarms = shadowOf((AlarmManager) wow.getSystemService(Context.ALARM_SERVICE));
		// getNextScheduledAlarm removes each alarm it returns, so a repeating alarm fires once and
		// the loop ends.
		for(ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm(); alarm != null; alarm = alarms.getNextScheduledAlarm()) {
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
		}
		for(StatusBarNotification shown : ((NotificationManager) wow.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			Notification notification = shown.getNotification();
			System.out.println("notification " + shown.getId() + ": " + notification.extras.getString(Notification.EXTRA_TITLE) + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
		}
	}
	
	/**
	 * Tries each static method of that name, those without String parameters first, until the
	 * arguments convert, and prints what it returned.
	 */
	private static void invoke(Context context, String name, String args) throws Exception {
		List<Method> candidates = new ArrayList<Method>();
		for(Class<?> bridge : s_bridges) {
			for(Method method : bridge.getMethods()) {
				if(name.equals(bridge.getSimpleName() + "." + method.getName())) {
					// Methods with a String parameter go to the end and others to the front. A
					// String takes any word, so it would otherwise swallow a number meant for an
					// int overload.
					candidates.add(Arrays.asList(method.getParameterTypes()).contains(String.class) ? candidates.size() : 0, method);
				}
			}
		}
		for(Method method : candidates) {
			Class<?>[] types = method.getParameterTypes();
			int given = types.length > 0 && types[0] == Context.class ? 1 : 0;
			// The split limit lets the last parameter keep the rest of the line. Extra words for a
			// method without parameters give a count that fails below.
			String[] words = args.isEmpty() ? new String[0] : args.split("\\s+", types.length - given);
			if(words.length != types.length - given) {
				continue;
			}
			Object[] values = new Object[types.length];
			try {
				for(int i = 0; i < types.length; ++i) {
					values[i] = i < given ? context : convert(types[i], words[i - given]);
				}
			}
			catch (NumberFormatException e) {
				continue;
			}
			Object result = method.invoke(null, values);
			if(method.getReturnType() != void.class) {
				System.out.println("  returned " + result);
			}
			return;
		}
		throw new IllegalArgumentException("no bridge method fits: " + name + " " + args);
	}
	
	private static Object convert(Class<?> type, String word) {
		if(type == int.class) {
			return Integer.parseInt(word);
		}
		if(type == boolean.class) {
			return Boolean.parseBoolean(word);
		}
		return word;
	}
}
