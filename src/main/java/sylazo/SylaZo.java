/*
 * Shares an image file with text and a subject through the system share sheet. init must be called
 * with the activity before shareImage. shareImage turns the file path into a content URI via
 * FileProvider, builds a share intent and opens a chooser titled with the subject.
 */
package sylazo;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Share text with subject and image
 */
public class SylaZo {

    private static Cocos2dxActivity sActivity = null;
    private static String TAG = "SylaZo";

    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static void shareImage(final String path, final String text, final String subject) {
        try {
            File capturedFile = new File(path);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths; otherwise getUriForFile throws and the catch below
            // logs the error.
            Uri capturedUri = FileProvider.getUriForFile(sActivity, "com.fennozo.fileprovider", capturedFile);
            Log.d(TAG, "SylaZo shareImage uri:" + capturedUri);
            final Intent shareIntent = ShareCompat.IntentBuilder.from(sActivity)
                    .setType("image/*")
                    .addStream(capturedUri)
                    .setText(text)
                    .setSubject(subject)
                    .getIntent();

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Lets the receiving app read the content URI without needing file access of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sActivity.startActivity(Intent.createChooser(shareIntent, subject));
        } catch (Exception ex) {
            Log.d(TAG, "exception in share" + ex);
        }
    }
}
