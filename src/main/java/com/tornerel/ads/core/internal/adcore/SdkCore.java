/*
 * Sole TorneRelAds implementation. initialize keeps the application context, the app id and a
 * ServerConfig, registers ActivityLifecycleManager with the application and starts
 * RewardTipsHelper listening. Other classes cast the singleton to SdkCore to reach getContext and
 * getGlobal, which give null until initialize has run.
 */
package com.tornerel.ads.core.internal.adcore;

import android.app.Application;
import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adconfig.model.ServerConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.rewardverify.RewardTipsHelper;

public class SdkCore extends TorneRelAds {

    public interface GetGlobalListener {
        void onGlobal(Object global);
    }

    private Context context;
    private String appId;
    private ServerConfig serverConfig;

    @Override
    public void initialize(Context context, String appId, String baseUrl) {
        // getApplicationContext has to give the Application itself, or the cast below throws
        // ClassCastException.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.serverConfig = new ServerConfig(baseUrl);
        ((Application) this.context).registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        RewardTipsHelper.getInstance().startListening();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * Calls the listener at once, on the caller's thread, with the stored ServerConfig.
     */
    public void getGlobal(GetGlobalListener listener) {
        listener.onGlobal(serverConfig);
    }
}
