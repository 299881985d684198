/*
 * Checks that SylaZo.shareImage wraps a file under the app's files dir in a content URI from the
 * app's FileProvider and starts a share chooser for it. It also checks that a path outside that
 * root starts nothing.
 */
package sylazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * One test: FileProvider keeps the roots it first read for the process, and each Robolectric test
 * has its own files dir.
 */
@RunWith(RobolectricTestRunner.class)
public class SylaZoTest {

    @Test
    public void sharesAFileOfTheGameAndNothingOutsideIt() throws IOException {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File shot = new File(activity.getFilesDir(), "shot.png");
        new FileOutputStream(shot).close();
        SylaZo.shareImage(shot.getPath(), "Beat my score", "CardCrack");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The files dir maps to the "game" path segment under the provider authority, so shot.png
        // becomes this URI.
        assertEquals(Uri.parse("content://com.fennozo.fileprovider/game/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Beat my score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("CardCrack", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The read grant lets the receiving app open the content URI without holding file
        // permissions of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The cache dir is outside the shared root, so no chooser is started for this file.
        SylaZo.shareImage(new File(activity.getCacheDir(), "shot.png").getPath(), "Beat my score", "CardCrack");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
