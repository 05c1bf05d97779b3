/*
 * Shows a splash layout for a fixed delay, then opens Activity_GetStarted and finishes, while a
 * background task fetches a promoted-app catalog as JSON. The task keeps only entries whose Status
 * is "Yes" and whose Name differs from this app's name. It collects their name, image link, app
 * link and status into four lists and hands them to AppDetail only when the whole parse succeeds.
 * The timer doesn't wait for the task, so the next screen can open before the catalog has arrived.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.AppDetail;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SplahScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before moving on; 3000 is three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    JSONArray jsonarray;
    JSONObject jsonobject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splah_screen);
        // Started before the timer, so the fetch runs during the splash delay; nothing here
        // cancels it when the activity finishes.
        new DownloadJSON().execute();
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {


                Intent i = new Intent(SplahScreen.this, Activity_GetStarted.class);


                startActivity(i);


                finish();

            }
        }, SPLASH_TIME_OUT);
    }
    private class DownloadJSON extends AsyncTask<Void, Void, String> {
        // Filled off the UI thread and put in AppDetail on it, so a grid never reads lists that
        // are being refilled.
        ArrayList<String> names = new ArrayList<String>(), icons = new ArrayList<String>(),
                links = new ArrayList<String>(), statuses = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(Void... params) {

            jsonobject = JSONfunctions.getJSONfromURL("https://promo-server.example/catalog/apidata.php");

            String response = "";

            // A null result skips parsing and reports "error", so nothing is published.
            if (jsonobject != null) {

                try {

                    jsonarray = jsonobject.getJSONArray("result");

                    // The four lists grow together, one item each per kept entry, so index i means
                    // the same app in all of them. A JSONException partway through can leave them
                    // uneven, but they are then not published because the result is "error".
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // The jsonobject field is reused for the current entry, so after the loop
                        // it no longer holds the whole response.
                        jsonobject = jsonarray.getJSONObject(i);
                        if(jsonobject.getString("Status").equalsIgnoreCase("Yes") && !jsonobject.getString("Name").equalsIgnoreCase(SplahScreen.this.getApplicationContext().getString(R.string.app_name))) {
                            names.add(jsonobject.getString("Name"));
                            icons.add(jsonobject.getString("Imagelink"));
                            links.add(jsonobject.getString("Applink"));
                            statuses.add(jsonobject.getString("Status"));
                        }
                    }

                    response = "done";

                } catch (JSONException e) {
                    e.printStackTrace();

                    response = "error";

                }

            } else {
                response = "error";
            }

            return response;

        }

        /**
         * On "done" the new lists replace AppDetail's; the adapter reads AppDetail directly.
         */
        protected void onPostExecute(String result) {
            if (result.equals("done")) {
                AppDetail.replace(names, icons, links, statuses);
            }


        }
    }
}
