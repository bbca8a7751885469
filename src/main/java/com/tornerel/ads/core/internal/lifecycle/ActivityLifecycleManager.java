/*
 * One shared ActivityLifecycleCallbacks object, registered with the application by
 * SdkCore.initialize. It forwards only activity creation to each SimpleLifecycleListener and
 * ignores every other lifecycle event. Listeners sit in a copy-on-write set, so one can be added
 * from any thread, even during dispatch, and adding the same object twice keeps one entry.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();
    private final Set<SimpleLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    public void registerListener(SimpleLifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // The loop walks a snapshot, so a listener added while it runs is first called for the
        // next created activity.
        for (SimpleLifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}
}
