/*
 * Robolectric tests of RewardTipsHelper. Each test starts the SDK on the test application and
 * builds a fresh Activity. It then calls addRewardTips or checkNeedAddTips and checks the tip
 * TextView in that activity, the toasts shown, or the white-list decision.
 */
package com.tornerel.ads.core.internal.rewardverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.ad.AdRequestResult;
import com.tornerel.ads.core.internal.adconfig.model.RewardTipsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardTipsHelperTest {
    private final RewardTipsHelper helper = RewardTipsHelper.getInstance();
    /**
     * Its serving network is GDT, id 10, which the white list built by config admits.
     */
    private final AdRequestResult gdtResult = new AdRequestResult(new SecondaryLineItem(Network.GDT, 1.5, "unit"));
    private Activity activity;

    @Before
    public void startSdk() {
        // Initializing before the activity is built puts the lifecycle callbacks and
        // RewardTipsHelper's listening in place by the time that activity is created.
        TorneRelAds.getDefault().initialize(RuntimeEnvironment.getApplication(), "app", "http://localhost/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView tip() {
        return activity.findViewById(R.id.reward_video_tip_desc);
    }

    private static RewardTipsConfig config(int styleId, String tipText) {
        // The white list holds only "10", GDT's id, so a tip is allowed only when GDT is the
        // network or the serving line item.
        return new RewardTipsConfig(styleId, tipText, Arrays.asList("10"));
    }

    @Test
    public void startedSdkAddsTipViewToCreatedActivity() {
        // MOBRAIN itself is not listed, but the serving item in gdtResult is GDT, so the tip is
        // still added.
        helper.addRewardTips(Network.MOBRAIN, config(1, "Keep watching"), gdtResult);

        assertEquals("Keep watching", tip().getText().toString());
        View tipView = (View) tip().getParent();
        // The tip's parent sits a fifth of the screen height down, using integer division; for
        // example, a height of 1000 or of 1004 pixels gives a top margin of 200.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 5,
                ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin);
    }

    @Test
    public void tipViewKeepsLayoutTextWhenConfigTextIsEmpty() {
        // A null result is enough because GDT itself is listed; the empty text leaves the layout's
        // own string in place.
        helper.addRewardTips(Network.GDT, config(1, ""), null);

        assertEquals(activity.getString(R.string.reward_video_tip_desc), tip().getText().toString());
    }

    @Test
    public void toastStyleShowsTipTwice() {
        // Style 2 shows the text as a toast right away instead of adding a view.
        helper.addRewardTips(Network.GDT, config(2, "Keep watching"), null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Keep watching", ShadowToast.getTextOfLatestToast());

        // Advancing the main looper by six seconds runs the delayed second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void activityOfAnotherNetworkGetsNoTips() {
        // MINTEGRAL is not listed and there is no serving item, so neither style adds a view or
        // shows a toast.
        helper.addRewardTips(Network.MINTEGRAL, config(1, "Keep watching"), null);
        helper.addRewardTips(Network.MINTEGRAL, config(2, "Keep watching"), null);

        assertNull(tip());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void checkNeedAddTipsFollowsWhiteList() {
        RewardTipsConfig config = config(1, "");
        AdRequestResult kuaishouResult = new AdRequestResult(new SecondaryLineItem(Network.KUAISHOU, 1, "unit"));

        // A plain network passes only by its own id, so GDT passes and BAIDU fails. APPLOVIN_MAX
        // passes only with a GDT serving item, and a result whose item is null does not pass.
        assertTrue(helper.checkNeedAddTips(Network.GDT, config, null));
        assertFalse(helper.checkNeedAddTips(Network.BAIDU, config, null));
        assertTrue(helper.checkNeedAddTips(Network.APPLOVIN_MAX, config, gdtResult));
        assertFalse(helper.checkNeedAddTips(Network.APPLOVIN_MAX, config, kuaishouResult));
        assertFalse(helper.checkNeedAddTips(Network.MOPUB, config, new AdRequestResult(null)));
    }

    @Test
    public void checkNeedAddTipsRefusesBadConfig() {
        // A null config, a null white list or style 0 each refuse tips, even for the listed GDT.
        assertFalse(helper.checkNeedAddTips(Network.GDT, null, null));
        assertFalse(helper.checkNeedAddTips(Network.GDT, new RewardTipsConfig(1, "", null), null));
        assertFalse(helper.checkNeedAddTips(Network.GDT, config(0, ""), null));
    }
}
