/*
 * Robolectric tests for the splash screen, Activity_GetStarted and StartActivity, run against a
 * catalog server process started once for the class. Downloads either run inline or are held and
 * run by hand, which lets a test check the AppDetail lists between the background work and the
 * result reaching the main looper. The other tests check the intents started by buttons, Back and
 * dialogs.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.AppDetail;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The splash download, Activity_GetStarted and StartActivity, against the catalog stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

    private static final String PACKAGE = "com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree";

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; the server-down test stops it and restarts it.
        CatalogServerProcess.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        CatalogServerProcess.stop();
    }

    @Before
    public void runDownloadsInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The AppDetail lists are static, so values left by an earlier test would leak into the
        // next; a single "earlier" entry shows whether a download replaced them.
        for (List<String> list : Arrays.asList(AppDetail.Appname, AppDetail.Appicon, AppDetail.Applink, AppDetail.status)) {
            list.clear();
            list.add("earlier");
        }
    }

    /**
     * Holds the downloads until the test runs them, so it sees the lists before the UI thread
     * gets the result.
     */
    private static List<Runnable> holdDownloads() {
        List<Runnable> held = new ArrayList<>();
        // The executor only queues the task, so nothing downloads until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    private static void runHeldDownloadKeepingTheLists(List<Runnable> held) {
        // Runs the oldest held task on the test thread. Because the lists still hold "earlier"
        // afterwards, they are replaced only when the result is handled on the main looper, which
        // idle then delivers.
        held.remove(0).run();
        assertEquals(Arrays.asList("earlier"), AppDetail.Appname);
        idle();
        assertCatalogLoaded();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertCatalogLoaded() {
        // The expected values are exactly those served, including the lower-case "yes" in the
        // middle status.
        assertEquals(Arrays.asList("Photo Frames", "Music Player", "Wallpapers"), AppDetail.Appname);
        assertEquals(Arrays.asList("https://apps.example/icons/photo_frames.png",
                "https://promo-server.example/icons/music_player.png", "https://apps.example/icons/wallpapers.png"), AppDetail.Appicon);
        assertEquals(Arrays.asList("market://details?id=com.example.photoframes",
                "market://details?id=com.example.musicplayer", "https://apps.example/wallpapers"), AppDetail.Applink);
        assertEquals(Arrays.asList("Yes", "yes", "Yes"), AppDetail.status);
    }

    private static void assertGridShowsCatalog(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rcview_applist);
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Reads laid-out children, so this works only after setup has made the activity
            // visible and the grid has laid out its three rows.
            TextView name = grid.getChildAt(i).findViewById(R.id.tvAppName);
            assertEquals(AppDetail.Appname.get(i), name.getText().toString());
        }
    }

    @Test
    public void splashDownloadFillsTheGetStartedGrid() throws InterruptedException {
        List<Runnable> held = holdDownloads();
        SplahScreen splash = Robolectric.buildActivity(SplahScreen.class).setup().get();
        runHeldDownloadKeepingTheLists(held);

        // 3 s of looper time lets the splash start its next activity, whose intent is reused to
        // launch Activity_GetStarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity_GetStarted getStarted = Robolectric.buildActivity(Activity_GetStarted.class, nextStarted(splash)).setup().get();
        assertGridShowsCatalog(getStarted);

        RecyclerView grid = getStarted.findViewById(R.id.rcview_applist);
        ImageView icon = grid.getChildAt(1).findViewById(R.id.ivAppIcon);
        // The icon for row 1 loads off the main thread, so the loop alternates looper time with
        // real sleeps, up to 200 rounds or about 10 s of sleep, before checking it.
        for (int wait = 0; icon.getDrawable() == null && wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(icon.getDrawable());
        // Row 2's link is a web address, so it opens as ACTION_VIEW.
        grid.getChildAt(2).performClick();
        Intent open = nextStarted(getStarted);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/wallpapers", open.getDataString());

        // From here startActivity fails when no app can handle the intent, so row 0's market link
        // ends in the toast.
        shadowOf(getStarted.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashDownloadWithTheServerDownKeepsTheLists() throws Exception {
        // With the server stopped, the inline download fails, and the lists must stay as
        // runDownloadsInline left them.
        CatalogServerProcess.stop();
        try {
            Robolectric.buildActivity(SplahScreen.class).setup();
            for (List<String> list : Arrays.asList(AppDetail.Appname, AppDetail.Appicon, AppDetail.Applink, AppDetail.status)) {
                assertEquals(Arrays.asList("earlier"), list);
            }
        } finally {
            // Restarted in finally so that later tests and stopServer find a running process.
            CatalogServerProcess.start();
        }
    }

    @Test
    public void getStartedScreen() {
        Activity_GetStarted activity = Robolectric.buildActivity(Activity_GetStarted.class).setup().get();

        Animation blink = activity.findViewById(R.id.ad_call_to_install).getAnimation();
        assertEquals(Animation.INFINITE, blink.getRepeatCount());

        activity.findViewById(R.id.ll_ad).performClick();
        // The ad panel opens a fixed store page for another app, not for this one.
        assertEquals("https://play.google.com/store/apps/details?id=com.vidgo.inc.filmyshotfreevideomakerwithsong",
                nextStarted(activity).getDataString());

        // Back shows an exit dialog instead of finishing; each Back below opens a fresh dialog,
        // read through getLatestDialog.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.rate).performClick();
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, rate.getDataString());
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getStartedStartImageOpensStartThroughTheAd() {
        Activity_GetStarted activity = Robolectric.buildActivity(Activity_GetStarted.class).setup().get();
        activity.findViewById(R.id.iv_get_start).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startScreenDownloadRefreshesItsGrid() {
        List<Runnable> held = holdDownloads();
        // The same held-download check as the splash test, here through StartActivity's own
        // download and grid.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        runHeldDownloadKeepingTheLists(held);
        assertGridShowsCatalog(activity);
    }

    @Test
    public void startScreenButtons() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        activity.findViewById(R.id.iv_rate).performClick();
        assertEquals("market://details?id=" + PACKAGE, nextStarted(activity).getDataString());

        activity.findViewById(R.id.iv_moreapp).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted(activity).getDataString());

        activity.findViewById(R.id.iv_policy).performClick();
        Intent policy = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy/", policy.getDataString());

        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startScreenBackRestartsGetStarted() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onBackPressed();
        Intent back = nextStarted(activity);
        assertEquals(Activity_GetStarted.class.getName(), back.getComponent().getClassName());
        // CLEAR_TASK with NEW_TASK clears the existing task before Activity_GetStarted starts, and
        // the equality check rejects any other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(activity.isFinishing());
    }
}
