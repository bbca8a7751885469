/*
 * Shows a hint over the screen of a rewarded ad when the network that served it is whitelisted in
 * the config. It is a process-wide singleton whose lifecycle listener remembers the most recently
 * created activity in a weak reference. startListening must run, and an activity must be created,
 * before addRewardTips; otherwise the null reference throws and is swallowed. The network is
 * resolved through the secondary line item for the three mediation networks, the remembered
 * activity's class name is matched against that network's package prefix, and showTips then shows
 * either a toast or an inflated view, depending on styleId.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.ad.AdRequestResult;
import com.tornerel.ads.core.internal.adconfig.model.RewardTipsConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;

import java.lang.ref.WeakReference;

public class RewardTipsHelper {
    /**
     * Weak, so the helper does not keep a finished ad activity alive; it may read null once that
     * activity is collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created lazily by getInstance; the constructor is private, so that is the only way to get an
     * instance.
     */
    private static RewardTipsHelper instance;

    private SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {
        @Override
        public void onCreate(@NonNull Activity activity) {
            // Each created activity replaces the previous one, so this holds the latest onCreate,
            // not necessarily the visible screen.
            activityRef = new WeakReference<>(activity);
            LogUtil.d("RewardTipsHelper", "CurrentActivity is : " + activityRef.get().getClass().getName());
        }
    };

    private RewardTipsHelper() {}

    public static RewardTipsHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (RewardTipsHelper.class) {
                if (instance == null) {
                    instance = new RewardTipsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开始监听页面
     */
    public void startListening() {
        LogUtil.d("RewardTipsHelper", "Start listening activity.");
        ActivityLifecycleManager.getInstance().registerListener(lifecycleListener);
    }

    /**
     * 是否需要添加提示
     */
    public boolean checkNeedAddTips(Network network, RewardTipsConfig tipsConfig, AdRequestResult adResult) {
        try {
            // A styleId of 0 counts as unconfigured, because showTips only handles 1 and 2.
            if (tipsConfig == null || tipsConfig.getWhiteList() == null || tipsConfig.getStyleId() == 0) {
                LogUtil.e("RewardTipsHelper", "TipsConfig is null or White list is null or style id error.");
                return false;
            }
            LogUtil.d("RewardTipsHelper", "CheckNeedAddTips : " + network + ", white_list is : " + tipsConfig.getWhiteList());
            // For mediation networks the whitelist is matched against the underlying network; if
            // that is missing, control falls through to the final return false.
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB) {
                SecondaryLineItem secondaryLineItem = adResult.getSecondaryLineItem();
                if (secondaryLineItem != null && secondaryLineItem.getNetwork() != null) {
                    // Ids are compared as strings, so a network id of 5 is looked up as "5".
                    return tipsConfig.getWhiteList().contains(String.valueOf(adResult.getSecondaryLineItem().getNetwork().getNetworkId()));
                }
            } else {
                return tipsConfig.getWhiteList().contains(String.valueOf(network.getNetworkId()));
            }
        } catch (Exception | Error exception) {
            LogUtil.e("RewardTipsHelper", "checkNeedAddTips Fail");
        }
        return false;
    }

    /**
     * 添加激励视频提示
     */
    public void addRewardTips(Network network, RewardTipsConfig tipsConfig, AdRequestResult adResult) {
        try {
            LogUtil.d("RewardTipsHelper", "Start add reward tips, style id is : " + tipsConfig.getStyleId());
            boolean supportReward;
            // Same mediation resolution as checkNeedAddTips; a null secondary line item throws
            // here and is caught below.
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB) {
                network = adResult.getSecondaryLineItem().getNetwork();
            }
            String className = activityRef.get().getClass().getName();
            // Showing the tip requires the latest activity to belong to the serving network's SDK
            // package; unlisted networks fall to default and show nothing.
            switch (network) {
                case MINTEGRAL:
                    supportReward = className.startsWith("com.mbridge.msdk.reward");
                    break;
                case TOUTIAO:
                    supportReward = className.startsWith("com.bytedance.sdk.openadsdk");
                    break;
                case KUAISHOU:
                    supportReward = className.startsWith("com.kwad.sdk.api");
                    break;
                case SIGMOB:
                    supportReward = className.startsWith("com.sigmob.sdk");
                    break;
                case BAIDU:
                    supportReward = className.startsWith("com.baidu.mobads.sdk");
                    break;
                case YKY:
                    supportReward = className.startsWith("com.tencent.klevin.ads");
                    break;
                case GDT:
                    supportReward = className.startsWith("");
                    break;
                case UNITY:
                    supportReward = className.startsWith("");
                    break;
                default:
                    supportReward = false;
                    LogUtil.d("RewardTipsHelper", "UnSupport netWork or packageName is error.");
            }
            if (supportReward) {
                LogUtil.d("RewardTipsHelper", "Support add rewardAd tip.");
                showTips(tipsConfig);
            }
        } catch (Exception | Error exception) {
            LogUtil.e("RewardTipsHelper", "addRewardTips Fail");
        }

    }

    /**
     * 根据styleId 弹出不同提示
     */
    private void showTips(RewardTipsConfig tipsConfig) {
        // Style 1 adds a view inside the activity, style 2 shows a long toast; other ids only log.
        switch (tipsConfig.getStyleId()) {
            case 1:
                addCustomView(tipsConfig);
                break;
            case 2:
                Toast toast = Toast.makeText(activityRef.get(), tipsConfig.getTipText(), Toast.LENGTH_LONG);
                toast.show();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Shows the same toast again after 6000 ms on the main thread, so the hint stays
                // up for about two long-toast durations.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 6 * 1000);
                break;
            default:
                LogUtil.d("RewardTipsHelper", "Unsupported ad style");

        }
    }

    /**
     * 添加自定义布局
     */
    private void addCustomView(RewardTipsConfig tipsConfig) {
        LogUtil.d("RewardTipsHelper", "addCustomView.");
        // The content root is a FrameLayout, which is why FrameLayout.LayoutParams are used below.
        ViewGroup root = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with a null parent, so the layout's root params are dropped and replaced by lp.
        ViewGroup viewTip = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);
        TextView desc =  viewTip.findViewById(R.id.reward_video_tip_desc);
        // An empty tip text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(tipsConfig.getTipText())) desc.setText(tipsConfig.getTipText());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is one fifth of the screen height, e.g. 400 px on a 2000 px screen.
        lp.setMargins(0, ScreenUtil.getScreenHeight(activityRef.get())/5, 0, 0);

        // Each call adds another view; nothing in this class removes it.
        root.addView(viewTip, lp);
    }
}
