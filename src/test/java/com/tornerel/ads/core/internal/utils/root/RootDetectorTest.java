/*
 * Checks that RootDetector.isRooted is false on a plain Robolectric device and that at least one
 * error-level log entry, captured by ShadowLog, is written during the check.
 */
package com.tornerel.ads.core.internal.utils.root;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {
    @Test
    public void plainDeviceIsNotRootedAndFailedCheckIsLogged() {
        assertFalse(RootDetector.isRooted(RuntimeEnvironment.getApplication()));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR));
    }
}
