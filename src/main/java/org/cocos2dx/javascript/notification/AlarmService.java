/*
 * Runs when a scheduled alarm fires. It reads the serialized notification string from the
 * "KEY_NOTIFY" extra, rebuilds the NotifyObject from it and hands it to NotificationUtilByAlarm to
 * be shown at once. A null intent or a blank string shows nothing, and deserialization failures
 * are printed and dropped.
 */
package org.cocos2dx.javascript.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

public class AlarmService extends Service {
    public AlarmService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            try {
                String notifyJson = intent.getStringExtra("KEY_NOTIFY");
                // A missing or blank payload leaves nothing to show, so only the default return
                // value is produced.
                if(notifyJson==null||notifyJson.trim().length()==0){
                    return super.onStartCommand(intent, flags, startId);
                }else{
                    NotifyObject notifyObject = NotifyObject.from(notifyJson);
                    NotificationUtilByAlarm.notifyByAlarmByReceiver(this,notifyObject);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
