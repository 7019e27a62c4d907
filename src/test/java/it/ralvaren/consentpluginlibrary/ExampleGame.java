/*
 * Runs the library's consent check and delayed notification end to end under Robolectric, driven
 * by system properties, and prints what happens instead of asserting. The country property becomes
 * the device locale, which the consent stub reads to answer the callback. The notification call
 * schedules an alarm, which is fired by hand, and the main looper is drained so the notification
 * gets posted. Each posted notification's title, text, channel and target activity are printed,
 * then clearAllNotifications is called and the remaining count is printed.
 */
package it.ralvaren.consentpluginlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

// Plays the Unity game's part: the start that a user runs, with the inputs given on the command line.
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() {
        // For example, country=DE gives the qualifiers en-rDE, a locale whose country is in the
        // stub's EEA list, so onSuccess gets true; country=US gives false.
        RuntimeEnvironment.setQualifiers("en-r" + System.getProperty("country"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set first, as every test here does, before either manager is called.
        UnityPlayer.currentActivity = activity;

        UnityConsentManager.checkConsent(System.getProperty("publisherId"), "TEST-DEVICE", "https://example.org/privacy",
                new UnityConsentManagerCallback() {
                    @Override
                    public void onSuccess(boolean isRequestLocationInEeaOrUnknown) {
                        System.out.println("Consent: in EEA or unknown = " + isRequestLocationInEeaOrUnknown);
                    }

                    @Override
                    public void onError(String errorDescription) {
                        System.out.println("Consent error: " + errorDescription);
                    }
                });

        // The delay is in milliseconds; a missing or non-numeric value makes Long.parseLong throw
        // NumberFormatException before anything is scheduled.
        UnityNotificationManager.setDelayedNotification(System.getProperty("title"), System.getProperty("message"),
                Long.parseLong(System.getProperty("delay")), System.getProperty("activityClass"), System.getProperty("gameClass"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Shows the remaining delay, which is a little under 60000 for delay=60000 by the time
        // this line runs.
        System.out.println("Alarm set for " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms from now; firing it");
        alarms.fireAlarm(alarm);
        // Firing only sends the alarm's intent. Idling the main looper lets the queued work run,
        // so the notification exists before it is read below.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        for (Notification notification : notifications.getAllNotifications()) {
            System.out.println("Notification: title=" + notification.extras.getString(Notification.EXTRA_TITLE)
                    + ", message=" + notification.extras.getString(Notification.EXTRA_TEXT)
                    + ", channel=" + notification.getChannelId()
                    + ", opens=" + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        UnityNotificationManager.clearAllNotifications();
        System.out.println("Notifications left after clearAllNotifications: " + notifications.size());
    }
}
