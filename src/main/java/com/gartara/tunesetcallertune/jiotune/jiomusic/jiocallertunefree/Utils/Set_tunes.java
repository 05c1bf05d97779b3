/*
 * Puts a tone file into a folder named after the app on external storage, registers it with the
 * media store and then applies it. doInBackground either downloads onlineUrl followed by the file
 * name or, when onlineUrl is null, copies the raw resource with the same base name, while a
 * loading dialog covers the work. On success the audio row for the file's path is updated or
 * inserted. Type then picks the outcome: 100 stores the URI and opens a contact picker, 101 opens
 * a share chooser, and any other value sets the system default of that type.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.MainActivity;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Set_tunes extends AsyncTask<String, String, String> {
    String fName, dName;
    Context _context;
    /**
     * Set in doInBackground and read by onPostExecute for the stored path and size.
     */
    File file;
    int type;
    String onlineUrl;

    /**
     * fname names the file to create and, for downloads, is appended to url; dname is the title
     * used in toasts and the media row; tpye is a RingtoneManager type, 100 or 101.
     */
    public Set_tunes(String fname, String dname, String url, int tpye, Context activity) {
        this.fName = fname;
        this.dName = dname;
        this.onlineUrl = url;
        this.type = tpye;
        this._context = activity;
    }

    @Override
    protected void onPreExecute() {
        // The dialog opened here is closed as the first step of onPostExecute, on success or
        // failure.
        LoadingDialog.showLoading(_context);
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The result of mkdir is not checked; if the folder is missing, opening the output
            // stream throws an IOException and the task returns "fail".
            File rootFile = new File(Environment.getExternalStorageDirectory() + File.separator + _context.getResources().getString(R.string.app_name));
            rootFile.mkdir();

            file = new File(rootFile, fName);
            // A file that already exists is reused without downloading or copying it again. A
            // failed run deletes its partial file, so only whole files are reused.
            if (file.exists()) {
                return "Success";
            } else {
                if (onlineUrl != null) {
                    // Only spaces are escaped, and only in the URL: url plus "my tone.mp3"
                    // requests "my%20tone.mp3" but saves to "my tone.mp3".
                    URL url = new URL((onlineUrl + fName).replace(" ", "%20"));
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    c.setDoInput(true);
                    c.connect();

                    FileOutputStream fos = new FileOutputStream(file);

                    InputStream is = c.getInputStream();

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // Copies in chunks of up to 1024 bytes until read reports end of stream with
                    // -1.
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    is.close();
                    c.disconnect();
                } else {
                    AssetFileDescriptor soundFile = null;
                    try {
                        // The raw resource is found by the file name without its extension. For
                        // example, "ring5.mp3" becomes "/raw/ring5". fname must contain a '.', or
                        // substring throws. If the lookup fails, the task fails.
                        soundFile = _context.getContentResolver().openAssetFileDescriptor(Uri.parse("android.resource://" + _context.getPackageName() + "/raw/" + fName.substring(0, fName.lastIndexOf('.'))), "r");
                    } catch (FileNotFoundException e) {
                        return "fail";
                    }

                    byte[] readData = new byte[1024];
                    FileInputStream fis = soundFile.createInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    // The same chunked copy, from the resource's descriptor stream into the new
                    // file.
                    int i = fis.read(readData);

                    while (i != -1) {
                        fos.write(readData, 0, i);
                        i = fis.read(readData);
                    }
                    fos.close();
                    // Closing the stream also closes the asset's descriptor.
                    fis.close();
                }
                return "Success";
            }
        } catch (IOException io) {
            // Only IOException is turned into "fail". Other exceptions are not caught here. The
            // partial file is deleted, so a later run downloads or copies it again.
            Log.d("Error....", io.toString());
            file.delete();
            return "fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        LoadingDialog.hideLoading();
        if (result.equals("Success")) {
            ContentResolver mCr = _context.getContentResolver();
            ContentValues values = new ContentValues();
            // The DATA column holds the absolute path, which the lookup below matches on to find
            // an existing row.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, dName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, _context.getString(R.string.app_name));

            // Only the three RingtoneManager types get a toast; 100, 101 and any other value mark
            // the row as a ringtone with no toast.
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    Toast.makeText(_context, dName + _context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    Toast.makeText(_context, dName + _context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    Toast.makeText(_context, dName + _context.getString(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    break;
            }

            // Chooses the internal or external audio table from where the path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Cursor cursor = mCr.query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
            Uri newUri;
            // A row already registered for this path is updated and reused by its id, so setting
            // the same file again adds no second row; if the update throws, the old row's URI is
            // still used.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                try {
                    mCr.update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                } catch (Exception ex) {
                }
                newUri = ContentUris.withAppendedId(uri, id);
            } else {
                // When insert returns null, none of the three outcomes below runs.
                newUri = mCr.insert(uri, values);
            }
            if (cursor != null) cursor.close();
            if (newUri != null) {
                if (type == 100) {
                    try {
                        // The URI waits in Constants.selUrl for the handler of the request code 1
                        // contact pick; the cast needs the context to be MainActivity.
                        Constants.selUrl = newUri.toString();
                        ((MainActivity) _context).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                    } catch (Throwable th) {
                    }
                } else if (type == 101) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, newUri);
                    shareIntent.setType("audio/mp3");
                    // The read grant lets the chosen app open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    _context.startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                } else {
                    // Writes the system default for this type, which needs permission to change
                    // system settings; the cast again requires MainActivity.
                    RingtoneManager.setActualDefaultRingtoneUri(_context, type, newUri);
                    ((MainActivity) _context).showImediateAd();
                }
            }
        } else {
            // Shown for any result other than "Success", including the missing-resource and
            // IOException paths.
            Toast.makeText(_context, _context.getString(R.string.dwld_error), Toast.LENGTH_LONG).show();

        }
    }


}
