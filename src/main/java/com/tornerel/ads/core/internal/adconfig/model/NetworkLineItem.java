/*
 * Immutable config entry pairing a Network with its line item id and that network's ad unit id. A
 * null network makes the reward token request return an empty token, as RewardVerifyHelperTest
 * shows.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.Network;

public class NetworkLineItem {
    private final Network network;
    private final String lineItemId;
    private final String networkAdUnitId;

    public NetworkLineItem(Network network, String lineItemId, String networkAdUnitId) {
        this.network = network;
        this.lineItemId = lineItemId;
        this.networkAdUnitId = networkAdUnitId;
    }

    public Network getNetwork() {
        return network;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getNetworkAdUnitId() {
        return networkAdUnitId;
    }
}
