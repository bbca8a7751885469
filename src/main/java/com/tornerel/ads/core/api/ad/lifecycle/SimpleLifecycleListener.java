/*
 * Listener base with an empty onCreate; ActivityLifecycleManager calls it for each created
 * activity.
 */
package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

public class SimpleLifecycleListener {
    public void onCreate(@NonNull Activity activity) {
    }
}
