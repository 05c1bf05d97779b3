/*
 * Defines the SQL that creates and drops the songs table, with SongInfo supplying the table and
 * column names that both statements and the query code use.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase;

import android.provider.BaseColumns;

public class DbStructure {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * The column order (id, name, category, favourite, showName) matches SongHelper's projection,
     * so positional reads rely on it: index 1 is the name, 3 the favourite flag and 4 the
     * showName.
     */
    public static final String SQL_CREATE_SONG_INFO = "CREATE TABLE " + SongInfo.TABLE_SONGS + "("+ SongInfo.COLUMN_SONG_ID + " INTEGER PRIMARY KEY,"+
            SongInfo.COLUMN_SONG_NAME+ TEXT_TYPE + COMMA_SEP + SongInfo.COLUMN_SONG_CATEGORY+ TEXT_TYPE + COMMA_SEP +
            SongInfo.COLUMN_IS_FAV + TEXT_TYPE + COMMA_SEP + SongInfo.COLUMN_SONG_SHOW_NAME + TEXT_TYPE + ")";

    public static final String SQL_DELETE_SONG_INFO = "DROP TABLE IF EXISTS " + SongInfo.TABLE_SONGS;

    public DbStructure() {
    }

    /* Inner class that defines the table contents */

    public static abstract class SongInfo implements BaseColumns{
        /**
         * Declared INTEGER PRIMARY KEY, so SQLite assigns the id when an insert leaves this column
         * out.
         */
        public static final String COLUMN_SONG_ID = "id";
        public static final String TABLE_SONGS = "songs";
        public static final String COLUMN_SONG_NAME = "name";
        public static final String COLUMN_SONG_CATEGORY = "category";
        public static final String COLUMN_IS_FAV = "favourite";
        public static final String COLUMN_SONG_SHOW_NAME = "showName";
    }
}
