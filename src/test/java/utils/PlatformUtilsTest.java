package utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilsTest {

    private static List<String> singular() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Singular")) {
            lines.add(item.msg);
        }
        return lines;
    }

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
        assertEquals(new ArrayList<String>(), singular());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("setCustomUserId user-1", "setFCMDeviceToken token-1", "event level_up"), singular());
        assertEquals("1.0.0", PlatformUtils.getVersion());
    }
}
