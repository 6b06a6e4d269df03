/*
 * Application subclass that installs multidex support when the base context is attached, then on
 * creation runs the base onCreate, registers an AppsFlyer conversion listener, starts tracking and
 * sends an AppStart event. onCreate logs, calls DexBridge.appClassOnCreateBefore and hands off to
 * the static safedk_AFApplication_onCreate_f76131ad99f425e1a4862497d1c2277e method, which reaches
 * Application.onCreate through super$onCreate because a static method has no super of its own. The
 * conversion listener reports the install source to AppActivity.afSource as 1 when af_status is
 * Organic and 0 otherwise.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AFApplication extends Application {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static void safedk_AFApplication_onCreate_f76131ad99f425e1a4862497d1c2277e(AFApplication application) {
        // Runs the base Application.onCreate through the private helper before any SDK setup.
        application.super$onCreate();
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {
                    /* 返回应用程序打开后的转化数据随时可用 */
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                        System.out.println(conversionData.get("af_status") + "================================");
                        // Any af_status other than exactly "Organic", including a missing key that
                        // yields null, is reported as 0; calling equals on the literal keeps a
                        // null value from throwing.
                        if ("Organic".equals(conversionData.get("af_status"))) {
                            AppActivity.afSource(1);
                        } else {
                            AppActivity.afSource(0);
                        }
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        for (String attrName : attributionData.keySet()) {
                            Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                        }
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
                    }
                };
        /** 填入自己的Application标识*/
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, application.getApplicationContext());
        // Tracking starts only after init has registered the key and the conversion listener.
        AppsFlyerLib.getInstance().startTracking(application);

        // The AppStart event is sent with an empty value map.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        /** 应用启动时发送 AppStart 事件 */
        AppsFlyerLib.getInstance().trackEvent(application, "AppStart", eventValue);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can be loaded when onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lorg/cocos2dx/javascript/AFApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_AFApplication_onCreate_f76131ad99f425e1a4862497d1c2277e(this);
    }

    // 供静态方法调用父类的 onCreate
    private void super$onCreate() {
        // Gives the static onCreate method above a way to run Application.onCreate on this
        // instance.
        super.onCreate();
    }
}
