/*
 * Immutable value handed to AdRequestResult and to the reward token request; the constructor
 * checks nothing, so the network may be null and the unit id empty.
 */
package com.tornerel.ads.core.api.model;

/**
 * 聚合平台下实际出广告的网络
 */
public class SecondaryLineItem {
    private final Network network;
    private final double eCPM;
    private final String adUnitId;

    public SecondaryLineItem(Network network, double eCPM, String adUnitId) {
        this.network = network;
        this.eCPM = eCPM;
        this.adUnitId = adUnitId;
    }

    public Network getNetwork() {
        return network;
    }

    public double geteCPM() {
        return eCPM;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
