/*
 * Adapts a list of Item entries into RecyclerView rows, each with a title, a play button and an
 * equalizer animation that marks the tune now playing. The static ringtone field and the shared
 * MainActivity.mediaPlayer decide which row is drawn as playing. Every change to playback calls
 * notifyDataSetChanged, so all rows rebind against that state. Tapping a row or its play button
 * opens the same options dialog. Its choices either toggle a preview of the raw resource named
 * after the item's file, or hand the file to Set_tunes. Ringtone, alarm and notification go
 * through setdefault, so the system write-settings permission can be requested first.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.MainActivity;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.Constants;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase.SongHelper;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.Set_tunes;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

/**
 * List adapter to provide necessary views for the items
 */
public class ExpandableRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * File name of the tune last started from a dialog, shared by every adapter instance. A row
     * counts as playing only while the player runs and this value equals its Item.fileName. It is
     * set back to null when playback is stopped from the dialog.
     */
    public static String ringtone;
    Context _context;

    boolean[] expandedFlags;

    boolean[] selectedFlags;

    /**
     * List of items to display
     */
    private List<Item> data;

    AudioManager audioManager;

    AudioAttributes mPlaybackAttributes;

    /**
     * Rebuilt on each play press on API 26 and later, so only the most recent focus request is
     * held.
     */
    AudioFocusRequest mFocusRequest;
    SongHelper songHelper = new SongHelper(_context);
    MainActivity activity = null;

    /**
     * The MainActivity is kept twice: as a plain Context for views, dialogs and resources, and as
     * activity for its ad, permission and activity-result calls. Both flag arrays are sized to the
     * list length at construction time.
     */
    public ExpandableRecyclerView(MainActivity context, List<Item> data) {
        this._context = context;
        this.data = data;
        this.expandedFlags = new boolean[data.size()];

        this.selectedFlags = new boolean[data.size()];
        activity = context;

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same recycle_header layout and viewType is never consulted, so
        // all positions share one holder type.
        return  new ListHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_header, parent, false));

    }





    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder header, final int position) {
        // The reused row is first reset to the idle look (bars stopped and hidden, play icon, more
        // icon shown) because a recycled holder keeps whatever an earlier position set on it.
        final Item item = data.get(position);
        final ListHeaderViewHolder itemControllerHeader = (ListHeaderViewHolder) header;
        itemControllerHeader.rItem = item;
        itemControllerHeader.header_title.setText(item.dText);
        itemControllerHeader.equalizer.stopBars();
        itemControllerHeader.equalizer.setVisibility(View.GONE);
        itemControllerHeader.btn_play.setImageResource(R.drawable.ic_play);
        itemControllerHeader.imgMore.setVisibility(View.VISIBLE);



        // Only the row whose file matches ringtone while the player runs switches to the playing
        // look. For example, with "a.mp3" playing, that row shows the bars and a pause icon and
        // hides the more icon, while every other row stays idle.
        if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)){
            itemControllerHeader.equalizer.animateBars();
            itemControllerHeader.equalizer.setVisibility(View.VISIBLE);
            itemControllerHeader.btn_play.setImageResource(R.drawable.ic_pause);
            itemControllerHeader.imgMore.setVisibility(View.GONE);

        }



        // A new options dialog is built on every tap. Its listeners capture item and position from
        // this bind, so each choice acts on the item shown at bind time.
        itemControllerHeader.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FEATURE_NO_TITLE has to be requested before setContentView, because Android
                // rejects window feature requests once content has been added.
                final Dialog optionD = new Dialog(_context);
                optionD.requestWindowFeature(Window.FEATURE_NO_TITLE);
                optionD.setContentView(R.layout.dialog_setringtone);
                final ImageView img_play = optionD.findViewById(R.id.img_play);

                LinearLayout alarm = optionD.findViewById(R.id.ll_Alaram);
                LinearLayout notification = optionD.findViewById(R.id.ll_Notification);
                LinearLayout contact = optionD.findViewById(R.id.ll_Contact);
                LinearLayout share = optionD.findViewById(R.id.ll_Share);
                LinearLayout playRing = optionD.findViewById(R.id.ll_PlayRing);
                // Toggles the preview of this item: a second press while it plays stops it, and
                // any other press starts it and replaces whatever was playing.
                playRing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog icon is set to ic_pose first. It switches to playstore if
                        // this same item is already playing, since the branch below will then stop
                        // it.
                        img_play.setImageResource(R.drawable.ic_pose);
                        if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)){
                            img_play.setImageResource(R.drawable.playstore);
                        }

                        // Stopping clears ringtone, so after notifyDataSetChanged no row matches
                        // and every row rebinds as idle.
                        if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)){
                            ringtone = null;
                            MainActivity.mediaPlayer.stop();
                            img_play.setImageResource(R.drawable.playstore);
                            notifyDataSetChanged();

                        }
                        else{
                            {
                                // ringtone is assigned before the player is rebuilt because the
                                // same name selects the raw resource below.
                                ringtone = item.fileName;
                                // The old player is stopped, reset and released before being
                                // replaced, which frees its native resources instead of leaving a
                                // second player alive.
                                if (MainActivity.mediaPlayer != null) {
                                    MainActivity.mediaPlayer.stop();
                                    MainActivity.mediaPlayer.reset();
                                    MainActivity.mediaPlayer.release();
                                }

                                // Resolves the raw resource from the file name without its
                                // extension, so "song.mp3" becomes "song". The name must contain a
                                // dot: lastIndexOf returns -1 otherwise, and substring(0, -1)
                                // throws.
                                MainActivity.mediaPlayer = MediaPlayer.create(_context,
                                        _context.getResources().getIdentifier(ringtone.substring(0,
                                                ringtone.lastIndexOf('.')), "raw",
                                                _context.getPackageName()));
                                // The boolean from requestAudioFocus is not read, so start runs
                                // whether or not focus is granted.
                                requestAudioFocus();
                                MainActivity.mediaPlayer.start();
                                // Rebinds every row so the new item shows the playing look and the
                                // previously playing row reverts to idle.
                                notifyDataSetChanged();
                                // The activity's full-screen ad call is made only when a preview
                                // starts, not when one is stopped.
                                activity.Show_Fullscreen_Ad();

                                // When the clip ends, isPlaying becomes false, so this refresh
                                // returns every row to idle even though ringtone still holds the
                                // name.
                                MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp)
                                    {
                                        notifyDataSetChanged();

                                    }
                                });
                            }
                        }
                    }
                });

                LinearLayout set_ringtone = optionD.findViewById(R.id.ll_SetRingtone);
                set_ringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ringtone, alarm and notification pass their RingtoneManager type. 100 and
                        // 101 go to Set_tunes directly for contact and share. pos is passed as
                        // position minus one.
                        setdefault(item.fileName, item.dText, RingtoneManager.TYPE_RINGTONE, _context, position - 1);
                        optionD.dismiss();

                    }
                });

                alarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName, item.dText, RingtoneManager.TYPE_ALARM, _context, position - 1);
                        optionD.dismiss();

                    }
                });

                notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName, item.dText, RingtoneManager.TYPE_NOTIFICATION, _context, position - 1);
                        optionD.dismiss();

                    }
                });

                contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // File and title are written to Constants before the permission check, so
                        // they are already stored whichever branch is taken.
                        Constants.selFile = item.fileName;
                        Constants.selTone = item.dText;
                        // Set_tunes runs only when the activity reports contact permission.
                        // Otherwise the activity requests it, and this tap sets nothing itself.
                        if (activity.checkContactPermission())
                            new Set_tunes(item.fileName, item.dText, null, 100, _context).execute("");
                        else
                            activity.requestContactPermission();
                        optionD.dismiss();
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs Set_tunes at once; unlike the contact option, no permission is
                        // checked first.
                        new Set_tunes(item.fileName, item.dText, null, 101, _context).execute("");
                        optionD.dismiss();
                    }
                });

                optionD.show();

            }
        });

        // Tapping anywhere on the row builds the same dialog with the same handlers as the play
        // button, so a change to one block must be repeated in the other.
        itemControllerHeader.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog optionD = new Dialog(_context);
                optionD.requestWindowFeature(Window.FEATURE_NO_TITLE);
                optionD.setContentView(R.layout.dialog_setringtone);
                final ImageView img_play = optionD.findViewById(R.id.img_play);

                LinearLayout alarm = optionD.findViewById(R.id.ll_Alaram);
                LinearLayout notification = optionD.findViewById(R.id.ll_Notification);
                LinearLayout contact = optionD.findViewById(R.id.ll_Contact);
                LinearLayout share = optionD.findViewById(R.id.ll_Share);
                LinearLayout playRing = optionD.findViewById(R.id.ll_PlayRing);
                playRing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_play.setImageResource(R.drawable.ic_pose);
                        if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)){
                            img_play.setImageResource(R.drawable.playstore);
                        }

                        // Same toggle as the play-button dialog: stopping clears ringtone and
                        // refreshes every row.
                        if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)){
                            ringtone = null;
                            MainActivity.mediaPlayer.stop();
                            img_play.setImageResource(R.drawable.playstore);
                            notifyDataSetChanged();

                        }
                        else{
                            {
                                ringtone = item.fileName;
                                if (MainActivity.mediaPlayer != null) {
                                    MainActivity.mediaPlayer.stop();
                                    MainActivity.mediaPlayer.reset();
                                    MainActivity.mediaPlayer.release();
                                }

                                // Same lookup as above: the extension is removed, so the file name
                                // must contain a dot.
                                MainActivity.mediaPlayer = MediaPlayer.create(_context,
                                        _context.getResources().getIdentifier(ringtone.substring(0,
                                                ringtone.lastIndexOf('.')), "raw",
                                                _context.getPackageName()));
                                requestAudioFocus();
                                MainActivity.mediaPlayer.start();
                                notifyDataSetChanged();
                                activity.Show_Fullscreen_Ad();

                                MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp)
                                    {
                                        notifyDataSetChanged();

                                    }
                                });
                            }
                        }
                    }
                });

                LinearLayout set_ringtone = optionD.findViewById(R.id.ll_SetRingtone);
                set_ringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName, item.dText, RingtoneManager.TYPE_RINGTONE, _context, position - 1);
                        optionD.dismiss();

                    }
                });

                alarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName, item.dText, RingtoneManager.TYPE_ALARM, _context, position - 1);
                        optionD.dismiss();

                    }
                });

                notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setdefault(item.fileName, item.dText, RingtoneManager.TYPE_NOTIFICATION, _context, position - 1);
                        optionD.dismiss();

                    }
                });

                contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.selFile = item.fileName;
                        Constants.selTone = item.dText;
                        if (activity.checkContactPermission())
                            new Set_tunes(item.fileName, item.dText, null, 100, _context).execute("");
                        else
                            activity.requestContactPermission();
                        optionD.dismiss();
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Set_tunes(item.fileName, item.dText, null, 101, _context).execute("");
                        optionD.dismiss();
                    }
                });

                optionD.show();
            }
        });


    }


    @Override
    public int getItemCount() {
        // One row per Item, with no extra header or footer positions.
        return data.size();
    }

    /**
     * ViewHolder class for the item in RecyclerView
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView header_title;
        /**
         * Reassigned on every bind to the item the row currently shows.
         */
        public Item rItem;
        public RelativeLayout relativeLayout;
        public ImageView btn_play;
        EqualizerView equalizer;
        public ImageView imgMore;


        /**
         * Child views are looked up once per holder, so later binds reuse these references instead
         * of searching the view tree.
         */
        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = itemView.findViewById(R.id.header_title);
            relativeLayout = itemView.findViewById(R.id.relativeFull);
            btn_play = itemView.findViewById(R.id.btn_play);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            imgMore = itemView.findViewById(R.id.moreImg);

        }
    }



    /**
     * On Android 6.0 (API 23) and later, setting a system tone needs the write-settings
     * permission. Without it, a dialog explains this, and OK stores the file, title and type in
     * Constants, then opens the system screen for this package with request code 3. With the
     * permission, or on older versions, Set_tunes runs at once with the given RingtoneManager
     * type.
     */
    public void setdefault(String fName, String dName, int type, final Context _context, int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(_context)) {
            AlertDialog.Builder adb = new AlertDialog.Builder(_context);
            adb.setTitle(_context.getString(R.string.sys_permission));
            adb.setMessage(_context.getString(R.string.permission_msg));
            adb.setPositiveButton(_context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Constants.selFile = fName;
                    Constants.selTone = dName;
                    Constants.selType = type;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The "package:" URI opens the write-settings screen for this app in
                    // particular rather than the general list.
                    intent.setData(Uri.parse("package:" + _context.getPackageName()));
                    activity.startActivityForResult(intent, 3);
                }

            });
            // Cancel only closes the dialog, so the tone is not set and Constants is left
            // unchanged.
            adb.setNegativeButton(_context.getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alertDialog = adb.create();
            alertDialog.show();
        } else
            new Set_tunes(fName, dName, null, type, _context).execute("");
    }

    /**
     * Requests lasting media focus and returns true only when it is granted at once. On API 26 and
     * later, a delayed grant returns AUDIOFOCUS_REQUEST_DELAYED, so this method reports false in
     * that case.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);

        int result;

        // API 26 and later need an AudioFocusRequest built from audio attributes; older versions
        // use the stream-based overload with STREAM_MUSIC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(
                            new AudioManager.OnAudioFocusChangeListener() {

                                // Focus changes are delivered on a Handler for the calling thread,
                                // and the body ignores them, so losing focus does not pause the
                                // preview.
                                @Override
                                public void onAudioFocusChange(int focusChange) {

                                }
                            }, new Handler())
                    .build();

            result = audioManager.requestAudioFocus(mFocusRequest);
        } else {
            // The pre-API 26 path passes a listener directly, and that listener also ignores every
            // focus change.
            result = audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        }

        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

}
