package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a JSON document. Callers treat null as "error".
 */
public class JSONfunctions {

    /**
     * GETs the address and parses the body as one JSON object; null on any network or parse
     * failure.
     */
    public static JSONObject getJSONfromURL(String url) {
        try {
            // A malformed address throws MalformedURLException, which is an IOException, so it
            // also yields null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A status of 400 or more makes getInputStream throw IOException, so error
                // responses also give null.
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                is.close();
                // The body is decoded as UTF-8 whatever charset the server names. A body that is
                // not one JSON object, such as an array, throws JSONException and yields null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.e("JSONfunctions", "Could not load " + url, e);
            return null;
        }
    }
}
