/*
 * Tests the delayed notification round trip: setDelayedNotification must schedule one RTC_WAKEUP
 * alarm, and a notification with the given title, text, channel and target activity appears only
 * once that alarm is fired and the main looper is drained. A repeated call must replace the
 * pending alarm rather than add another, and clearAllNotifications must remove what was posted.
 * Each test gets a fresh activity as UnityPlayer.currentActivity, with the alarm shadow and
 * notification manager taken from it.
 */
package it.ralvaren.consentpluginlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationManagerTest {
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void fireTheAlarm() {
        // Exactly one alarm must be pending, so the replacement test fails if a second call adds
        // an alarm instead of replacing the first.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void delayedNotificationShowsWhenItsAlarmFires() {
        long before = System.currentTimeMillis();
        UnityNotificationManager.setDelayedNotification("Title", "Message", 60000, Activity.class.getName(), "Game");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time must be within 1000 ms of the call time plus the 60000 ms delay.
        assertEquals(before + 60000, alarm.getTriggerAtMs(), 1000);
        assertEquals(0, shadowOf(notifications).size());

        fireTheAlarm();
        // The notification is looked up under id 1, the id it is expected to be posted with.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel id is the game name with .channel appended, so Game gives Game.channel.
        assertEquals("Game.channel", notification.getChannelId());
        assertEquals(Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void secondCallReplacesThePendingAlarm() {
        UnityNotificationManager.setDelayedNotification("First", "Old", 60000, Activity.class.getName(), "Game");
        UnityNotificationManager.setDelayedNotification("Second", "New", 30000, Activity.class.getName(), "Game");
        fireTheAlarm();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Second", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void clearAllNotificationsLeavesNone() {
        // A delay of 0 still goes through an alarm, which must be fired before anything is shown.
        UnityNotificationManager.setDelayedNotification("Title", "Message", 0, Activity.class.getName(), "Game");
        fireTheAlarm();
        assertEquals(1, shadowOf(notifications).size());
        UnityNotificationManager.clearAllNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }
}
