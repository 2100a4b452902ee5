// Stand-in for outside code: EasyProtector's emulator check, decided from the usual emulator markers in
// android.os.Build. The markers found are handed to the callback.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {

    /**
     * The context is never read in this stub, unlike EasyProtector, which queries device services
     * through it.
     */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        StringBuilder found = new StringBuilder();
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")) {
            found.append("FINGERPRINT=").append(Build.FINGERPRINT).append(';');
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            found.append("MODEL=").append(Build.MODEL).append(';');
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            found.append("MANUFACTURER=").append(Build.MANUFACTURER).append(';');
        }
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            found.append("BRAND/DEVICE=").append(Build.BRAND).append('/').append(Build.DEVICE).append(';');
        }
        if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            found.append("HARDWARE=").append(Build.HARDWARE).append(';');
        }
        if (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("google_sdk")) {
            found.append("PRODUCT=").append(Build.PRODUCT).append(';');
        }
        boolean isEmulator = found.length() > 0;
        callback.findEmulator(isEmulator ? found.toString() : "no emulator marker");
        return isEmulator;
    }
}
