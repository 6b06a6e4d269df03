/*
 * Tests AdManager end to end. Each test starts a fresh AppActivity, whose onCreate inits the
 * singleton manager, and idles the main looper so the SDK init and first ad loads complete. What
 * the manager told the activity is read back from the activity's log lines in order, so an index
 * of 3 skips the three load reports every start produces. Time is driven with idleFor, which
 * advances Robolectric's clock and runs what falls due, so retry delays are measured to the
 * millisecond. Private decorators are reached by reflection to fire SDK callbacks by hand.
 */
package org.cocos2dx.javascript.applovinmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AppActivity activity;
    /**
     * This is the same singleton that AppActivity.onCreate initialises, so its calls act on the
     * ads set up in startApp.
     */
    private final AdManager manager = AdManager.getInstance();

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the posted SDK init and loads, so every test begins with all three ads loaded.
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** What AppActivity, the IAdListener, was told, in order. */
    private static List<String> told() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private MaxAdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the content view.
        return (MaxAdView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Reads a private AdManager field by name, so renaming that field breaks these tests at run
     * time, not at compile time.
     */
    private static AdDecorator decorator(AdManager manager, String name) throws Exception {
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (AdDecorator) field.get(manager);
    }

    @Test
    public void startInitsSdkAndLoadsEveryAd() {
        assertEquals("max", AppLovinSdk.getInstance(activity).getMediationProvider());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(50, params.height);
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(Arrays.asList("onBannerAdLoadState: true", "onInterstitialAdLoadState: true",
                "onRewardedAdLoadState: true"), told());
    }

    @Test
    public void bannerShowsAndHidesAndEarlyCallsApplyOnInit() {
        manager.hideBannerAd();
        idle(Duration.ZERO);
        assertEquals(View.GONE, banner().getVisibility());
        assertFalse(banner().isAutoRefreshing());
        manager.showBannerAd();
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(banner().isAutoRefreshing());

        // hideBannerAd runs before the posted SDK init, yet the newest banner, this manager's, is
        // still expected to be hidden after idling, so calls made before init must be kept and
        // applied.
        AdManager early = new AdManager();
        // The seven-argument init takes no track listener; activity serves as both the Activity
        // and the ad listener.
        early.init("banner", true, "interstitial", "rewarded", activity, false, activity);
        early.hideBannerAd();
        idle(Duration.ZERO);
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsHidesAndReloads() {
        assertTrue(manager.isInterstitialAdReady());
        manager.showInterstitialAd();
        // Readiness drops at once on show, before the looper runs the display.
        assertFalse(manager.isInterstitialAdReady());
        idle(Duration.ZERO);
        // subList(3, 6) skips the three start reports. The reload after the hide is what makes the
        // ad ready again.
        assertEquals(Arrays.asList("onInterstitialAdDisplay: true", "onInterstitialAdHidden",
                "onInterstitialAdLoadState: true"), told().subList(3, 6));
        assertTrue(manager.isInterstitialAdReady());
    }

    @Test
    public void rewardedShowsRewardsAndReportsCompletionOnHide() throws Exception {
        assertTrue(manager.isRewardedAdReady());
        manager.showRewardedAd();
        idle(Duration.ZERO);
        // The expected order is display, completion, reward, then the hide with true because a
        // completion came first, then the reload.
        assertEquals(Arrays.asList("onRewardedAdDisplay: true", "onRewardedAdComplete", "onUserRewarded",
                "onRewardedAdHidden: true", "onRewardedAdLoadState: true"), told().subList(3, 8));
        assertTrue(manager.isRewardedAdReady());

        // A hide with no completion since the display.
        AdDecorator rewarded = decorator(manager, "rewardedAdDecorator");
        rewarded.onAdDisplayed(new MaxAd("YOUR_REWARDED_AD_UNIT_ID"));
        rewarded.onAdHidden(new MaxAd("YOUR_REWARDED_AD_UNIT_ID"));
        // Index 8 holds the display this triggers, so the hide lands at 9. The false shows that
        // completion is tracked per display and not kept from the earlier watch.
        assertEquals("onRewardedAdHidden: false", told().get(9));
    }

    @Test
    public void failedLoadsAreReportedTrackedAndRetriedWithBackoff() {
        AdManager failing = new AdManager();
        // Empty unit ids make every load fail with error code -1.
        failing.init("", false, "", "", activity, true, activity, activity);
        // Before the SDK has initialised.
        assertFalse(failing.isInterstitialAdReady());
        assertFalse(failing.isRewardedAdReady());
        // Show calls made before init must not throw or count as loads: after idling, each failed
        // load is reported exactly once.
        failing.showInterstitialAd();
        failing.showRewardedAd();
        idle(Duration.ZERO);
        assertEquals(1, Collections.frequency(told(), "onInterstitialAdLoadState: false"));
        assertEquals(1, Collections.frequency(told(), "onRewardedAdLoadState: false"));
        List<Map.Entry<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().getEvents();
        Map.Entry<String, Map<String, Object>> last = events.get(events.size() - 1);
        assertEquals("adLoadFailed", last.getKey());
        // Both failing units share these values, so the last event matches whichever unit failed
        // last.
        assertEquals("", last.getValue().get("adUnitId"));
        assertEquals(-1, last.getValue().get("errorCode"));

        int failures = 1;
        // The delays expected after each rewarded failure are 2, 4, 8 and 16 seconds, then 2
        // again. Each step idles one millisecond short to prove there is no early retry, then
        // idles the last millisecond to prove exactly one more failure.
        for (long seconds : new long[]{2, 4, 8, 16, 2}) {
            idle(Duration.ofSeconds(seconds).minusMillis(1));
            assertEquals(failures, Collections.frequency(told(), "onRewardedAdLoadState: false"));
            idle(Duration.ofMillis(1));
            assertEquals(++failures, Collections.frequency(told(), "onRewardedAdLoadState: false"));
        }
    }

    @Test
    public void bannerLoadFailureIsNotRetriedAndDisplayFailureReloads() throws Exception {
        // The banner's load failure is fired by hand. A minute of idling brings no retry, so the
        // log holds the three start reports plus this one.
        decorator(manager, "bannerAdDecorator").onAdLoadFailed("YOUR_BANNER_AD_UNIT_ID", -1);
        idle(Duration.ofMinutes(1));
        assertEquals("onBannerAdLoadState: false", told().get(3));
        assertEquals(4, told().size());

        // A display failure with a null ad must still be reported, and then the interstitial is
        // reloaded.
        decorator(manager, "interstitialAdDecorator").onAdDisplayFailed(null, -1);
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("onInterstitialAdDisplay: false", "onInterstitialAdLoadState: true"),
                told().subList(4, 6));
    }

    @Test
    public void userIdentifierReachesSdk() {
        // The identifier is expected to reach the SDK at once, with no looper idling.
        manager.setUserIdentifier("player-1");
        assertEquals("player-1", AppLovinSdk.getInstance(activity).getUserIdentifier());
    }
}
