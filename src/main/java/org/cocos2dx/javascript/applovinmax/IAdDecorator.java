/*
 * Lets one manager load, delay, show and query any ad unit the same way, including whether it
 * retries.
 */
package org.cocos2dx.javascript.applovinmax;

/**
 * One ad unit, as AdManager drives it.
 */
public interface IAdDecorator {

    void delayLoad(long delay);

    void load();

    void show();

    boolean isReady();

    String getAdType();

    /**
     * 加载失败后是否重试
     */
    boolean isNeedRetry();
}
