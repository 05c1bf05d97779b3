package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method opens the database and closes it before returning. Callers hold no open connection,
 * and no cursor is kept.
 */
public class SongHelper {
    Context context;
    DbHelper mDbHelper;
    /**
     * Order matters. Index 1 is name, 3 is favourite and 4 is showName; the cursor reads below
     * depend on these indexes.
     */
    String[] projection = {
            DbStructure.SongInfo.COLUMN_SONG_ID,
            DbStructure.SongInfo.COLUMN_SONG_NAME,
            DbStructure.SongInfo.COLUMN_SONG_CATEGORY,
            DbStructure.SongInfo.COLUMN_IS_FAV,
            DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME};

    public SongHelper(Context context) {
        this.context = context;
        mDbHelper = new DbHelper(context);
    }


    /**
     * Inserts 89 rows, ring1 to ring89, all in category "1" and not favourite ("0"). name must
     * match a raw resource name without its extension. No column is unique, so calling this twice
     * duplicates every row.
     */
    public void insertSongs() {

        Songs ring1 = new Songs("ring1", "1", "0", "Ringtone 1");
        insertData(ring1);

        Songs ring2 = new Songs("ring2", "1", "0", "Ringtone 2");
        insertData(ring2);

        Songs ring3 = new Songs("ring3", "1", "0", "Ringtone 3");
        insertData(ring3);

        Songs ring4 = new Songs("ring4", "1", "0", "Ringtone 4");
        insertData(ring4);

        Songs ring5 = new Songs("ring5", "1", "0", "Ringtone 5");
        insertData(ring5);

        Songs ring6 = new Songs("ring6", "1", "0", "Ringtone 6");
        insertData(ring6);

        Songs ring7 = new Songs("ring7", "1", "0", "Ringtone 7");
        insertData(ring7);

        Songs ring8 = new Songs("ring8", "1", "0", "Ringtone 8");
        insertData(ring8);

        Songs ring9 = new Songs("ring9", "1", "0", "Ringtone 9");
        insertData(ring9);

        Songs ring10 = new Songs("ring10", "1", "0", "Ringtone 10");
        insertData(ring10);

        Songs ring11 = new Songs("ring11", "1", "0", "Ringtone 11");
        insertData(ring11);

        Songs ring12 = new Songs("ring12", "1", "0", "Ringtone 12");
        insertData(ring12);

        Songs ring13 = new Songs("ring13", "1", "0", "Ringtone 13");
        insertData(ring13);

        Songs ring14 = new Songs("ring14", "1", "0", "Ringtone 14");
        insertData(ring14);

        Songs ring15 = new Songs("ring15", "1", "0", "Ringtone 15");
        insertData(ring15);

        Songs ring16 = new Songs("ring16", "1", "0", "Ringtone 16");
        insertData(ring16);

        Songs ring17 = new Songs("ring17", "1", "0", "Ringtone 17");
        insertData(ring17);

        Songs ring18 = new Songs("ring18", "1", "0", "Ringtone 18");
        insertData(ring18);

        Songs ring19 = new Songs("ring19", "1", "0", "Ringtone 19");
        insertData(ring19);

        Songs ring20 = new Songs("ring20", "1", "0", "Ringtone 20");
        insertData(ring20);

        Songs ring21 = new Songs("ring21", "1", "0", "Ringtone 21");
        insertData(ring21);

        Songs ring22 = new Songs("ring22", "1", "0", "Ringtone 22");
        insertData(ring22);

        Songs ring23 = new Songs("ring23", "1", "0", "Ringtone 23");
        insertData(ring23);

        Songs ring24 = new Songs("ring24", "1", "0", "Ringtone 24");
        insertData(ring24);

        Songs ring25 = new Songs("ring25", "1", "0", "Ringtone 25");
        insertData(ring25);

        Songs ring26 = new Songs("ring26", "1", "0", "Ringtone 26");
        insertData(ring26);

        Songs ring27 = new Songs("ring27", "1", "0", "Ringtone 27");
        insertData(ring27);

        Songs ring28 = new Songs("ring28", "1", "0", "Ringtone 28");
        insertData(ring28);

        Songs ring29 = new Songs("ring29", "1", "0", "Ringtone 29");
        insertData(ring29);

        Songs ring30 = new Songs("ring30", "1", "0", "Ringtone 30");
        insertData(ring30);

        Songs ring31 = new Songs("ring31", "1", "0", "Ringtone 31");
        insertData(ring31);

        Songs ring32 = new Songs("ring32", "1", "0", "Ringtone 32");
        insertData(ring32);

        Songs ring33 = new Songs("ring33", "1", "0", "Ringtone 33");
        insertData(ring33);

        Songs ring34 = new Songs("ring34", "1", "0", "Ringtone 34");
        insertData(ring34);

        Songs ring35 = new Songs("ring35", "1", "0", "Ringtone 35");
        insertData(ring35);

        Songs ring36 = new Songs("ring36", "1", "0", "Ringtone 36");
        insertData(ring36);

        Songs ring37 = new Songs("ring37", "1", "0", "Ringtone 37");
        insertData(ring37);

        Songs ring38 = new Songs("ring38", "1", "0", "Ringtone 38");
        insertData(ring38);

        Songs ring39 = new Songs("ring39", "1", "0", "Ringtone 39");
        insertData(ring39);

        Songs ring40 = new Songs("ring40", "1", "0", "Ringtone 40");
        insertData(ring40);

        Songs ring41 = new Songs("ring41", "1", "0", "Ringtone 41");
        insertData(ring41);

        Songs ring42 = new Songs("ring42", "1", "0", "Ringtone 42");
        insertData(ring42);

        Songs ring43 = new Songs("ring43", "1", "0", "Ringtone 43");
        insertData(ring43);

        Songs ring44 = new Songs("ring44", "1", "0", "Ringtone 44");
        insertData(ring44);

        Songs ring45 = new Songs("ring45", "1", "0", "Ringtone 45");
        insertData(ring45);

        Songs ring46 = new Songs("ring46", "1", "0", "Ringtone 46");
        insertData(ring46);

        Songs ring47 = new Songs("ring47", "1", "0", "Ringtone 47");
        insertData(ring47);

        Songs ring48 = new Songs("ring48", "1", "0", "Ringtone 48");
        insertData(ring48);

        Songs ring49 = new Songs("ring49", "1", "0", "Ringtone 49");
        insertData(ring49);

        Songs ring50 = new Songs("ring50", "1", "0", "Ringtone 50");
        insertData(ring50);

        Songs ring51 = new Songs("ring51", "1", "0", "Ringtone 51");
        insertData(ring51);

        Songs ring52 = new Songs("ring52", "1", "0", "Ringtone 52");
        insertData(ring52);

        Songs ring53 = new Songs("ring53", "1", "0", "Ringtone 53");
        insertData(ring53);

        Songs ring54 = new Songs("ring54", "1", "0", "Ringtone 54");
        insertData(ring54);

        Songs ring55 = new Songs("ring55", "1", "0", "Ringtone 55");
        insertData(ring55);

        Songs ring56 = new Songs("ring56", "1", "0", "Ringtone 56");
        insertData(ring56);

        Songs ring57 = new Songs("ring57", "1", "0", "Ringtone 57");
        insertData(ring57);

        Songs ring58 = new Songs("ring58", "1", "0", "Ringtone 58");
        insertData(ring58);

        Songs ring59 = new Songs("ring59", "1", "0", "Ringtone 59");
        insertData(ring59);

        Songs ring60 = new Songs("ring60", "1", "0", "Ringtone 60");
        insertData(ring60);

        Songs ring61 = new Songs("ring61", "1", "0", "Ringtone 61");
        insertData(ring61);

        Songs ring62 = new Songs("ring62", "1", "0", "Ringtone 62");
        insertData(ring62);

        Songs ring63 = new Songs("ring63", "1", "0", "Ringtone 63");
        insertData(ring63);

        Songs ring64 = new Songs("ring64", "1", "0", "Ringtone 64");
        insertData(ring64);

        Songs ring65 = new Songs("ring65", "1", "0", "Ringtone 65");
        insertData(ring65);

        Songs ring66 = new Songs("ring66", "1", "0", "Ringtone 66");
        insertData(ring66);

        Songs ring67 = new Songs("ring67", "1", "0", "Ringtone 67");
        insertData(ring67);

        Songs ring68 = new Songs("ring68", "1", "0", "Ringtone 68");
        insertData(ring68);

        Songs ring69 = new Songs("ring69", "1", "0", "Ringtone 69");
        insertData(ring69);

        Songs ring70 = new Songs("ring70", "1", "0", "Ringtone 70");
        insertData(ring70);

        Songs ring71 = new Songs("ring71", "1", "0", "Ringtone 71");
        insertData(ring71);

        Songs ring72 = new Songs("ring72", "1", "0", "Ringtone 72");
        insertData(ring72);

        Songs ring73 = new Songs("ring73", "1", "0", "Ringtone 73");
        insertData(ring73);

        Songs ring74 = new Songs("ring74", "1", "0", "Ringtone 74");
        insertData(ring74);

        Songs ring75 = new Songs("ring75", "1", "0", "Ringtone 75");
        insertData(ring75);

        Songs ring76 = new Songs("ring76", "1", "0", "Ringtone 76");
        insertData(ring76);

        Songs ring77 = new Songs("ring77", "1", "0", "Ringtone 77");
        insertData(ring77);

        Songs ring78 = new Songs("ring78", "1", "0", "Ringtone 78");
        insertData(ring78);

        Songs ring79 = new Songs("ring79", "1", "0", "Ringtone 79");
        insertData(ring79);

        Songs ring80 = new Songs("ring80", "1", "0", "Ringtone 80");
        insertData(ring80);

        Songs ring81 = new Songs("ring81", "1", "0", "Ringtone 81");
        insertData(ring81);

        Songs ring82 = new Songs("ring82", "1", "0", "Ringtone 82");
        insertData(ring82);

        Songs ring83 = new Songs("ring83", "1", "0", "Ringtone 83");
        insertData(ring83);

        Songs ring84 = new Songs("ring84", "1", "0", "Ringtone 84");
        insertData(ring84);

        Songs ring85 = new Songs("ring85", "1", "0", "Ringtone 85");
        insertData(ring85);

        Songs ring86 = new Songs("ring86", "1", "0", "Ringtone 86");
        insertData(ring86);

        Songs ring87 = new Songs("ring87", "1", "0", "Ringtone 87");
        insertData(ring87);

        Songs ring88 = new Songs("ring88", "1", "0", "Ringtone 88");
        insertData(ring88);

        Songs ring89 = new Songs("ring89", "1", "0", "Ringtone 89");
        insertData(ring89);

    }

