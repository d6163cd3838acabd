package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

/**
 * A rewarded-ad plugin: the ad calls the game makes through TaldaLiaSDK.
 */
public interface IAdPublisher {

    boolean isSupportMethod(String methodName);

    void loadAd(String extra, ResultListener listener);

    void showAd(String extra, ResultListener listener);

    boolean ifLoaded(String placement);
}
