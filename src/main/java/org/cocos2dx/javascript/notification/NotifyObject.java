/*
 * Holds what one notification needs: its texts, icon, channel, the activity opened on tap with its
 * parameter, and its alarm times. NotificationTest expects a map of these to get one alarm per
 * non-zero entry in times, or one alarm at firstTime when times is empty.
 */
package org.cocos2dx.javascript.notification;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One notification as the game fills it. to/from carry it through an intent extra as text: Java
 * serialization in Base64.
 */
public class NotifyObject implements Serializable {
    /**
     * Fixed so that text written by to can still be read by from after compatible class changes;
     * changing it makes earlier text fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** 通知 ID */
    public int type;
    public String title;
    public String subText;
    public String content;
    /** 点击通知时传给 activityClass 的参数 */
    public String param;
    /** 小图标 drawable id */
    public int icon;
    /** 通知渠道 ID 与名称 */
    public String ID;
    public String Name;
    /**
     * A Class serializes by name, so from needs that class to be loadable in the reading process.
     */
    public Class<?> activityClass;
    public long firstTime;
    /** 触发时间（毫秒） */
    public List<Long> times = new ArrayList<Long>();
    /**
     * When one object is scheduled alone, this is used as the alarm request code, and
     * NotificationTest expects each further time to take the next code: 42, then 43.
     */
    public int AlarmID;
    public boolean repeat;
    public long repeatInterval;

    public static String to(NotifyObject notifyObject) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(notifyObject);
        out.close();
        // NO_WRAP keeps the text on one line, and from must decode with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static NotifyObject from(String text) throws IOException, ClassNotFoundException {
        // Text that is not Base64 throws IllegalArgumentException, and bytes that are not a
        // serialized stream throw an IOException.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            // The cast fails with ClassCastException if the stream holds another type.
            return (NotifyObject) in.readObject();
        } finally {
            in.close();
        }
    }
}
