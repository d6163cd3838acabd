// Stand-in for AppLovin MAX's MaxNetworkResponseInfo: one mediated network's answer in a waterfall.
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    String getMediatedNetwork();

    String getAdLoadState();

    long getLatencyMillis();

    String getCredentials();

    MaxError getError();
}
