/*
 * Holds the base URL given to initialize; SdkCore hands it out through getGlobal.
 */
package com.tornerel.ads.core.internal.adconfig.model;

public class ServerConfig {
    private final String baseUrl;

    public ServerConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
