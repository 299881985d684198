/*
 * Schedules and cancels local notifications through AlarmManager and registers the notification
 * channels they use. setActivity must run first, since it stores the activity that every other
 * method reads through sActivity and creates both channels. showLocalNotification packs the
 * content into a broadcast PendingIntent keyed by the notification id and sets an exact wake-up
 * alarm. When the alarm fires, LocalNotificationReceiver builds and posts the notification. cancel
 * rebuilds a matching PendingIntent from the same id to drop both the intent and its alarm.
 */
package localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.fennozo.CardCrack.R;

import java.util.Calendar;

public class LocalNotification {

    private static String TAG = "LocalNotification";
    /**
     * Seconds in one hour, the floor for any scheduled delay.
     */
    private static int HOUR_SEC = 60 * 60;
    private static int GAME_INVITE_CHANNEL_ID = 1;
    private static Activity sActivity = null;

    public static void setActivity(Activity activity) {
        sActivity = activity;
        createChannel();
    }

    public static void createChannel() {
        createGameInviteChannel();
        createSystemNotificationChannel();
    }

    public static void showLocalNotification(final String title,
                                             final String message,
                                             final String bgImage,
                                             final String fgImage,
                                             final int seconds,
                                             final int notificationId) {
        // Shorter delays are raised to one hour: seconds = 600 gives 3600, seconds = 7200 stays
        // 7200, and zero or negative values also become 3600.
        int minDelaySec = Math.max(HOUR_SEC, seconds); // minimum 1 hour

        // Reusing a notification id yields the same PendingIntent with updated extras, so
        // scheduling twice with one id replaces the earlier alarm rather than adding a second.
        PendingIntent pendingIntent = getPendingIntent(title, message, bgImage, fgImage, notificationId);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, minDelaySec);

        AlarmManager alarmManager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;

        // RTC_WAKEUP counts in wall-clock time and wakes the device; AlarmManagerCompat picks the
        // exact-alarm call suited to the running API level.
        AlarmManagerCompat.setExact(alarmManager,
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                pendingIntent);
    }

    public static void cancel(final int notificationId) {

        // PendingIntent matching ignores extras, so this bare intent with the same receiver class
        // and request code finds the one created in getPendingIntent.
        Intent intent = new Intent(sActivity, LocalNotificationReceiver.class);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        sActivity.getApplicationContext(),
                        notificationId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        if (pendingIntent == null) return;
        // Both steps are needed: cancelling the PendingIntent invalidates it, and cancelling the
        // alarm removes the scheduled delivery.
        pendingIntent.cancel();

        AlarmManager alarmManager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.cancel(pendingIntent);
    }

    private static PendingIntent getPendingIntent(final String title, final String message, final String bgImage, final String fgImage, int id) {

        Intent intent = new Intent(sActivity, LocalNotificationReceiver.class);
        String safeTitle = title;
        String safeMessage = message;
        String safeBgImage = bgImage;
        String safeFgImage = fgImage;

        // Null arguments become empty strings, so every extra reaches the receiver as a string.
        if (title == null) {
            safeTitle = "";
        }
        if (message == null) {
            safeMessage = "";
        }
        if (bgImage == null) {
            safeBgImage = "";
        }
        if (fgImage == null) {
            safeFgImage = "";
        }

        // These extra keys must match the ones LocalNotificationReceiver.onReceive reads.
        intent.putExtra("notification_id", id);
        intent.putExtra("title", safeTitle);
        intent.putExtra("message", safeMessage);
        intent.putExtra("bgImage", safeBgImage);
        intent.putExtra("fgImage", safeFgImage);

        return PendingIntent.getBroadcast(
                sActivity.getApplicationContext(),
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void createGameInviteChannel() {
        // On versions before O nothing is registered, because notifications there need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = sActivity.getString(R.string.game_invite_channel_name);
            String description = sActivity.getString(R.string.game_invite_channel_desc);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel =
                    new NotificationChannel(sActivity.getString(R.string.game_invite_channel_id), name, importance);
            channel.setDescription(description);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = sActivity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Registers the channel that LocalNotificationReceiver posts scheduled notifications to, with
     * the same high importance as the game-invite channel.
     */
    private static void createSystemNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = sActivity.getString(R.string.system_channel_name);
            String description = sActivity.getString(R.string.system_channel_desc);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel =
                    new NotificationChannel(sActivity.getString(R.string.system_channel_id), name, importance);
            channel.setDescription(description);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = sActivity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
