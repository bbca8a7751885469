/*
 * Public entry point: getDefault always returns the single SdkCore built when this class loads,
 * and getAppId gives null until initialize has run.
 */
package com.tornerel.ads.core.api;

import android.content.Context;

import com.tornerel.ads.core.internal.adcore.SdkCore;

public abstract class TorneRelAds {
    private static final TorneRelAds instance = new SdkCore();

    public static TorneRelAds getDefault() {
        return instance;
    }

    /**
     * 初始化 SDK，baseUrl 以 "/" 结尾
     */
    public abstract void initialize(Context context, String appId, String baseUrl);

    public abstract String getAppId();
}
