/*
 * Schedules notifications through alarms and, when an alarm fires, builds and posts them. Each
 * alarm carries the notification's type and its serialized form as extras. AlarmService later
 * deserializes that form and calls notifyByAlarmByReceiver, which posts it with the type as
 * notification ID. The map-based notifyByAlarm numbers alarms from 1 and stores the highest number
 * in shared preferences so clearAllNotifyMsg can cancel them all. The single-object overload
 * numbers alarms from the object's AlarmID and records nothing.
 */
package org.cocos2dx.javascript.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtilByAlarm {
    private static final String TAG = "NotificationUtilByAlarm";

    /// @brief 注册定时器通知
    /// @param map : key: notify ID,  value:notify 对象
    public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> map) {
        // Request codes run 1..N across the whole map, one per alarm actually scheduled. Example:
        // an object with times [t1, t2], followed by an object with no times and firstTime > 0,
        // gets codes 1, 2 and 3, and 3 is stored as the maximum.
        int count = 0;
        for (Integer key : map.keySet()) {
            if (!map.containsKey(key)) {
                break;
            }
            NotifyObject notifyObject = map.get(key);
            if (notifyObject == null) {
                break;
            }
            // A non-empty times list takes precedence, and firstTime is used only when the list is
            // empty. Non-positive times are skipped without using up a code.
            if (notifyObject.times.size() > 0) {
                for (long time : notifyObject.times) {
                    if(time>0) {
                        try {
                            Map<String, Serializable> objectMap = new HashMap<String, Serializable>();
                            objectMap.put("KEY_NOTIFY_ID", notifyObject.type);
                            objectMap.put("KEY_NOTIFY", NotifyObject.to(notifyObject));
                            // The count is incremented only after serialization succeeds, so a
                            // failing NotifyObject.to leaves no gap in the numbering.
                            count++;
                            AlarmTimerUtil.setAlarmTimer(context, count, time, "TIMER_ACTION", objectMap,notifyObject);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                if(notifyObject.firstTime>0) {
                    try {
                        Map<String, Serializable> objectMap = new HashMap<String, Serializable>();
                        objectMap.put("KEY_NOTIFY_ID", notifyObject.type);
                        objectMap.put("KEY_NOTIFY", NotifyObject.to(notifyObject));
                        count++;
                        AlarmTimerUtil.setAlarmTimer(context, count, notifyObject.firstTime, "TIMER_ACTION", objectMap,notifyObject);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //计数
        SharedPreferences.Editor sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).edit();
        // This overwrites the previous maximum, so codes from an earlier, larger registration that
        // lie above the new count are no longer covered by clearAllNotifyMsg.
        sp.putInt("KEY_MAX_ALARM_ID", count);
        sp.commit();//同步提交
    }
    /**
     * Schedules one object's alarms with request codes AlarmID, AlarmID + 1, and so on, one per
     * positive time in list order. For example, AlarmID 10 with times [t1, 0, t3] uses codes 10
     * and 11. These codes are not written to preferences, so clearNotifyMsg with the matching code
     * is what removes them.
     */
    public static void notifyByAlarm(Context context, NotifyObject notifyObject) {
        if (notifyObject.times.size() > 0) {
            int count = 0;
            for (long time : notifyObject.times) {
                if(time>0) {
                    try {
                        Map<String, Serializable> objectMap = new HashMap<String, Serializable>();
                        objectMap.put("KEY_NOTIFY_ID", notifyObject.type);
                        objectMap.put("KEY_NOTIFY", NotifyObject.to(notifyObject));
                        AlarmTimerUtil.setAlarmTimer(context, notifyObject.AlarmID + count++, time, "TIMER_ACTION", objectMap,notifyObject);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            if(notifyObject.firstTime>0) {
                try {
                    Map<String, Serializable> objectMap = new HashMap<String, Serializable>();
                    objectMap.put("KEY_NOTIFY_ID", notifyObject.type);
                    objectMap.put("KEY_NOTIFY", NotifyObject.to(notifyObject));
                    AlarmTimerUtil.setAlarmTimer(context, notifyObject.AlarmID, notifyObject.firstTime, "TIMER_ACTION", objectMap,notifyObject);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /// @brief 移除指定定时器通知
    public static void clearNotifyMsg(Context context, Integer alarmId) {
        // alarmId must be the request code the alarm was scheduled with; the action is the same
        // one used when scheduling.
        AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", alarmId);
    }

    /// @brief 显示指定的通知
    public static void notifyByAlarmByReceiver(Context context, NotifyObject notifyObject) {
        if (context == null || notifyObject == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passing the current time satisfies notifyMsg's positive-time check. The type doubles as
        // the notification ID, so a new notification of the same type replaces the one already
        // shown.
        notifyMsg(context, notifyObject, notifyObject.type, System.currentTimeMillis(), manager);
    }

    /**
     * Builds a notification that opens notifyObject.activityClass and posts it under notifyID. A
     * non-positive triggerAtMills posts nothing.
     */
    private static void notifyMsg(Context context, NotifyObject notifyObject, int notifyID, long triggerAtMills, NotificationManager manager) {
        if (context == null || notifyObject == null) {
            return;
        }

        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }


        if (triggerAtMills <= 0) {
            return;
        }
        Intent intent = new Intent(context, notifyObject.activityClass);
        //用于传参数
        if (notifyObject.param != null && notifyObject.param.trim().length() > 0) {
            intent.putExtra("param", notifyObject.param);
        }
        PendingIntent pendingIntent = null;
        Notification notification = null;


        // notifyID is also the request code here, and FLAG_UPDATE_CURRENT refreshes the param
        // extra of an existing PendingIntent with that code.
        pendingIntent = PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Platform levels below JELLY_BEAN match neither branch, which leaves notification null so
        // nothing is posted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //app图标右上角显示角标
            NotificationChannel notificationChannel = new NotificationChannel(notifyObject.ID, notifyObject.Name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // The channel is created with the object's ID and Name before the builder below refers
            // to that ID.
            manager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(context, notifyObject.ID);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentText(notifyObject.content)
                    .setOngoing(false)
                    .setSmallIcon(notifyObject.icon)
                    .setWhen(System.currentTimeMillis());
            // Title and subtext are set only when they are non-blank.
            if (notifyObject.title != null && notifyObject.title.trim().length() > 0) {
                builder.setContentTitle(notifyObject.title);
            }
            if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
                builder.setSubText(notifyObject.subText);
            }
            notification = builder.build();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {


            // This branch relies on DEFAULT_SOUND instead of channel settings.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent)
                    .setContentText(notifyObject.content)
                    .setOngoing(false)
                    .setSmallIcon(notifyObject.icon)
                    .setWhen(System.currentTimeMillis());
            if (notifyObject.title != null && notifyObject.title.trim().length() > 0) {
                builder.setContentTitle(notifyObject.title);
            }
            if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
                builder.setSubText(notifyObject.subText);
            }
            notification = builder.build();
        }
        if (notification != null) {
            // The badge count is always set to 1 on the matching brand.
            if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                // 小米平台
                setXiaomiBadge(1, notification);
            }
            manager.notify(notifyID, notification);
        }

    }


    /**
     * Reads the notification's extraNotification field by reflection and calls its
     * setMessageCount. On devices without that field, the exception is printed and the caller
     * still posts the notification.
     */
    private static void setXiaomiBadge(int number, Notification notification) {
        try {
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// @brief 移除本平台所有定时器通知
    /// @param clearPandingNotifyMsg ： true 时同时移除所有显示状态中的通知
    public static void clearAllNotifyMsg(Context context, boolean clearPandingNotifyMsg) {
        try {
            if (clearPandingNotifyMsg) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
            SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            int max = sp.getInt("KEY_MAX_ALARM_ID", 0);
            // Request codes start at 1, matching the map-based notifyByAlarm. With no stored
            // maximum, the default of 0 skips the loop. Alarms from the single-object overload are
            // cancelled here only if their codes happen to fall within this range.
            for (int i = 1; i <= max; i++) {
                AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", i);
            }
            // Once the maximum is removed, a second call cancels no alarms until notifyByAlarm
            // records a new maximum.
            sp.edit().remove("KEY_MAX_ALARM_ID").commit();//同步提交
        } catch (Exception e) {
            Log.e(TAG, "取消通知失败", e);
        }
    }
}
