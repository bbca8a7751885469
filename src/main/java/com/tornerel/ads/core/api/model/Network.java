/*
 * Supported ad networks, each with a fixed numeric id; GDT's id 10 is what the tests' reward-tip
 * white list "10" matches.
 */
package com.tornerel.ads.core.api.model;

public enum Network {
    MOBRAIN(1), APPLOVIN_MAX(2), MOPUB(3), MINTEGRAL(4), TOUTIAO(5), KUAISHOU(6),
    SIGMOB(7), BAIDU(8), YKY(9), GDT(10), UNITY(11);

    private final int networkId;

    Network(int networkId) {
        this.networkId = networkId;
    }

    public int getNetworkId() {
        return networkId;
    }
}
