package com.pribelio.laazyvidrotate;

import android.util.Log;

/**
 * Compile-only: the warning log the uncaught-exception handlers write to.
 */
final class AdLogger {
    static void warn(String message) {
        // Every message goes to the "Ads" tag at warning level.
        Log.w("Ads", message);
    }
}
