/*
 * Exposes the MAXSDK singleton as an IAdPublisher. Constructing it runs MAXSDK.init and only
 * prints any exception, and each ad call is forwarded unchanged to the singleton.
 */
package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

public class MAXUser implements IAdPublisher {

    /**
     * The three names isSupportMethod accepts, one per forwarding method below.
     */
    private final String[] supportedMethods = {
            "loadAd",
            "showAd",
            "ifLoaded"
    };

    public MAXUser() {
        TaldaLiaLog.d("MAXUser");
        try {
            // Each new MAXUser calls init again on the same singleton, rerunning parameter loading
            // and SDK setup.
            MAXSDK.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {

        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void loadAd(String extra, ResultListener listener) {
        MAXSDK.getInstance().loadAd(extra, listener);
    }

    @Override
    public void showAd(String extra, ResultListener listener) {
        MAXSDK.getInstance().showAd(extra, listener);
    }

    @Override
    public boolean ifLoaded(String placement) { return MAXSDK.getInstance().ifLoaded(placement); }
}
