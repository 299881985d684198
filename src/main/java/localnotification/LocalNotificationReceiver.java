/*
 * Receives the alarm broadcast scheduled by LocalNotification and posts the notification it
 * describes. onReceive reads the extras written by LocalNotification.getPendingIntent and builds a
 * CustomNotification whose tap opens AppActivity. It posts the notification under the same id it
 * was scheduled with.
 */
package localnotification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.fennozo.CardCrack.R;

import org.cocos2dx.javascript.AppActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static String TAG = "LocalNotificationReceiver";
    private static final String LOCAL_NOTIFICATION_CHANNEL = "local_notf_channel";

    @Override
    public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String bgImage = intent.getStringExtra("bgImage");
        String fgImage = intent.getStringExtra("fgImage");

        // Skips only when both texts are absent; if just one is missing, it is shown as an empty
        // string.
        if (title == null && message == null) return;
        title = title == null ? "" : title;
        message = message == null ? "" : message;

        Intent appIntent = new Intent(context, AppActivity.class);
        // REORDER_TO_FRONT brings an existing AppActivity instance forward instead of starting
        // another one.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Using the notification id as the request code keeps each notification's tap intent
        // distinct, so one notification cannot overwrite another's.
        PendingIntent pending = PendingIntent.getActivity(
                context,
                notificationId,
                appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        CustomNotification.Builder customNotificationBuilder = new CustomNotification.Builder();
        customNotificationBuilder.title(title)
                .message(message)
                .intent(pending)
                .backgroundImage(bgImage)
                .foregroundImage(fgImage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel is registered by LocalNotification.createSystemNotificationChannel,
            // which must have run for the notification to appear on O and later.
            customNotificationBuilder.channel(context.getString(R.string.system_channel_id));
        }

        CustomNotification customNotification = customNotificationBuilder.build();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Posting with the scheduled id means a later notification with the same id replaces this
        // one.
        notificationManagerCompat.notify(notificationId, customNotification.getCustomBuilder(context).build());

    }
}
