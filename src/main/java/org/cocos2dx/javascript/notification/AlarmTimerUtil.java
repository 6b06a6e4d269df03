/*
 * Schedules and cancels wall-clock alarms that start a service through a PendingIntent. A
 * PendingIntent is matched by its action and request code, not by the extras copied in from data.
 * So cancelAlarmTimer must be given the same action and request code that setAlarmTimer used.
 */
package org.cocos2dx.javascript.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimerUtil {

    public static void setAlarmTimer(Context context, int requestCode, long triggerTimes, String action, Map<String, Serializable> data,NotifyObject notifyObject) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (data != null) {
            for (String key : data.keySet()) {
                intent.putExtra(key, data.get(key));
            }
        }
        // With FLAG_UPDATE_CURRENT, scheduling again with the same action and request code
        // replaces the extras of the existing PendingIntent, so the service receives the newer
        // payload.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The AlarmManager call depends on the platform level. notifyObject's repeat and
        // repeatInterval are read only in the final pre-KitKat branch, so on newer levels each
        // alarm fires once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimes, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTimes, pi), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTimes, pi);
        } else {
            if(notifyObject.repeat){
                am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimes, notifyObject.repeatInterval, pi);
            }else{
                am.set(AlarmManager.RTC_WAKEUP, triggerTimes, pi);
            }
        }
    }

    public static void cancelAlarmTimer(Context context, String action, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        // This rebuilds the same action and request-code pair so that cancel matches the
        // PendingIntent created when the alarm was set.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
