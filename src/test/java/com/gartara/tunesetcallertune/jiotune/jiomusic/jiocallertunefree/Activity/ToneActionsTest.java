/*
 * Drives MainActivity under Robolectric through each action in a song row's dialog and checks what
 * each action leaves behind. Two in-memory providers, registered in setUp before the activity
 * starts, take the MediaStore and Contacts authorities, so tests can read inserted audio rows,
 * recorded contact updates and the Settings.System tone entries. Helpers lay out the song list to
 * reach a row holder, open a row's dialog, and build the copied file path and the content URI the
 * code under test is expected to produce. Provider rows, the ContactsProvider flags,
 * MainActivity.mediaPlayer and the Constants fields are static, so values outlive a single test
 * and setUp clears the provider ones first.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.ExpandableRecyclerView;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.Constants;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.Set_tunes;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The tone actions of a song row's dialog: preview, set as default, contact ringtone and share.
 * The device's media decoder, MediaStore and Contacts are supplied here.
 */
@RunWith(RobolectricTestRunner.class)
public class ToneActionsTest {

    /**
     * The device's MediaStore audio table, kept in memory.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so every instance shares it, including ContactsProvider, which inherits insert;
         * setUp clears it. A row's index plus one is its id.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the _ID column is returned and the selection string is ignored: a row matches
            // when its DATA equals selectionArgs[0]. For example, the first inserted path is found
            // with id 1, the same id insert returned for it.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (int i = 0; i < rows.size(); i++) {
                // Every stored row must carry DATA, since a row without it makes this equals call
                // throw.
                if (rows.get(i).getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores a copy, so later changes the caller makes to its ContentValues don't reach
            // the stored row.
            rows.add(new ContentValues(values));
            // The id is the list size after the add, so the first insert yields id 1 and the
            // second yields id 2, which matches query's numbering.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Merges the new values into each row whose DATA equals selectionArgs[0] and returns
            // how many rows matched, which is 0 when none do.
            int updated = 0;
            for (ContentValues row : rows) {
                if (row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
                    row.putAll(values);
                    updated++;
                }
            }
            return updated;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes nothing and reports zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as audio/mp3, whatever it points to.
            return "audio/mp3";
        }
    }

    /**
     * The device's contacts: one contact, or none when empty is set.
     */
    public static class ContactsProvider extends MediaProvider {
        /**
         * When true, query returns no rows at all.
         */
        static boolean empty;
        /**
         * The values from the last update call, kept so tests can check what was written instead
         * of it being applied.
         */
        static ContentValues updated;
        /**
         * The selection arguments from that same update call.
         */
        static String[] updatedArgs;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Built on the caller's projection, so the fixed row fills whatever two columns were
            // asked for, in order; a projection of any other width makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!empty) {
                cursor.addRow(new Object[]{"7", "Alice"});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Records the call and reports one row changed, whatever the selection.
            updated = values;
            updatedArgs = selectionArgs;
            return 1;
        }
    }

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Every media source gets a 1000 ms duration and no preparation delay, so a preview
        // finishes after 1000 ms of main-looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These statics outlive a test, so they are reset before the next activity starts.
        MediaProvider.rows.clear();
        ContactsProvider.empty = false;
        ContactsProvider.updated = null;
        // Registered before the activity starts, so its content resolver reaches these providers.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        activity = MainActivityTest.startGranted();
        shadow = shadowOf(activity);
    }

    /**
     * Measures and lays out the list at a fixed 480 by 800 px on each call, so holders are bound
     * and redrawn after adapter changes. A position that doesn't fit in that height has no holder,
     * and .itemView then throws.
     */
    static View row(MainActivity activity, int position) {
        RecyclerView list = MainActivityTest.songList(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the first row's dialog from its play button and taps Play.
     */
    static Dialog playFirstTone(MainActivity activity) {
        // Sets the 1000 ms tone itself, so the helper doesn't depend on the caller's setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(activity, 0).findViewById(R.id.btn_play).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is returned so the caller can tap Play again to stop.
        dialog.findViewById(R.id.ll_PlayRing).performClick();
        return dialog;
    }

    /**
     * True only when all three hold: the equalizer is visible, the more icon is gone, and the play
     * button's drawable came from ic_pause.
     */
    private static boolean showsPlaying(View row) {
        ImageView play = row.findViewById(R.id.btn_play);
        return row.findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.moreImg).getVisibility() == View.GONE
                && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause;
    }

    /**
     * Clicks the whole row rather than its play button and returns the dialog that opens.
     */
    private Dialog openRowDialog(int position) {
        row(activity, position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * For tone 3 this gives <external storage>/<app name>/ring3.mp3.
     */
    private File copied(int tone) {
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/ring" + tone + ".mp3");
    }

    private Uri toneUri(int id) {
        // The path only chooses the MediaStore audio content URI. The id follows the provider's
        // insertion order, so toneUri(2) is the second tone copied in a test, not tone 2.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copied(1).getPath()), id);
    }

    @Test
    public void previewPlaysStopsAndRedraws() {
        Dialog dialog = playFirstTone(activity);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.raw.ring1, shadowOf(MainActivity.mediaPlayer).getSourceResId());
        assertTrue(showsPlaying(row(activity, 0)));
        assertFalse(showsPlaying(row(activity, 1)));

        // A second tap on the same dialog stops playback and clears the adapter's static ringtone.
        dialog.findViewById(R.id.ll_PlayRing).performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertNull(ExpandableRecyclerView.ringtone);
        assertFalse(showsPlaying(row(activity, 0)));

        // Playing another row switches the player's source to that row's tone.
        openRowDialog(1).findViewById(R.id.ll_PlayRing).performClick();
        assertEquals(R.raw.ring2, shadowOf(MainActivity.mediaPlayer).getSourceResId());
        assertTrue(showsPlaying(row(activity, 1)));
        // Advancing 1000 ms, the duration set in setUp, lets the preview finish, and the row
        // redraws as stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertFalse(showsPlaying(row(activity, 1)));
    }

    @Test
    public void everyFifthPlayShowsTheInterstitial() {
        // Expected adCnt after each of five plays, one row each: it counts 1 to 4, then wraps to 0
        // on the fifth play, starting from a count of zero.
        int[] counts = {1, 2, 3, 4, 0};
        for (int i = 0; i < counts.length; i++) {
            int count = counts[i];
            InterstitialAd before = activity.interstitialAd;
            openRowDialog(i).findViewById(R.id.ll_PlayRing).performClick();
            assertEquals(count, PreferenceManager.getDefaultSharedPreferences(activity).getInt("adCnt", -1));
            // A new InterstitialAd instance marks the ad path, and it should appear only on the
            // play that wraps the count to 0.
            assertEquals(count == 0, before != activity.interstitialAd);
        }
    }

    @Test
    public void setAsDefaultCopiesRegistersAndApplies() throws Exception {
        InterstitialAd before = activity.interstitialAd;
        openRowDialog(0).findViewById(R.id.ll_SetRingtone).performClick();
        // Runs the queued main-looper work, so the copy and its result are finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(copied(1).exists());
        try (InputStream raw = activity.getResources().openRawResource(R.raw.ring1)) {
            // Compares only byte counts: the raw resource's available size against the copied
            // file's length.
            assertEquals(raw.available(), copied(1).length());
        }
        assertEquals("Ringtone 1 is set as ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MediaProvider.rows.size());
        assertTrue(MediaProvider.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(copied(1).getAbsolutePath(), MediaProvider.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(activity.getString(R.string.app_name), MediaProvider.rows.get(0).getAsString(MediaStore.Audio.Media.ARTIST));
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE).endsWith(toneUri(1).getPath()));
        assertNotSame(before, activity.interstitialAd);

        // Using the same tone again reuses its MediaStore row, so the count stays at 1 and only
        // the notification flag is added.
        openRowDialog(0).findViewById(R.id.ll_Notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ringtone 1 is set as notification tone", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MediaProvider.rows.size());
        assertTrue(MediaProvider.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND).endsWith(toneUri(1).getPath()));

        // Row 3 holds tone 4, a new file, so it becomes the second row and its URI uses id 2.
        openRowDialog(3).findViewById(R.id.ll_Alaram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ringtone 4 is set as alarm tone", ShadowToast.getTextOfLatestToast());
        assertTrue(MediaProvider.rows.get(1).getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT).endsWith(toneUri(2).getPath()));
    }

    @Test
    public void setAsDefaultAsksForWriteSettingsFirst() {
        // With write-settings denied, the action must first ask for the settings screen.
        MainActivityTest.allowWriteSettings(activity, false);
        openRowDialog(4).findViewById(R.id.ll_Notification).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        // The settings screen is started with request code 3.
        assertEquals(3, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // The chosen file name is kept here so the action can go ahead after the settings screen
        // returns.
        assertEquals("ring5.mp3", Constants.selFile);

        // Returning while permission is still denied copies nothing.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(copied(5).exists());

        MainActivityTest.allowWriteSettings(activity, true);
        // The result code is still CANCELED, yet the copy now goes ahead, so the permission state
        // is what decides, not the result code.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(copied(5).exists());
        assertEquals("Ringtone 5 is set as notification tone", ShadowToast.getTextOfLatestToast());
    }

    private void assertFailsWithTheError(String fileName, String url) {
        // Cleared first so an earlier toast can't satisfy the check.
        ShadowToast.reset();
        new Set_tunes(fileName, "Tone", url, RingtoneManager.TYPE_RINGTONE, activity).execute("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        assertTrue(MediaProvider.rows.isEmpty());
    }

    @Test
    public void failedCopyOrDownloadShowsTheError() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // A plain file sitting where the app folder belongs makes the copy fail.
        assertTrue(folder.createNewFile());
        openRowDialog(0).findViewById(R.id.ll_SetRingtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        assertTrue(MediaProvider.rows.isEmpty());
        // Removed so the later steps can create the folder.
        assertTrue(folder.delete());

        // A file name with no URL to fetch it from.
        assertFailsWithTheError("ring90.mp3", null);

        // The server answers 404: no empty file is left for the next try to reuse.
        CatalogServerProcess.start();
        try {
            assertFailsWithTheError("ring2.mp3", "https://apps.example/tones/");
            assertFalse(copied(2).exists());
        } finally {
            CatalogServerProcess.stop();
        }
    }

    @Test
    public void contactRingtoneAsksPermissionsThenPicksAContact() {
        // The contact action first asks for both contacts permissions, with request code 1.
        openRowDialog(1).findViewById(R.id.ll_Contact).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric doesn't answer a permission request by itself, so the grant is made in the
        // shadow application and the result is delivered by hand.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Row 1's tone is the first one copied, so its URI has id 1 and is kept here until the
        // contact pick returns.
        assertEquals(toneUri(1).toString(), Constants.selUrl);

        // The picked URI ends in 7, the id in ContactsProvider's single row.
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(toneUri(1).toString(), ContactsProvider.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertArrayEquals(new String[]{"7"}, ContactsProvider.updatedArgs);
        assertEquals("Ringtone 2 is set as ringtone for Alice", ShadowToast.getTextOfLatestToast());

        openRowDialog(1).findViewById(R.id.ll_Contact).performClick();
        // Permissions are now held, so the picker starts right away. The tone is reused, so there
        // is still one MediaStore row.
        shadowOf(Looper.getMainLooper()).idle();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, MediaProvider.rows.size());
        ContactsProvider.empty = true;
        ContactsProvider.updated = null;
        // With no contacts, nothing is updated, and the expected toast is the message MatrixCursor
        // gives when it is read past its last row.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertNull(ContactsProvider.updated);
        assertEquals("After last row.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheToneStream() {
        // Row 2 holds tone 3. Being the first tone copied in this test, its stream URI uses id 1.
        openRowDialog(2).findViewById(R.id.ll_Share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/mp3", share.getType());
        assertEquals(toneUri(1), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(copied(3).exists());
    }
}
