/*
 * Adds the request fields every body shares: the app id from the SDK singleton, the package name
 * and the OS release. Before initialize, getAppId is null and put then writes no app_id.
 */
package com.tornerel.ads.core.internal.adconfig;

import android.content.Context;
import android.os.Build;

import com.tornerel.ads.core.api.TorneRelAds;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest {
    public static void appendCommonParams(Context context, JSONObject body) throws JSONException {
        body.put("app_id", TorneRelAds.getDefault().getAppId());
        body.put("package_name", context.getPackageName());
        body.put("os_version", Build.VERSION.RELEASE);
    }
}
