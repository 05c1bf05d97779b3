/*
 * Robolectric tests that drive MainActivity through its lifecycle with AsyncTask work run inline,
 * then inspect shared preferences, the song database, dialogs, started intents and the pager's
 * song list. Static helpers start the activity with the storage grant already stored, fetch the
 * RecyclerView of the current page through MainActivity.mAdapter, and bind a single row to read
 * its title.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.ExpandableRecyclerView;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase.SongHelper;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.GenralFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

/**
 * MainActivity: song seeding, the permission flow, the "Hot" tab, turning the phone, the menu and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs AsyncTask background work inline; results still reach the UI thread through the
        // main looper, which is why the tests idle it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    static void allowWriteSettings(Context context, boolean allowed) {
        // Sets the WRITE_SETTINGS app-op for this app's uid to allowed or errored; the tests below
        // expect the write-settings AlertDialog only in the refused case.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * MainActivity with the storage grant stored, as a later start finds it.
     */
    static MainActivity startGranted() {
        return startGrantedController().get();
    }

    static ActivityController<MainActivity> startGrantedController() {
        // Set again here so the helper works without this class's setUp.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // The stored "permission" flag lets the activity skip the runtime request, as
        // storedGrantRunsInitAtOnce checks.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permission", true).commit();
        allowWriteSettings(context, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains posted work such as AsyncTask results, so the pager and its list are filled
        // before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static RecyclerView songList(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // getFragment returns null for a page the pager has not instantiated, so this needs the
        // activity set up and idled first.
        GenralFragment fragment = (GenralFragment) MainActivity.mAdapter.getFragment(pager.getCurrentItem());
        return fragment.recyclerview;
    }

    static String rowTitle(RecyclerView list, int position) {
        // Builds and binds a fresh holder of view type 0 instead of reading laid-out children, so
        // rows beyond the screen can be checked too.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.header_title)).getText().toString();
    }

    @Test
    public void firstStartSeedsSongsOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The first dialog shown is the loading dialog; by the time the looper is idle it has been
        // dismissed.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        assertEquals(1, prefs.getInt("lastVersion", 0));
        SongHelper songs = new SongHelper(app);
        assertEquals(89, songs.getAllSongs().size());
        assertEquals("Ringtone 89", songs.getShowNameByCat("1").get(88));

        // A favourite set before the second start reveals reseeding: rows written again could lose
        // the mark, while the count alone would not change.
        songs.addFavourites("Ringtone 3");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(89, songs.getAllSongs().size());
        assertEquals("1", songs.getFavByName("ring3"));
    }

    @Test
    public void permissionFlowRunsInitAfterTheGrant() {
        // Refused write-settings access here is what leads to the AlertDialog handled at the end
        // of the test.
        allowWriteSettings(app, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The same request code 5 is passed with each simulated answer below.
        assertEquals(5, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // No adapter yet, because init waits for the grant.
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());

        // With a rationale to show, a denial asks again, so the last request becomes a new object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertFalse(prefs.getBoolean("permission", false));

        // Denied with "don't ask again": no new request, which the system would deny at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(request, shadow.getLastRequestedPermission());

        // Granting runs init, whose song loading finishes once the main looper is idle.
        activity.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("permission", false));
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Hot", pager.getAdapter().getPageTitle(0));

        RecyclerView list = songList(activity);
        assertEquals(89, list.getAdapter().getItemCount());
        // Rows come back in seed order, Ringtone 1 through Ringtone 89.
        for (int i = 0; i < 89; i++) {
            assertEquals("Ringtone " + (i + 1), rowTitle(list, i));
        }

        // Clears intents started so far, so the next one read is the one from the dialog button.
        shadow.clearNextStartedActivities();
        AlertDialog writeSettings = (AlertDialog) ShadowDialog.getLatestDialog();
        writeSettings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The data URI names this app's package so that the settings screen opens for it.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void storedGrantRunsInitAtOnce() {
        MainActivity activity = startGranted();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        // With write-settings allowed by the helper, no AlertDialog is shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
    }

    @Test
    public void turningToLandscapeKeepsTheSongs() {
        ActivityController<MainActivity> controller = startGrantedController();
        // +land switches the qualifiers to landscape; configurationChange applies them, and
        // visible plus idle let the list be rebuilt before it is read.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = songList(controller.get());
        assertEquals(89, list.getAdapter().getItemCount());
        assertEquals("Ringtone 1", rowTitle(list, 0));
    }

    /**
     * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which is needed to
     * read the indicator colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabStripShowsTitleAndIndicator() {
        MainActivity activity = startGranted();
        ViewGroup tabLayout = activity.findViewById(R.id.tabLayout);
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals("Hot", ((TextView) strip.getChildAt(0)).getText().toString());

        Bitmap bitmap = Bitmap.createBitmap(tabLayout.getWidth(), tabLayout.getHeight(), Bitmap.Config.ARGB_8888);
        tabLayout.draw(new Canvas(bitmap));
        // The bottom row at mid-width lies inside the indicator bar that TabStrip paints across
        // the single tab.
        assertEquals(ContextCompat.getColor(activity, R.color.dark_blue), bitmap.getPixel(tabLayout.getWidth() / 2, tabLayout.getHeight() - 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectingAPageStopsThePreviewAndResumesTheFragment() throws Exception {
        MainActivity activity = startGranted();
        ToneActionsTest.playFirstTone(activity);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        ViewPager pager = activity.findViewById(R.id.pager);
        // ViewPager keeps its listeners in a private field. Calling onPageSelected on each one
        // directly is needed because, with one page, setCurrentItem(0) would not report a
        // selection.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        for (ViewPager.OnPageChangeListener listener : (List<ViewPager.OnPageChangeListener>) listeners.get(pager)) {
            listener.onPageSelected(0);
        }
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        // The selected ringtone name is cleared along with stopping the preview.
        assertEquals("", ExpandableRecyclerView.ringtone);
    }

    @Test
    public void menuShareAndBack() {
        MainActivity activity = startGranted();
        ShadowActivity shadow = shadowOf(activity);
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadow.clickMenuItem(R.id.action_share_apps));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.onBackPressed();
        Intent back = shadow.getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(activity.isFinishing());
    }
}
