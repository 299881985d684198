/*
 * Static bridge that keeps a Cocos2dx activity and hands user ID, FCM token and event calls to the
 * Singular SDK on that activity's UI thread, plus a version lookup through Cocos2dxHelper.
 */
package utils;

import com.singular.sdk.Singular;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PlatformUtils {

    private static String TAG = "PlatformUtils";

    private static String appVersion = "";


    /**
     * Set by init. The three Singular methods post their work through it, so init must run before
     * any of them.
     */
    private static Cocos2dxActivity sActivity;

    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static void setSingularUserID(final String userID) {
        // The Runnable runs later on the UI thread, so this method returns before the ID is set.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singular.setCustomUserId(userID);
            }
        });
    }

    public static void setSingularFCMToken(final String token) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singular.setFCMDeviceToken(token);
            }
        });
    }

    public static String getVersion(){
        return Cocos2dxHelper.getVersion();
    }

    public static void trackSingularEvent(final String eventName) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singular.event(eventName);
            }
        });
    }


}
