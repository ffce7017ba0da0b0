package com.telverix.functionalframework.util;

import android.util.Log;

import com.telverix.functionalframework.businesslayer.service.apimanager.PreKeySetManager;

/**
 * android.util.Log behind the application's log switch (IS_LOG_ENABLED of the pre-key set, off
 * until PreKeySetManager has read it).
 */
public class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        // Checked on every call, so logging follows the switch once PreKeySetManager has read it;
        // errors logged from EncryptedSharedUtils and ParseUtils are silent until then.
        if (PreKeySetManager.getIsLogEnabled())
            Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (PreKeySetManager.getIsLogEnabled())
            Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (PreKeySetManager.getIsLogEnabled())
            Log.e(tag, String.valueOf(message), throwable);
    }
}
