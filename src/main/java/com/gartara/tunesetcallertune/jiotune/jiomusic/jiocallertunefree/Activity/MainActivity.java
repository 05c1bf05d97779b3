/*
 * Hosts the main tab screen: a banner ad, an interstitial shown on demand or every few calls, a
 * single-tab ViewPager, and a MediaPlayer shared with fragments through a static field. On start
 * it reseeds the song table with insertTone when the stored data version is behind. It then builds
 * the tabs in init, directly before Android M or once a stored permission flag is set, and
 * requests permission otherwise. Permission answers and results returned from other screens lead
 * to Set_tunes or a contact ringtone update, using selections held in Constants. Back always
 * restarts StartActivity in a cleared task.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.TabsPagerAdapter;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.Constants;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase.SongHelper;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.LoadingDialog;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.Set_tunes;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Bound to the thread that creates the activity. Message 0 is posted right after a grant has
     * stored the flag, and apply updates the in-memory preferences at once, so the check here
     * already reads true.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (prefs.getBoolean("permission", false)) {
                        init();
                    }
                    break;
            }
            return false;
        }
    });


    InterstitialAd interstitialAd;

    /**
     * Creates the interstitial and starts its first load; the listener loads the same object again
     * after every close so it can be shown again.
     */
    public void loadad() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen));
        AdRequest adRequestt = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestt);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reload();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, before
        // StartActivity starts, so back from there does not return to an older screen.
        Intent i = new Intent(this, StartActivity.class).
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    public void reload() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Static so fragments can stop playback; it lives beyond this activity and is released and
     * replaced on every onCreate.
     */
    public static MediaPlayer mediaPlayer;
    private ViewPager viewPager;
    public static TabsPagerAdapter mAdapter;
    SlidingTabLayout tabLayout;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        loadad();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        insertSongData();

        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.stop();
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Runtime permissions don't exist before M, so the tabs are built at once; on M and later
        // they wait for the stored flag, which onRequestPermissionsResult sets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else if (prefs.getBoolean("permission", false)) {
            init();
        } else {
            getPermissionToRead();
        }
    }

    /**
     * Counts calls in the "adCnt" preference and acts only when the count equals
     * Constants.AdClickCnt. Then it shows the ad if one is loaded, replaces the interstitial with
     * a new one that starts loading, and resets the count to 0. With a threshold of 2, calls one
     * and two store 1 and 2, and call three shows the ad and stores 0, so the ad comes on every
     * third call.
     */
    public void Show_Fullscreen_Ad() {

        if (prefs.getInt("adCnt", 0) == Constants.AdClickCnt) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            }
            // A new instance is built and loaded whether or not the old one was shown, so the next
            // threshold hit uses this new ad.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.fullscreen));
            AdRequest adRequestt = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequestt);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    reload();
                }
            });
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("adCnt", 0);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("adCnt", prefs.getInt("adCnt", 0) + 1);
            editor.apply();
        }
    }

    /**
     * Same show-then-replace steps as Show_Fullscreen_Ad, but without the counter; adCnt is left
     * untouched.
     */
    public void showImediateAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen));
        AdRequest adRequestt = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestt);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reload();
            }
        });
    }

    /**
     * Builds the tab UI. On M and later it first offers the write-settings screen when the app may
     * not change system settings, but that dialog doesn't block, so the tabs are built either way.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.System.canWrite(MainActivity.this)) {
                openAndroidPermissionsMenu();
            }
        }
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setDistributeEvenly(true);
        viewPager = findViewById(R.id.pager);
        // One title is passed, so the pager has a single tab; the adapter sits in a static field,
        // reachable as MainActivity.mAdapter.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), new CharSequence[]{
                getResources().getString(R.string.hot)});
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every position gets the same indicator color.
                return ContextCompat.getColor(getApplicationContext(), R.color.dark_blue);
            }
        });
        tabLayout.setCustomTabView(R.layout.custom_tab, 0);
        viewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Switching pages stops whatever the shared player is playing. It then
                        // calls the newly shown fragment's onResume by hand and keeps that
                        // fragment in the field fragment, which the share action also uses.
                        mediaPlayer.stop();
                        fragment = mAdapter.getFragment(position);
                        if (fragment != null) {
                            fragment.onResume();
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    Fragment fragment;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Before sharing, the fragment of the last selected page, if any, gets onResume
            // called. The share text is this app's store link built from getPackageName, offered
            // through a chooser.
            case R.id.action_share_apps:
                if (fragment != null) {
                    fragment.onResume();
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App using"));

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Re-seeds the song table when the stored data version is older than the current one
    private void insertSongData() {
        // Compared with the "lastVersion" that insertTone writes only after it finishes. For
        // example, a first launch reads 0, so 1 > 0 runs the task; once 1 is stored, later
        // launches skip it.
        int ver = 1;
        if (ver > prefs.getInt("lastVersion", 0)) {
            new insertTone(this).execute("");
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToRead() {
        // A request is made only when this check reports not granted. It asks for the storage
        // write permission with code 5, which the first case of onRequestPermissionsResult
        // handles; init runs right away only if the flag was already stored.
        int hasWriteSettingsPermission = checkSelfPermission(android.Manifest.permission.WRITE_SETTINGS);
        List<String> permissions = new ArrayList<String>();
        if (hasWriteSettingsPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 5);
        }
        if (prefs.getBoolean("permission", false)) {
            init();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 5:
                // Each granted entry sets the flag and posts message 0, and each denied one
                // asks again while the system still shows the prompt, so repeated denials keep
                // prompting until the user chooses not to be asked again.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("permission", true);
                        editor.apply();
                        handler.sendEmptyMessage(0);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        getPermissionToRead();
                    }
                }
                break;
            // Code 1 answers requestContactPermission, which asks for read and then write contacts
            // in that order. With both granted, Set_tunes runs for the selection in Constants with
            // the stored "url"; otherwise the request is made again.
            case 1:
                if (grantResults.length > 0) {
                    boolean readContactsGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeContactsGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (readContactsGranted && writeContactsGranted)
                        new Set_tunes(Constants.selFile, Constants.selTone, prefs.getString("url", null),
                                100, MainActivity.this).execute("");
                    else {
                        requestContactPermission();
                    }

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openAndroidPermissionsMenu() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.sys_permission));
        alertDialogBuilder
                .setMessage(getString(R.string.permission_msg))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(i);
                    }
                });
        alertDialogBuilder
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.create().show();
    }


    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 treats the returned data as a contact URI: it reads the contact's id and
            // display name, writes Constants.selUrl as that contact's custom ringtone, and reports
            // success. Any exception, including a null result or an empty cursor, shows the
            // exception message instead.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String contactID;
                    String selectedContactName;
                    try {
                        Cursor cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                        cursor.moveToFirst();
                        contactID = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        selectedContactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        cursor.close();
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Constants.selUrl);
                        getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
                                values, ContactsContract.Contacts._ID + " = ?", new String[]{contactID});
                        Toast.makeText(MainActivity.this,
                                Constants.selTone + " " + getString(R.string.success_contact_ring) + " "
                                        + selectedContactName, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Code 3 runs Set_tunes only if the app may now write system settings, passing no url
            // and the type kept in Constants.selType.
            case 3:
                if (android.provider.Settings.System.canWrite(MainActivity.this)) {
                    new Set_tunes(Constants.selFile, Constants.selTone, null,
                            Constants.selType, MainActivity.this).execute("");
                }
                break;
        }
    }

    /**
     * Reseeds the song database off the UI thread and shows a loading dialog from before the work
     * starts until it finishes.
     */
    class insertTone extends AsyncTask<String, String, String> {

        Context context;
        SongHelper songHelper;

        protected void onPreExecute() {
            LoadingDialog.showLoading(context);
        }

        public insertTone(Context context) {
            this.context = context;
            songHelper = new SongHelper(context);
        }

        @Override
        protected String doInBackground(String... params) {

            // The table is cleared before inserting, so a rerun starts from an empty table.
            songHelper.deleteAllSongs();
            songHelper.insertSongs();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            LoadingDialog.hideLoading();

            // The version is written only here, so a seed that never reaches this point runs again
            // on the next launch, because insertSongData still reads the old value.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("lastVersion", 1);
            editor.apply();
        }
    }

    /**
     * True only when both read and write contacts are granted.
     */
    public boolean checkContactPermission() {
        int readResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        int writeResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS);
        return readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED;
    }

    public void requestContactPermission() {
        ActivityCompat.requestPermissions(this, new String[]
                {android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS}, 1);
    }


}
