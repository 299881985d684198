/*
 * Holds one notification's fields and turns them into an AndroidX NotificationCompat.Builder on
 * request. The nested Builder fills the fields, and the private constructor copies them once.
 * getCustomBuilder does not check validity, so isValid is the separate test for title and message.
 * Image paths are decoded from disk on every getCustomBuilder call, so each call reads the files
 * again.
 */
package localnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * A notification that LocalNotificationReceiver and FCMNotificationReceiver post: title, message,
 * tap intent, channel and two pictures named by image file paths.
 */
public class CustomNotification {

    private static String TAG = "CustomNotification";
    private String mTitle;
    private String mMessage;
    private PendingIntent mIntent;
    private String mBackgroundImage;
    private String mForegroundImage;
    private String mChannel;

    /**
     * Copies each Builder field once, so later calls on the same Builder don't change a
     * notification that is already built.
     */
    private CustomNotification(Builder builder) {
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mIntent = builder.mIntent;
        mBackgroundImage = builder.mBackgroundImage;
        mForegroundImage = builder.mForegroundImage;
        mChannel = builder.mChannel;
    }

    /**
     * A notification needs both a title and a message.
     */
    public boolean isValid() {
        // An empty string fails just as null does. For example, title "Invite" with message ""
        // returns false, which is the case the push test sends.
        return mTitle != null && !mTitle.isEmpty() && mMessage != null && !mMessage.isEmpty();
    }

    /**
     * The foreground image becomes the large icon and the background image a big picture; an
     * empty or unreadable one is left out.
     */
    public NotificationCompat.Builder getCustomBuilder(Context context) {
        // The small icon reuses the app's icon from ApplicationInfo, and auto-cancel removes the
        // notification when it is tapped. mChannel is passed as it is, so on Android 8 and later
        // that channel must already exist for the notification to show.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, mChannel)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setAutoCancel(true);
        // With no intent, the notification has no tap action.
        if (mIntent != null) {
            builder.setContentIntent(mIntent);
        }
        Bitmap foreground = loadImage(mForegroundImage);
        if (foreground != null) {
            builder.setLargeIcon(foreground);
        }
        // BigPictureStyle makes the expanded view show the background picture. With no readable
        // background, the default style stays.
        Bitmap background = loadImage(mBackgroundImage);
        if (background != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(background));
        }
        return builder;
    }

    /**
     * Returns null for a null or empty path and for a file BitmapFactory can't decode, so callers
     * need only a null check. Decode failures are logged at debug level, not thrown.
     */
    private static Bitmap loadImage(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.d(TAG, "image not readable " + path);
        }
        return bitmap;
    }

    /**
     * Each setter stores one value and returns the same Builder, so calls chain in any order.
     * Fields that are never set stay null.
     */
    public static class Builder {

        private String mTitle;
        private String mMessage;
        private PendingIntent mIntent;
        private String mBackgroundImage;
        private String mForegroundImage;
        private String mChannel;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder intent(PendingIntent intent) {
            mIntent = intent;
            return this;
        }

        public Builder backgroundImage(String backgroundImage) {
            mBackgroundImage = backgroundImage;
            return this;
        }

        public Builder foregroundImage(String foregroundImage) {
            mForegroundImage = foregroundImage;
            return this;
        }

        public Builder channel(String channel) {
            mChannel = channel;
            return this;
        }

        /**
         * Builds a new CustomNotification on each call without validating it, so one Builder can
         * build several.
         */
        public CustomNotification build() {
            return new CustomNotification(this);
        }
    }
}
