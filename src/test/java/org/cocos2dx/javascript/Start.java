/*
 * main lets the app be started from the command line without a test tool. The single test builds
 * AppActivity through its whole lifecycle and then drains the main looper, so anything posted
 * during start gets to run.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the application (MultiDex, SafeDK hook,
 * AppsFlyer), then AppActivity, the SDK init and the ad loads. Run by the README's start command,
 * which puts the log on the console; exits 0 when the start went through.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // JUnitCore honours RunWith, so Robolectric sets up the Android environment even when run
        // from main.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the tasks posted to the main looper, which include the SDK init callback and the ad
        // loads that setup alone leaves queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
