/*
 * Checks that Singular calls made through PlatformUtils off the UI thread wait for the main
 * looper, then run in call order, and that getVersion gives 1.0.0.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeLog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilsTest {

    @Test
    public void attributionCallsRunOnTheUiThreadAndVersionIsTheManifests() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        // the game calls from its own thread
        Thread game = new Thread(() -> {
            PlatformUtils.setSingularUserID("user-1");
            PlatformUtils.setSingularFCMToken("token-1");
            PlatformUtils.trackSingularEvent("level_up");
        });
        game.start();
        game.join();
        // Empty right after join: the calls have returned yet logged nothing, so they were queued,
        // not run.
        assertEquals(new ArrayList<String>(), NativeLog.tagged("Singular"));

        // Runs the tasks queued on the main looper, in the order they were posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("setCustomUserId user-1", "setFCMDeviceToken token-1", "event level_up"), NativeLog.tagged("Singular"));
        assertEquals("1.0.0", PlatformUtils.getVersion());
    }
}
