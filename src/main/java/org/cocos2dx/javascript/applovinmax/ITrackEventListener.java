/*
 * Keeps the ad code apart from the tracker; AppActivity sends these events on to AppsFlyer.
 */
package org.cocos2dx.javascript.applovinmax;

import java.util.Map;

/**
 * 事件上报
 */
public interface ITrackEventListener {

    void track(String eventName, Map<String, Object> values);
}
