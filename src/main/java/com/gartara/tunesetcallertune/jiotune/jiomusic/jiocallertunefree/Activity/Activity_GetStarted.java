/*
 * Shows a start screen with a three-column grid of promoted apps from AdsAdapter, a start button,
 * a tappable promo banner and a blinking install label, and starts loading a full-screen
 * interstitial ad as soon as the layout is set. The start button either shows the loaded ad and
 * finishes, leaving the ad listener to open StartActivity when the ad closes, or opens
 * StartActivity directly. The field id tells onAdClosed which action led to the ad, and every
 * close starts a fresh load on the same ad object. Back opens an exit dialog instead of leaving.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.AdsAdapter;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;

public class Activity_GetStarted extends AppCompatActivity {
    RecyclerView rcview_applist;
    private AdsAdapter mAdapter;
    ImageView iv_get_start;
    LinearLayout ll_ad;
    InterstitialAd interstitialAd;
    /**
     * Tells onAdClosed which action showed the ad; only 0 leads on to StartActivity, and 0 is both
     * the default and the only value ever assigned here.
     */
    int id;
    TextView ad_call_to_install;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__get_started);
        // Called before the views are bound, so the ad starts loading while the user is still on
        // this screen.
        loadad();
        rcview_applist=findViewById(R.id.rcview_applist);
        mAdapter = new AdsAdapter(Activity_GetStarted.this);

        GridLayoutManager layoutManager = new GridLayoutManager(Activity_GetStarted.this,3);
        rcview_applist.setLayoutManager(layoutManager);
        rcview_applist.setItemAnimator(new DefaultItemAnimator());
        rcview_applist.setAdapter(mAdapter);


        iv_get_start=findViewById(R.id.iv_get_start);
        iv_get_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=0;
                // If the ad isn't ready yet the user goes straight on; when it is, the activity
                // finishes here and StartActivity is opened later by onAdClosed, not by this
                // click.
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    Activity_GetStarted.this.finish();

                }
                else {
                    Intent i = new Intent(Activity_GetStarted.this, StartActivity.class);
                    startActivity(i);
                }
            }
        });
        ll_ad=findViewById(R.id.ll_ad);
        ll_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed store listing for another app through ACTION_VIEW; the banner does
                // nothing else.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vidgo.inc.filmyshotfreevideomakerwithsong")));
            }
        });

        ad_call_to_install=findViewById(R.id.ad_call_to_install);
        ad_call_to_install.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));

    }


    @Override
    public void onBackPressed() {

        exitDialog();
    }


    public void loadad() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen));
        AdRequest adRequestt = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestt);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // With id 0, closing an ad shown from the start button continues to StartActivity;
                // any other id would only reload.
                switch (id) {
                    case 0:
                        Intent i = new Intent(Activity_GetStarted.this, StartActivity.class);
                        startActivity(i);
                        break;
                }
                // Loads again into the same InterstitialAd, so a later isLoaded check can succeed
                // after this ad has been shown.
                reload();
            }
        });
    }

    public void reload() {
        AdRequest adRequestt = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestt);

    }

    /**
     * Builds the back-button dialog from dialog_rate: its ok button finishes this activity, and
     * its rate button opens this app's own store page, built from getPackageName, then dismisses
     * the dialog.
     */
    void exitDialog() {
        getWindow().getDecorView().getWindowVisibleDisplayFrame(new Rect());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_rate, null);
        dialogBuilder.setView(dialogView);
        Button btn_exit = dialogView.findViewById(R.id.ok);
        Button btn_rate = dialogView.findViewById(R.id.rate);
        final AlertDialog alertDialog = dialogBuilder.create();

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName()));
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }
}
