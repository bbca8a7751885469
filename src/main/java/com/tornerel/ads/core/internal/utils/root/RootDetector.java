/*
 * Checks several device signals and reports true if any of them fires. isRooted ORs three checks:
 * installed package names, frames on the current stack trace, and the libraries mapped into this
 * process. All match strings are produced at runtime by StringDecoder. Each check catches its own
 * exceptions, logs, and returns whatever result it had reached, so a failing check counts as a
 * non-match rather than an error.
 */
package com.tornerel.ads.core.internal.utils.root;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.tornerel.ads.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RootDetector {

    private static String logTag = "";

    public static boolean isRooted(Context context) {
        // Short-circuit OR: once one check returns true, the later ones are not run.
        return checkInstalledPackages(context)
                || checkStackTrace(context)
                || checkProcessMaps();
    }

    private static boolean checkInstalledPackages(Context context) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            // On newer Android versions, package visibility rules can shorten this list, so a
            // missing package is not proof of absence.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages == null) {
                return false;
            }
            // There is no break, so the whole list is scanned and each match is logged; result
            // never goes back to false.
            for (ApplicationInfo applicationInfo : packages) {
                if (applicationInfo.packageName.equals(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    result = true;
                }
                if (applicationInfo.packageName.equals(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecoder.decode(""));
        }

        return result;
    }

    private static boolean checkStackTrace(Context context) {
        boolean result = false;
        try {
            // Throws and catches its own exception only to capture the current thread's call
            // stack.
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            int zygoteInitCallCount = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(
                        StringDecoder.decode(""))) {
                    // One matching frame is expected; the second occurrence flags it. Counts above
                    // 2 do not log again, but result stays true.
                    zygoteInitCallCount++;
                    if (zygoteInitCallCount == 2) {
                        LogUtil.d(logTag, StringDecoder.decode(""));
                        result = true;
                    }
                }

                // Each of these three tests needs both the class and the method name of a frame to
                // match.
                if (stackTraceElement.getClassName().equals(
                        StringDecoder.decode(""))
                        && stackTraceElement.getMethodName().equals(
                        StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    result = true;
                }
                if (stackTraceElement.getClassName().equals(
                        StringDecoder.decode(""))
                        && stackTraceElement.getMethodName().equals(
                        StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    result = true;
                }
                if (stackTraceElement.getClassName().equals(
                        StringDecoder.decode(""))
                        && stackTraceElement.getMethodName().equals(
                        StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    result = true;
                }
            }
        }

        return result;
    }

    private static boolean checkProcessMaps() {
        boolean result = false;
        try {
            Set<String> libraries = new HashSet<>();
            // The file name is built around this process's own pid.
            String mapsFileName = StringDecoder.decode("") + Process.myPid() + StringDecoder.decode("");
            BufferedReader reader = new BufferedReader(new FileReader(mapsFileName));

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(StringDecoder.decode(""))
                        || line.endsWith(StringDecoder.decode(""))) {
                    // Keeps the text after the last space; the set collapses a library that is
                    // mapped in several regions into one entry.
                    libraries.add(line.substring(line.lastIndexOf(" ") + 1));
                }
            }

            // Each unique library path is tested for two substrings; either one flags the process.
            for (String library : libraries) {
                if (library.contains(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode("") + library);
                    result = true;
                }
                if (library.contains(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode("") + library);
                    result = true;
                }
            }

            reader.close();
        } catch (Exception e) {
            // A read or open failure returns the result reached so far, false if nothing matched
            // yet.
            LogUtil.e(logTag, StringDecoder.decode(""));
        }
        return result;
    }
}
