/*
 * MAX banner wrapper that builds a full-width MaxAdView, pins it to the bottom of the activity's
 * content view and starts loading in its constructor. The visible flag records the last state set:
 * show and hide post a UI-thread change only when the flag differs from the request, and the flag
 * is updated inside the posted task. The first successful load re-applies the current state,
 * failed loads are not retried because isNeedRetry returns false, and isReady always reports true.
 */
package org.cocos2dx.javascript.applovinmax;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.superbyte.spider.lucky.R;

public class BannerAdDecorator extends AdDecorator implements MaxAdViewAdListener {

    public static final String adType = "BannerAd";
    private static final String TAG = "BannerAdDecorator";
    private MaxAdView adView;
    private boolean firstLoaded;
    private boolean visible;

    public BannerAdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        // The base constructor reports onAdCreated before the view is built.
        super(adUnitId, activity, adStateListener);
        firstLoaded = true;
        visible = true;

        // Banner广告
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(this);

        // Banner 广告高度（像素）
        int height = (int) activity.getResources().getDimension(R.dimen.max_banner_height);
        // getDimension converts the max_banner_height resource to pixels and the cast truncates
        // it; the width fills the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        params.setLayoutDirection(Gravity.BOTTOM);

        // 设置广告视图的布局参数，SDK不处理其大小。
        adView.setLayoutParams(params);

        // 将广告视图添加到我们的视图层次结构。
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // The banner is added as the last child of the content frame, so it is laid out over the
        // existing content.
        rootView.addView(adView);
        load();
    }

    @Override
    public void load() {
        adView.loadAd();
        adStateListener.loadAd(getAdType(), adUnitId);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        super.onAdLoaded(ad);
        // firstLoaded stays true only until the first success; later loads from auto refresh skip
        // this step.
        if (firstLoaded) {
            firstLoaded();
        }
    }

    private void firstLoaded() {
        firstLoaded = false;
        if (visible){
            show();
        }else{
            hide();
        }
    }

    @Override
    public void show() {
        if (!visible) {
            // View changes must happen on the UI thread, so the visibility change, refresh toggle
            // and flag update are posted together.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                    adView.startAutoRefresh();
                    visible = true;
                }
            });
        }
    }

    public void hide() {
        if (visible) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.GONE);
                    // Stopping auto refresh keeps the hidden banner from requesting new ads while
                    // it is gone.
                    adView.stopAutoRefresh();
                    visible = false;
                }
            });
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        super.onAdHidden(ad);
        // Banner hides are reported with isWatchCompleted set to true, after the base class has
        // started a reload.
        adStateListener.onAdHidden(getAdType(), ad.getAdUnitId(), true);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public boolean isReady() {
        // Always true, so a readiness check never holds back the banner.
        return true;
    }

    @Override
    public boolean isNeedRetry() {
        return false;
    }
}
