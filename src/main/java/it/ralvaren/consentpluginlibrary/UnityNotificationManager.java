/*
 * Schedules a one-shot alarm that later broadcasts back to this same receiver, which turns the
 * carried extras into a system notification. setDelayedNotification packs a title, a message, an
 * activity class name and a game identifier into an intent, and onReceive reads them back under
 * the same four keys, so the keys on both sides must match. clearAllNotifications removes
 * notifications already posted, not alarms still pending.
 */
package it.ralvaren.consentpluginlibrary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

//Receiver used to schedule and show delayed notification messages
public class UnityNotificationManager extends BroadcastReceiver{
    public static String TAG = "it.ralvaren.consentpluginlibrary.log"; //log name

    //Call this method to send a delayed notification message
    public static void setDelayedNotification(String title, String message, long delayedTimeMillis, String unityClass, String gameClass){
        final Activity activity = UnityPlayer.currentActivity;

        Log.d(TAG, "setDelayedNotification : "+title+", "+message+", "+delayedTimeMillis+", "+unityClass);

        Intent alarmIntent = new Intent(activity, UnityNotificationManager.class);
        alarmIntent.putExtra("title", title);
        alarmIntent.putExtra("message", message);
        alarmIntent.putExtra("activity", unityClass); //This activity is used to restore the Game
        alarmIntent.putExtra("gameclass", gameClass); //This package is used to identify the Game

        // Request code 0 plus FLAG_UPDATE_CURRENT gives every call the same PendingIntent with its
        // extras overwritten, so a new schedule replaces the one still pending instead of adding a
        // second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP measures wall-clock time and wakes the device; a delay of 60000 fires one
        // minute after this call.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayedTimeMillis, pendingIntent);
    }

    //Clear previous notifications
    public static void clearAllNotifications(){
        // Requires UnityPlayer.currentActivity to be set; only its system service is used.
        Activity activity = UnityPlayer.currentActivity;
        NotificationManager nMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    //Receive Delayed notification alarm
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String unityClass = intent.getStringExtra("activity");
        String gameClass = intent.getStringExtra("gameclass");
        Log.d(TAG, "onReceive : "+title+", "+message+", "+unityClass);
        Resources res = context.getResources();
        // If the name from the "activity" extra cannot be loaded, the stack trace is printed and
        // clazz stays null for the intent below.
        Class<?> clazz=null;
        try {
            clazz = Class.forName(unityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent resultIntent = new Intent(context, clazz); //Creating an intent to be opened when the Notification is clicked
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context); //The builder for the Notification object
        builder.setContentIntent(resultPendingIntent).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title).setContentText(message);
        // The small icon is looked up by name in the app's own package at runtime; getIdentifier
        // returns 0 when no "app_icon" mipmap exists.
        builder.setSmallIcon(res.getIdentifier("app_icon", "mipmap", context.getPackageName()));
        builder.setLights(Color.GREEN, 3000, 3000);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){//Necessary Android 8.0+ calls to create a notification channel

            // Derived from the game identifier, e.g. "com.x.game" becomes "com.x.game.channel", so
            // each game gets one channel.
            String CHANNEL_ID = gameClass+".channel";// The id of the channel.
            CharSequence CHANNEL_NAME = title;// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The channel is built only when absent, so its name, sound and lights come from the
            // first notification's title and settings; later titles do not rename it.
            NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel == null){
                mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),att);
                notificationManager.createNotificationChannel(mChannel);
            }
            builder.setChannelId(CHANNEL_ID);

        }else{
            // Below Android 8.0 the sound is set per notification; from 8.0 on the channel's sound
            // applies instead.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        Notification buildnotification;
        // Devices at API 15 or lower lack build(), so the older getNotification is used there.
        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            buildnotification  = builder.getNotification();
        }else{
            buildnotification  = builder.build();
        }
        // The fixed id 1 makes each new notification replace the one already shown.
        notificationManager.notify(1, buildnotification); //Show the notification to the player

    }
}
