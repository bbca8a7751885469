/*
 * Reward-tip settings. RewardTipsHelperTest shows that style 1 adds a tip view, style 2 shows
 * toasts, and style 0 or a null white list turns tips off.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import java.util.List;

public class RewardTipsConfig {
    private final int styleId;
    private final String tipText;
    private final List<String> whiteList;

    public RewardTipsConfig(int styleId, String tipText, List<String> whiteList) {
        this.styleId = styleId;
        this.tipText = tipText;
        this.whiteList = whiteList;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTipText() {
        return tipText;
    }

    /**
     * 网络 id 白名单
     */
    public List<String> getWhiteList() {
        return whiteList;
    }
}
