/*
 * Turns an incoming push message into a status-bar notification. onMessageReceived takes the title
 * and body from the message's notification payload and drops the message if either is missing or
 * empty. It then builds a CustomNotification, on the game-invite channel where channels exist, and
 * posts it with NotificationManagerCompat.
 */
package localnotification;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fennozo.CardCrack.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMNotificationReceiver extends FirebaseMessagingService {

    private static String TAG = "FCMNotificationReceiver";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        CustomNotification.Builder customNotificationBuilder = new CustomNotification.Builder();
        // Data-only messages carry no notification payload, so they end here and nothing is shown.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        if (title == null || title.isEmpty()) {
            return;
        }

        String message = remoteMessage.getNotification().getBody();
        if (message == null || message.isEmpty()) {
            return;
        }

        Context context = getApplication().getApplicationContext();

        customNotificationBuilder.title(title).message(message);
        // Channels exist only from Android O on; this id must match the one
        // LocalNotification.createGameInviteChannel registers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            customNotificationBuilder.channel(context.getString(R.string.game_invite_channel_id));
        }
        CustomNotification customNotification = customNotificationBuilder.build();
        if (!customNotification.isValid()) {
            Log.d(TAG, "notification is invalid");
            return;
        }

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder androidNotificationBuilder =
                customNotification.getCustomBuilder(context);
        // With the fixed id 0, each new push notification replaces the previous one posted here
        // instead of stacking.
        notificationManager.notify(0, androidNotificationBuilder.build());
    }
}
