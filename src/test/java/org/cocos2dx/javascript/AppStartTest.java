/*
 * Checks app start under Robolectric, where the application built is the one the manifest names,
 * and checks how the AppsFlyer conversion listener maps onto AppActivity's attribution. Start
 * steps are proven through log lines that ShadowLog keeps, and AppsFlyer state is read back from
 * AppsFlyerLib.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Returns true if any log line under the tag contains the message as a substring, so callers
     * can match the fixed part of a longer line.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appStartInitsAppsFlyerAndSendsAppStart() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this fails if the
        // manifest names another class.
        assertTrue(application instanceof AFApplication);
        assertTrue(logged("MultiDex", "install done"));
        assertTrue(logged("SafeDK", "appClassOnCreateBefore org.cocos2dx.javascript.AFApplication"));
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        assertEquals("YOUR_APPSFLYER_DEV_KEY", appsFlyer.getDevKey());
        assertTrue(appsFlyer.isTracking());
        List<Map.Entry<String, Map<String, Object>>> events = appsFlyer.getEvents();
        // The last event is taken because other events may come before it; this throws if no event
        // was recorded.
        Map.Entry<String, Map<String, Object>> last = events.get(events.size() - 1);
        assertEquals("AppStart", last.getKey());
        assertTrue(last.getValue().isEmpty());
    }

    @Test
    public void conversionDataSetsAttribution() {
        // Drives the listener registered during start directly, with no network involved.
        AppsFlyerConversionListener listener = AppsFlyerLib.getInstance().getConversionListener();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        listener.onConversionDataSuccess(data);
        assertEquals(1, AppActivity.getAfSource());

        data.put("af_status", "Non-organic");
        listener.onConversionDataSuccess(data);
        assertEquals(0, AppActivity.getAfSource());

        // Setting 1 first lets the next assertion show that an empty map turns it to 0: a missing
        // af_status counts as not organic.
        AppActivity.afSource(1);
        listener.onConversionDataSuccess(Collections.<String, Object>emptyMap());
        assertEquals(0, AppActivity.getAfSource());

        listener.onConversionDataFail("no network");
        // A failure is checked only through its log line under LOG_TAG.
        assertTrue(logged("LOG_TAG", "error getting conversion data: no network"));
    }
}
