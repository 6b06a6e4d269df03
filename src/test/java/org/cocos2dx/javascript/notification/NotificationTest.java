/*
 * Tests NotificationUtilByAlarm and AlarmService against Robolectric's shadow alarm and
 * notification managers. Each scheduled alarm's PendingIntent shadow gives its request code and
 * the intent it will fire, and the request code is how the tests map alarms back to their times.
 * Alarms are expected to fire TIMER_ACTION at AlarmService, which decodes the notification and
 * posts it under the object's type as its id. SDK_INT is changed by reflection to reach the path
 * for API 23 to 25.
 */
package org.cocos2dx.javascript.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * These fields are built per test instance, and Robolectric gives each test a fresh
     * application, so alarms, notifications and preferences don't carry over between tests.
     */
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds a notification with fixed texts and channel; the given times become its alarm times,
     * in order.
     */
    private static NotifyObject notifyObject(int type, Long... times) {
        NotifyObject notifyObject = new NotifyObject();
        notifyObject.type = type;
        notifyObject.title = "Daily bonus";
        notifyObject.subText = "Spider";
        notifyObject.content = "Your bonus is ready";
        notifyObject.param = "bonus";
        notifyObject.icon = android.R.drawable.ic_dialog_info;
        notifyObject.ID = "daily";
        notifyObject.Name = "Daily";
        notifyObject.activityClass = AppActivity.class;
        notifyObject.times.addAll(Arrays.asList(times));
        return notifyObject;
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    private int requestCode(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getRequestCode();
    }

    private SharedPreferences preferences() {
        // This name must match the store the utility writes, or the count assertions read an empty
        // store.
        return context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
    }

    @Test
    public void mapOfNotificationsSetsOneAlarmEachTime() {
        // With times 1000, 0 and 2000, the 0 is expected to set no alarm. once has no times, so
        // its firstTime of 3000 is used, giving three alarms in all.
        NotifyObject timed = notifyObject(1, 1000L, 0L, 2000L);
        NotifyObject once = notifyObject(2);
        once.firstTime = 3000L;
        Map<Integer, NotifyObject> map = new HashMap<>();
        map.put(1, timed);
        map.put(2, once);
        NotificationUtilByAlarm.notifyByAlarm(context, map);

        assertEquals(3, alarms().size());
        long[] triggers = new long[3];
        for (ScheduledAlarm alarm : alarms()) {
            // Request codes 1 to 3 are expected, one per alarm, so code minus 1 indexes the
            // trigger. Codes 1, 2 and 3 must go to 1000, 2000 and 3000 in that order.
            triggers[requestCode(alarm) - 1] = alarm.getTriggerAtMs();
            assertEquals("TIMER_ACTION", shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(Arrays.equals(new long[]{1000L, 2000L, 3000L}, triggers));
        // The stored count equals the last request code handed out, which is 3.
        assertEquals(3, preferences().getInt("KEY_MAX_ALARM_ID", 0));
    }

    @Test
    public void singleNotificationUsesItsAlarmIdAndCanBeCleared() {
        NotifyObject notifyObject = notifyObject(5, 4000L);
        notifyObject.AlarmID = 42;
        NotificationUtilByAlarm.notifyByAlarm(context, notifyObject);
        assertEquals(1, alarms().size());
        // When an object is scheduled alone, its AlarmID is the request code instead of the
        // counter.
        assertEquals(42, requestCode(alarms().get(0)));

        // Clearing by that same code cancels the alarm.
        NotificationUtilByAlarm.clearNotifyMsg(context, 42);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void singleNotificationSetsAnAlarmForEachOfItsTimes() {
        NotifyObject notifyObject = notifyObject(5, 4000L, 5000L);
        notifyObject.AlarmID = 42;
        NotificationUtilByAlarm.notifyByAlarm(context, notifyObject);
        long[] triggers = new long[2];
        for (ScheduledAlarm alarm : alarms()) {
            // The second time takes code 43, so code minus 42 gives indexes 0 and 1.
            triggers[requestCode(alarm) - 42] = alarm.getTriggerAtMs();
        }
        assertTrue(Arrays.equals(new long[]{4000L, 5000L}, triggers));
    }

    @Test
    public void notificationIsShownOnApi23To25() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is restored in finally, so later tests see the real level even if the call
        // throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            NotificationUtilByAlarm.notifyByAlarmByReceiver(context, notifyObject(8));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The notification is posted at once, under type 8 as its id.
        assertEquals("Daily bonus", shadowOf(notificationManager).getNotification(8).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void clearAllCancelsCountedAlarmsAndShownNotifications() {
        Map<Integer, NotifyObject> map = new HashMap<>();
        map.put(1, notifyObject(1, 1000L, 2000L));
        NotificationUtilByAlarm.notifyByAlarm(context, map);
        // Shows one notification directly, alongside the two alarms.
        NotificationUtilByAlarm.notifyByAlarmByReceiver(context, notifyObject(1));

        // Passing false cancels the alarms and drops the stored count but keeps shown
        // notifications; passing true also removes those.
        NotificationUtilByAlarm.clearAllNotifyMsg(context, false);
        assertTrue(alarms().isEmpty());
        assertFalse(preferences().contains("KEY_MAX_ALARM_ID"));
        assertEquals(1, shadowOf(notificationManager).size());

        NotificationUtilByAlarm.clearAllNotifyMsg(context, true);
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void firedAlarmStartsAlarmServiceWhichShowsTheNotification() throws Exception {
        Map<Integer, NotifyObject> map = new HashMap<>();
        map.put(7, notifyObject(7, 1000L));
        NotificationUtilByAlarm.notifyByAlarm(context, map);
        // This is the intent the alarm will fire; resolving it shows which declared service would
        // receive it.
        Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
        String service = context.getPackageManager().resolveService(fired, 0).serviceInfo.name;
        assertEquals(AlarmService.class.getName(), service);

        // Runs the service as the system would when the alarm fires, with start id 1.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), fired)
                .create().startCommand(0, 1);
        Notification notification = shadowOf(notificationManager).getNotification(7);
        // The channel is created from ID and Name. The tap intent opens activityClass with param
        // as the "param" extra.
        assertEquals("Daily", notificationManager.getNotificationChannel("daily").getName().toString());
        assertEquals("daily", notification.getChannelId());
        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bonus is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Spider", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(android.R.drawable.ic_dialog_info, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("bonus", tap.getStringExtra("param"));
    }

    @Test
    public void intentWithoutNotificationShowsNothing() {
        // A blank extra and a missing one must both be ignored, posting nothing and not crashing.
        Intent blank = new Intent("TIMER_ACTION").putExtra("KEY_NOTIFY", " ");
        Robolectric.buildService(AlarmService.class, blank).create().startCommand(0, 1);
        Robolectric.buildService(AlarmService.class, new Intent("TIMER_ACTION")).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notificationManager).size());
    }
}
