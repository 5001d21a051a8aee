/*
 * Stand-in for the Facebook Android SDK: its start-up switch. Nothing is set up beyond noting that
 * the app has started the SDK.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
