/*
 * Robolectric tests of RewardVerifyHelper.requestToken against a RewardServer on a free loopback
 * port. Each test starts the server with an app id, points the SDK's base URL at it and waits for
 * the callback, joined as impId:token. An empty part after the colon means no token was received.
 */
package com.tornerel.ads.core.internal.rewardverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sun.net.httpserver.HttpServer;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.NetworkLineItem;
import com.tornerel.ads.server.RewardServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVerifyHelperTest {
    private final NetworkLineItem mobrain = new NetworkLineItem(Network.MOBRAIN, "line-1", "unit-1");
    private final SecondaryLineItem kuaishou = new SecondaryLineItem(Network.KUAISHOU, 2.5, "unit-2");
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void start(String serverAppId) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the base URL.
        server = RewardServer.start(0, serverAppId);
        String baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        TorneRelAds.getDefault().initialize(RuntimeEnvironment.getApplication(), "app-1", baseUrl);
    }

    private static String token(NetworkLineItem networkLineItem, SecondaryLineItem secondaryLineItem) throws Exception {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        RewardVerifyHelper.requestToken(RuntimeEnvironment.getApplication(), networkLineItem, secondaryLineItem, "imp-1", null,
                (impId, token) -> results.add(impId + ":" + token));
        // poll gives null after 20 seconds without a callback, so a missing callback fails the
        // assertions instead of hanging the test.
        return results.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void startedSdkGetsTokenForItsLineItems() throws Exception {
        start("app-1");

        String token = token(mobrain, kuaishou);
        // The server's token is a SHA-256 of the decrypted request, so the same line items give
        // the same token and other items give a different one.
        assertNotEquals("imp-1:", token);
        assertEquals(token, token(mobrain, kuaishou));
        assertNotEquals(token, token(new NetworkLineItem(Network.GDT, "line-2", "unit-3"), null));
    }

    @Test
    public void tokenIsEmptyWhenDataDoesNotDecrypt() throws Exception {
        // The server encrypts its reply with another-app as the key, but the SDK was started as
        // app-1, so the reply fails to decrypt.
        start("another-app");

        assertEquals("imp-1:", token(mobrain, kuaishou));
    }

    @Test
    public void tokenIsEmptyWhenLineItemHasNoNetwork() throws Exception {
        start("app-1");

        assertEquals("imp-1:", token(new NetworkLineItem(null, "line-1", "unit-1"), kuaishou));
    }

    @Test
    public void tokenIsEmptyWithoutServer() throws Exception {
        start("app-1");
        // With the server stopped the request fails, yet the callback still arrives, carrying an
        // empty token.
        server.stop(0);

        assertEquals("imp-1:", token(mobrain, kuaishou));
    }
}
