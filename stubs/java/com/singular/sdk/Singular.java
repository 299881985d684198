// Stand-in for the Singular attribution SDK (an outside service, not rebuilt here): each call logs
// what it would send.
package com.singular.sdk;

import android.util.Log;

public class Singular {

    private static String TAG = "Singular";

    public static void setCustomUserId(String customId) {
        Log.d(TAG, "setCustomUserId " + customId);
    }

    public static void setFCMDeviceToken(String token) {
        Log.d(TAG, "setFCMDeviceToken " + token);
    }

    public static void event(String name) {
        Log.d(TAG, "event " + name);
    }
}
