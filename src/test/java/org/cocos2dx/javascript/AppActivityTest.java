/*
 * Starts AppActivity through create, start and resume, then checks the banner container and the
 * two notification channels that startup creates. It then tears the activity down through pause,
 * stop and destroy, so every lifecycle call is passed on to the wrappers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsWithEveryWrapperSetUp() {
        // setup() throws UnsatisfiedLinkError unless the engine stand-in loaded the native library
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        FrameLayout container = activity.findViewById(com.fennozo.nativeads.R.id.bannerContainer);
        assertNotNull(container);

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertEquals("Game invites", manager.getNotificationChannel("game_invite_channel").getName());
        assertEquals("Reminders", manager.getNotificationChannel("system_channel").getName());

        // Runs the pause and destroy calls into every ad wrapper, and the test passes if none of
        // them throws.
        controller.pause().stop().destroy();
    }
}
