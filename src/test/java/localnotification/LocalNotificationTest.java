/*
 * Follows a local notification from scheduling, through the alarm, to the posted notification and
 * its cancel. It also checks that the alarm receiver and the push service each post nothing unless
 * both title and message are present. Images are real PNG files in the app's files dir, so
 * BitmapFactory can decode them.
 */
package localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private AppActivity activity;
    private NotificationManager notifications;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        notifications = activity.getSystemService(NotificationManager.class);
    }

    private String image(String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is enough for decodeFile to return a bitmap, which is what makes the
            // large icon and the big picture appear.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void alarmFiresANotificationThatOpensTheGame() throws IOException {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // A delay of 600 is expected to trigger about 3600 s ahead, while 7200 triggers 7200 s
        // ahead, so short delays are raised to an hour. The 1000 ms tolerance covers the time
        // between scheduling and reading the clock.
        LocalNotification.showLocalNotification("Chest ready", "Open it", image("bg.png"), image("fg.png"), 600, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(3600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 1000);

        // Scheduling id 7 again replaces the first alarm, so only one is left.
        LocalNotification.showLocalNotification("Chest ready", "Open it", image("bg.png"), image("fg.png"), 7200, 7);
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarm = alarms.getNextScheduledAlarm();
        assertEquals(7200_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 1000);

        // The alarm firing is simulated by passing its saved intent straight to the receiver.
        new LocalNotificationReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        Notification posted = shadowOf(notifications).getNotification(7);
        // Local notifications post on system_channel under the id given when they were scheduled.
        assertEquals("system_channel", posted.getChannelId());
        assertEquals("Chest ready", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open it", posted.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(posted.getLargeIcon());
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent reopens AppActivity with only REORDER_TO_FRONT set, which brings a
        // running game to the front.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, tap.getFlags());

        // cancel removes the scheduled alarm for that id.
        LocalNotification.cancel(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void receiverPostsNothingWithoutTitleAndMessage() {
        // An intent with no extras has no title or message, so isValid fails and nothing is
        // posted.
        new LocalNotificationReceiver().onReceive(activity, new Intent(activity, LocalNotificationReceiver.class));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pushShowsOnlyWithTitleAndBody() {
        FCMNotificationReceiver service = Robolectric.buildService(FCMNotificationReceiver.class).create().get();
        // An empty body and a message with no notification part both post nothing.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Invite", "")));
        service.onMessageReceived(new RemoteMessage(null));
        assertEquals(0, shadowOf(notifications).size());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Invite", "Join my table")));
        // Push notifications post under id 0 on game_invite_channel.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("game_invite_channel", posted.getChannelId());
        assertEquals("Join my table", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
