/*
 * Runs every wrapper once in a single test, section by section: banner, interstitial, rewarded
 * video, the combined ad wrapper, reward grants, local and push notifications, sharing and
 * platform utilities. Nothing is asserted. Each section logs a header under GameSession and a
 * summary line read from the shadows, so the printed log is the result. All sections share one
 * activity and the process-wide SDK and store state, so later sections see what earlier ones left.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.fennozo.nativeads.BannerAdImplementation;
import com.fennozo.nativeads.InterstitialAdImplementation;
import com.fennozo.nativeads.RewardedAdImplementation;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import localnotification.FCMNotificationReceiver;
import localnotification.LocalNotification;
import localnotification.LocalNotificationReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import rewardedad.AdImplementation;
import sylazo.SylaZo;
import utils.PlatformUtils;

/**
 * One game session, run by the README's start command: Android starts the app, then this plays
 * the native game's part (and the servers' and Android's where a job needs them) and the log shows
 * what came back. Lines tagged "native" are the game's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {

    private static String TAG = "GameSession";

    @Test
    public void playOneSession() throws Exception {
        // Sends every Log call, including the native callbacks and the SDK's lines, to standard
        // output as it happens.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        Log.i(TAG, "--- banner");
        BannerAdImplementation.init("app-key");
        BannerAdImplementation.showBannerAd();
        FrameLayout container = activity.findViewById(com.fennozo.nativeads.R.id.bannerContainer);
        // Relies on the valid-key init having filled exactly one banner, which getChildAt(0)
        // returns.
        container.getChildAt(0).performClick();
        BannerAdImplementation.hideBannerAd();
        // After hide this should read 0 banners and false, since the container is INVISIBLE.
        Log.i(TAG, "banners shown " + container.getChildCount() + ", container visible " + container.isShown());

        Log.i(TAG, "--- interstitial");
        InterstitialAdImplementation.init("user-1", "app-key");
        InterstitialAdImplementation.showInterstitial();
        // The load runs the show that was waiting from the line above, so the stop after it has no
        // show left to cancel.
        InterstitialAdImplementation.loadInterstitial();
        InterstitialAdImplementation.stopInterstitial();
        Log.i(TAG, "next ready " + InterstitialAdImplementation.isInterstitialReady()
                + ", capped " + InterstitialAdImplementation.isInterstitialPlacementCapped("DefaultInterstitial"));

        Log.i(TAG, "--- rewarded video");
        RewardedAdImplementation.init("user-1", "app-key");
        RewardedAdImplementation.registerAdPlacement("chest", "ChestReward");
        RewardedAdImplementation.setChestId("3");
        // With a video available the show runs at once, so stopAdShow finds nothing waiting.
        RewardedAdImplementation.showAd("chest");
        RewardedAdImplementation.stopAdShow("chest");

        Log.i(TAG, "--- rewarded video and interstitial in one");
        AdImplementation.init("user-1");
        AdImplementation.setChestId("4");
        // DLB_AD_PLACEMENT_ID maps inside AdImplementation to the DailyBonusDouble placement, as
        // AdImplementationTest checks, so no registerAdPlacement call is needed.
        AdImplementation.showAd("DLB_AD_PLACEMENT_ID");
        AdImplementation.stopAdShow("DLB_AD_PLACEMENT_ID");
        AdImplementation.loadInterstitial();
        AdImplementation.showInterstitial();
        AdImplementation.stopInterstitial();

        Log.i(TAG, "--- reward grants (the game's server writes the documents)");
        // the native side reaches the package-private class through JNI, as reflection does here
        Method init = Class.forName("com.fennozo.database.RewardGrantListener").getMethod("init", String.class);
        // setAccessible lets reflection call the method from this package even though the class is
        // package-private.
        init.setAccessible(true);
        init.invoke(null, "user-1");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Each write to this user's document in these three collections fires the listener set up
        // by init. The result is a DLB grant, a tiered grant with tier 2, and the bundle sent as
        // JSON.
        db.collection("dlb_ad_data").document("user-1").set(Map.of("rewardCoins", 50));
        db.collection("prog_ad_data").document("user-1").set(Map.of("rewardCoins", 20, "currentAdTier", 2));
        db.collection("reward_bundle_data").document("user-1").set(Map.of("coins", 100, "gems", 5));

        Log.i(TAG, "--- local notification (Android fires the alarm)");
        // Empty image paths leave out the large icon and the picture. 600 seconds schedules an
        // alarm about an hour away, as the next log line shows.
        LocalNotification.showLocalNotification("Chest ready", "Your chest is open", "", "", 600, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The trigger is printed in whole seconds by rounding the millisecond difference.
        Log.i(TAG, "alarm " + (alarm.getType() == AlarmManager.RTC_WAKEUP ? "RTC_WAKEUP" : alarm.getType()) + " in " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0) + " s");
        new LocalNotificationReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Log.i(TAG, "posted 7: " + describe(shadowOf(notifications).getNotification(7)));
        LocalNotification.cancel(7);
        Log.i(TAG, "alarms after cancel " + shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        Log.i(TAG, "--- push notification (the push service delivers it)");
        Robolectric.buildService(FCMNotificationReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Invite", "Join my table")));
        Log.i(TAG, "posted 0: " + describe(shadowOf(notifications).getNotification(0)));

        Log.i(TAG, "--- share a picture");
        File shot = new File(activity.getFilesDir(), "shot.png");
        // An empty file is enough here, just as in SylaZoTest, because only its path under the
        // files dir is shared.
        new FileOutputStream(shot).close();
        SylaZo.shareImage(shot.getPath(), "Beat my score", "CardCrack");
        // shareImage starts a chooser whose EXTRA_INTENT holds the SEND intent with the stream,
        // text, subject and read grant.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Log.i(TAG, "started " + chooser.getAction() + " for " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM)
                + ", read granted " + ((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) + ", " + send.toUri(0));

        Log.i(TAG, "--- platform utils");
        PlatformUtils.setSingularUserID("user-1");
        PlatformUtils.setSingularFCMToken("token-1");
        PlatformUtils.trackSingularEvent("level_up");
        // Runs any work still queued on the main looper, so whatever the three Singular calls
        // queued there runs and logs before the version line.
        shadowOf(Looper.getMainLooper()).idle();
        Log.i(TAG, "version " + PlatformUtils.getVersion());
    }

    /**
     * Formats a notification as title / text on channel for the posted-notification log lines.
     */
    private static String describe(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                + notification.extras.getString(Notification.EXTRA_TEXT) + " on " + notification.getChannelId();
    }
}
