/*
 * Start screen with the entry button, rate, more-apps, privacy and share actions, and a
 * three-column grid of other apps. onCreate starts a background download of the app catalogue,
 * loads an interstitial ad and attaches an AdsAdapter to the grid before the download can finish.
 * The grid first shows whatever AppDetail already holds and is refreshed when the task publishes
 * new lists. When an ad is loaded, the start and privacy buttons show it first and record their
 * view id in a shared field. The ad's close callback reads that id to open the destination, then
 * requests the next ad.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.AdsAdapter;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.AppDetail;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {

    ImageView iv_start;
    Intent intent;
    RecyclerView rcview_applist;
    JSONObject jsonobject;
    JSONArray jsonarray;
    InterstitialAd interstitialAd;
    /**
     * View id of the last button that showed the interstitial; onAdClosed switches on it to choose
     * where to go after the ad. It starts at 0, which matches no case.
     */
    int id;
    SharedPreferences mPreference;
    private AdsAdapter mAdapter;
    ImageView iv_rate, iv_moreapp, iv_policy, iv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // onPostExecute is posted to the UI thread, so it cannot run before onCreate returns; by
        // then mAdapter has been assigned below.
        new DownloadJSON().execute();

        // Must run before any click can happen, since the start and privacy listeners call
        // isLoaded on interstitialAd directly.
        loadad();

        //moreapp
        rcview_applist = findViewById(R.id.rcview_applist);
        mAdapter = new AdsAdapter(this);
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rcview_applist.setLayoutManager(layoutManager);
        rcview_applist.setItemAnimator(new DefaultItemAnimator());
        rcview_applist.setAdapter(mAdapter);

        iv_start = findViewById(R.id.iv_start);
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.iv_start;
                // With an ad ready, this activity finishes right after showing it and MainActivity
                // is started later from onAdClosed; with no ad, MainActivity opens at once and
                // this screen stays in the back stack.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    finish();
                } else {
                    intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        iv_rate = findViewById(R.id.iv_rate);
        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme targets the store app's listing for this package.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        iv_moreapp = findViewById(R.id.iv_moreapp);
        iv_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
            }
        });
        iv_policy = findViewById(R.id.iv_policy);
        iv_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.iv_policy;
                // Same deferral as the start button, but the activity is not finished, so after
                // the ad closes the privacy page opens over this screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://policy.example/privacy/"));
                    startActivity(intent);
                }
            }
        });
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the web store link for this package; createChooser makes the user pick
                // the target app each time.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share App using"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leads to Activity_GetStarted rather than to the previous screen: NEW_TASK with
        // CLEAR_TASK empties the task, so that activity becomes its root.
        startActivity(new Intent(this, Activity_GetStarted.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }


    /**
     * Builds the interstitial from the fullscreen string resource's ad unit and starts loading it;
     * the listener is attached right after, before any button can show the ad.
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
                // Cases mirror the two buttons that set id; any other value skips straight to
                // reload.
                switch (id) {
                    case R.id.iv_start:
                        intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.iv_policy:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://policy.example/privacy/"));
                        startActivity(intent);
                        break;
                }
                // An interstitial is shown once per load, so a fresh request is made after each
                // close to have one ready for the next click.
                reload();
            }
        });
    }

    /**
     * Loads a new ad into the same InterstitialAd, keeping its unit id and listener.
     */
    public void reload() {
        AdRequest adRequestt = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestt);
    }

    //for more app

    private class DownloadJSON extends AsyncTask<Void, Void, String> {
        // Filled off the UI thread and put in AppDetail on it, so the grid never reads lists that
        // are being refilled.
        ArrayList<String> names = new ArrayList<String>(), icons = new ArrayList<String>(),
                links = new ArrayList<String>(), statuses = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... args) {

            String status;
            // Blocking fetch on the worker thread; a null response marks the whole run as an
            // error.
            jsonobject = JSONfunctions.getJSONfromURL("https://apps.example/catalog/apidata.php");
            if (jsonobject != null) {
                try {
                    jsonarray = jsonobject.getJSONArray("result");

                    // Keeps entries whose Status is Yes in any case and whose Name differs from
                    // this app's name. Example: statuses Yes, No and Yes, where the last entry has
                    // this app's name, leave one item in each list.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // The shared jsonobject field is overwritten with each element, so after
                        // the loop it no longer holds the full response.
                        jsonobject = jsonarray.getJSONObject(i);
                        if (jsonobject.getString("Status").equalsIgnoreCase("Yes")) {
                            if (!jsonobject.getString("Name").equalsIgnoreCase(getApplicationContext().getString(R.string.app_name))) {
                                names.add(jsonobject.getString("Name"));
                                icons.add(jsonobject.getString("Imagelink"));
                                links.add(jsonobject.getString("Applink"));
                                // The four lists grow together, so one index refers to the same
                                // app in each.
                                statuses.add(jsonobject.getString("Status"));
                            }
                        }
                    }
                    status = "done";
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "error";
                }

            } else {
                status = "error";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread; on error AppDetail keeps its previous lists and the grid is
            // not refreshed.
            if (result.equalsIgnoreCase("done")) {
                AppDetail.replace(names, icons, links, statuses);
                if (result != null) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
