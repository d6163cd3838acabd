// Stand-in for AppLovin MAX's MaxRewardedAd (one per ad unit): with no fill by default, a load ends in onAdLoadFailed
// (204). When a test made ads available, load -> onAdLoaded; show -> onAdDisplayed, onAdRevenuePaid, onUserRewarded,
// onAdHidden, in that order, and the ad is used up. All callbacks are posted to the main looper.
// Test calls: MaxRewardedAd.testSetFill(int ads) (how many loads can fill); testWithoutWaterfall() (the ads that fill
// carry no waterfall info); testShows() -> int; testReset().
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per ad unit id is kept in a static map, while the fill budget and show count are
 * static and shared by all units. loadAd takes from the fill budget at request time, then posts
 * the result to the main looper, where the ad is created or a 204 error is reported. showAd clears
 * the loaded ad at once and posts the display, revenue, reward and hidden callbacks as one task,
 * so isReady is false right after a show.
 */
public final class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static int fill;
    private static int shows;
    private static boolean noWaterfall;

    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private boolean loading;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public static synchronized void testSetFill(int ads) {
        fill = ads;
    }

    public static synchronized void testWithoutWaterfall() {
        noWaterfall = true;
    }

    public static synchronized int testShows() {
        return shows;
    }

    public static synchronized void testReset() {
        instances.clear();
        fill = 0;
        shows = 0;
        noWaterfall = false;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        if (loaded != null) {
            final MaxAd ready = loaded;
            main.post(() -> {
                if (listener != null) {
                    listener.onAdLoaded(ready);
                }
            });
            return;
        }
        loading = true;
        final boolean filled;
        // With testSetFill(1), the first load on any unit takes the budget to 0 and fills, and
        // every later load gets 204 until the budget is set again.
        synchronized (MaxRewardedAd.class) {
            filled = fill > 0;
            if (filled) {
                fill--;
            }
        }
        main.post(() -> {
            loading = false;
            if (filled) {
                loaded = new MaxAd(adUnitId, noWaterfall ? null : new MaxAdWaterfallInfo("Default Waterfall", "", 0,
                        new ArrayList<MaxNetworkResponseInfo>()));
                if (listener != null) {
                    listener.onAdLoaded(loaded);
                }
            } else if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        final MaxAd ad = loaded;
        if (ad == null) {
            return;
        }
        loaded = null;
        synchronized (MaxRewardedAd.class) {
            shows++;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener != null) {
                listener.onUserRewarded(ad, new MaxReward("", 0));
                listener.onAdHidden(ad);
            }
        });
    }
}
