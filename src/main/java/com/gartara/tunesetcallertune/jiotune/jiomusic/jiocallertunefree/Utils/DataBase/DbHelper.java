package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the song database. The context is only used when the database is first opened, so a
 * helper may be built from a null context as long as it is never opened.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade on existing installs.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Songs.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbStructure.SQL_CREATE_SONG_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the song table and builds it again, so every stored row is lost
        // on upgrade.
        db.execSQL(DbStructure.SQL_DELETE_SONG_INFO);
        onCreate(db);
    }
}
