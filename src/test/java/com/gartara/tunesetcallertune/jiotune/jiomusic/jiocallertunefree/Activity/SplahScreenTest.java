/*
 * Follows the real launch path: the launcher intent resolves to SplahScreen. The test then steps
 * the paused main looper to show that Activity_GetStarted is started, and the splash finished,
 * exactly 3000 ms after creation and not a millisecond earlier.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The start: the launcher opens the splash, which opens Activity_GetStarted after 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SplahScreenTest {

    @Test
    public void launcherShowsSplashThenGetStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplahScreen.class.getName(), launch.getComponent().getClassName());

        // Taken before setup so the delay is measured from creation; the looper clock moves only
        // when idled, so 2999 ms lands just short of the 3000 ms mark.
        long created = SystemClock.uptimeMillis();
        SplahScreen splash = Robolectric.buildActivity(SplahScreen.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
        assertNull(shadow.getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches the mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Activity_GetStarted.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Launching with the captured intent checks that Activity_GetStarted can start from it.
        Robolectric.buildActivity(Activity_GetStarted.class, next).setup();
        System.out.println("Started " + splash.getClass().getSimpleName() + ", then " + next.getComponent().getShortClassName());
    }
}
