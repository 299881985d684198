// Stand-in for the Cocos2d-x engine's helper: only what this project calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

public class Cocos2dxHelper {

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    /** The app's versionName, from the PackageManager. */
    public static String getVersion() {
        try {
            return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