    /**
     * Helper method to insert song data into the database.
     */
    public long insertData(Songs s) {

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Create a ContentValues object where column names are the keys,
        // and song attributes are the values.
        ContentValues values = new ContentValues();
        // id is left out, so SQLite assigns it as the INTEGER PRIMARY KEY.
        values.put(DbStructure.SongInfo.COLUMN_SONG_NAME, s.getName());
        values.put(DbStructure.SongInfo.COLUMN_SONG_CATEGORY, s.getCategory());
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, s.getFavourite());
        values.put(DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME, s.getshowName());


        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(DbStructure.SongInfo.TABLE_SONGS, null, values);
        // The database is closed after every single insert, so insertSongs opens and closes it 89
        // times.
        db.close();
        return newRowId;
    }


    /**
     * Returns the names in category c, in the order the query returns them. The list is empty,
     * never null, when nothing matches.
     */
    public ArrayList<String> getNameByCat(String c) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "category" = 'c'
        String selection = DbStructure.SongInfo.COLUMN_SONG_CATEGORY + " = ?";
        String[] selectionArgs = {c};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> songNames = new ArrayList<String>();

        if (cursor != null && cursor.moveToFirst()) {
            do {

                // Get the song name from the current row and add it to the list
                String name = cursorToName(cursor);
                songNames.add(name);

            } while (cursor.moveToNext());
            db.close();
        } else {// if list is empty

            db.close();
        }

        if (cursor != null) cursor.close();
        // Return the list containing all retrieved song names
        return songNames;
    }

    /**
     * c is compared as text, so pass "1" for favourites or "0" for the rest, as set by
     * addFavourites and removeFavourites.
     */
    public ArrayList<String> getNameByFavourites(String c) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "favourite" = 'c'
        String selection = DbStructure.SongInfo.COLUMN_IS_FAV + " = ?";
        String[] selectionArgs = {c};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> songNames = new ArrayList<String>();

        if (cursor != null && cursor.moveToFirst()) {
            do {

                // Get the song name from the current row and add it to the list
                String name = cursorToName(cursor);
                songNames.add(name);

            } while (cursor.moveToNext());
            db.close();
        } else {// if list is empty

            db.close();
        }

        if (cursor != null) cursor.close();
        // Return the list containing all retrieved song names
        return songNames;
    }


    /**
     * Same filter as getNameByFavourites, but returns display names, index 4, instead of names.
     */
    public ArrayList<String> getShowNameByFavourites(String c) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "favourite" = 'c'
        String selection = DbStructure.SongInfo.COLUMN_IS_FAV + " = ?";
        String[] selectionArgs = {c};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> showName = new ArrayList<String>();

        if (cursor != null && cursor.moveToFirst()) {
            do {

                // Get the display name from the current row and add it to the list
                String name = cursorToshowName(cursor);
                showName.add(name);

            } while (cursor.moveToNext());
            db.close();
        } else {// if list is empty

            db.close();
        }

        if (cursor != null) cursor.close();
        // Return the list containing all retrieved display names
        return showName;
    }


    /**
     * Returns the favourite flag ("1" or "0") of the first row with this name, or null if no row
     * matches.
     */
    public String getFavByName(String name) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "name" = 'name'
        String selection = DbStructure.SongInfo.COLUMN_SONG_NAME + " = ?";
        String[] selectionArgs = {name};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );


        String fav = null;


        // move to the first matching song

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
             fav = cursor.getString(3);
        }
        cursor.close();
        db.close();
        // Return the favourite flag, or null if no song matched
        return fav;
    }


    /**
     * Maps a display name to a name. If several rows share the display name, only the first is
     * used; null means no match.
     */
    public String getNameByShowName(String name) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "showName" = 'name'
        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] selectionArgs = {name};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );


        String correctName = null;


        // move to the first matching song

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            correctName = cursor.getString(1);
        }
        cursor.close();
        db.close();
        // Return the song name, or null if no song matched
        return correctName;
    }


    /**
     * Returns the display names in category c; the list is empty when nothing matches.
     */
    public ArrayList<String> getShowNameByCat(String c) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "category" = 'c'
        String selection = DbStructure.SongInfo.COLUMN_SONG_CATEGORY + " = ?";
        String[] selectionArgs = {c};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> showName = new ArrayList<String>();

        if (cursor != null && cursor.moveToFirst()) {
            do {

                // Get the display name from the current row and add it to the list
                String name = cursorToshowName(cursor);
                showName.add(name);

            } while (cursor.moveToNext());
            db.close();
        } else {// if list is empty

            db.close();
        }

        if (cursor != null) cursor.close();
        // Return the list containing all retrieved display names
        return showName;
    }


    /**
     * Each Item gets the display name and the name plus ".mp3". For example, "ring5" becomes
     * "ring5.mp3", which Set_tunes turns back into raw resource "ring5". The list is empty when
     * nothing matches.
     */
    public ArrayList<Item> getItemByCat(String c) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "category" = 'c'
        String selection = DbStructure.SongInfo.COLUMN_SONG_CATEGORY + " = ?";
        String[] selectionArgs = {c};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        ArrayList<Item> songs = new ArrayList<Item>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                songs.add(new Item(cursor.getString(4),cursor.getString(1) + ".mp3"));
            } while (cursor.moveToNext());
            db.close();
        } else {
            // if list is empty
            db.close();
        }

        if (cursor != null) cursor.close();
        return songs;
    }



    /**
     * Sets favourite to "1" on every row with display name p. No error is raised when nothing
     * matches.
     */
    public void addFavourites(String p) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, "1");

        // Which row to update, based on the display name

        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] selectionArgs = {p};

        db.update(
                DbStructure.SongInfo.TABLE_SONGS,
                values,
                selection,
                selectionArgs);
        db.close();

    }

    /**
     * Same as getFavByName, but matched on display name. It returns null when nothing matches.
     */
    public String getFavByShowName(String name) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Filter results WHERE "showName" = 'name'
        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] selectionArgs = {name};

        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS,   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );


        String fav = null;


        // move to the first matching song

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            fav = cursor.getString(3);
        }
        cursor.close();
        db.close();
        // Return the favourite flag, or null if no song matched
        return fav;
    }

    /**
     * Sets favourite back to "0" on every row with display name p.
     */
    public void removeFavourites(String p) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, "0");

        // Which row to update, based on the display name

        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] selectionArgs = {p};

        db.update(
                DbStructure.SongInfo.TABLE_SONGS,
                values,
                selection,
                selectionArgs);
        db.close();

    }

    /**
     * SELECT * returns columns in table order, which for this schema equals the projection indexes
     * used by cursorToGetterSetter.
     */
    public List<Songs> getAllSongs() {
        List<Songs> songList = new ArrayList<Songs>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + DbStructure.SongInfo.TABLE_SONGS;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                songList.add(cursorToGetterSetter(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return song itemsList
        return songList;
    }

    /**
     * Copies columns 0 to 3 only; showName is not set on the result.
     */
    Songs cursorToGetterSetter(Cursor c) {
        Songs s = new Songs();
        s.setID(c.getString(0));
        s.setName(c.getString(1));
        s.setCategory(c.getString(2));
        s.setFavourite(c.getString(3));
        return s;
    }

    String cursorToName(Cursor c) {
        return c.getString(1);

    }

    String cursorToshowName(Cursor c) {
        return c.getString(4);
    }
    /**
     * Helper method to delete all song data from the database.
     */

    public Integer deleteAllSongs() {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Returns the number of rows deleted. A null where clause deletes every row but keeps the
        // table.
        Integer deleted = db.delete(DbStructure.SongInfo.TABLE_SONGS, null, null);
        db.close();
        return deleted;
    }

}
