/*
 * Checks SongHelper's look-ups against the table insertSongs seeds before each test: 89 songs
 * named ring1 to ring89, shown as Ringtone 1 to Ringtone 89, all in category "1" and none of them
 * favourites. Results come back in seeded order. Categories or names that aren't present give
 * empty lists or null.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SongHelper's public calls over the seeded song table.
 */
@RunWith(RobolectricTestRunner.class)
public class SongHelperTest {

    private SongHelper songs;

    @Before
    public void seed() {
        songs = new SongHelper(RuntimeEnvironment.getApplication());
        songs.insertSongs();
    }

    @Test
    public void categoryLookUps() {
        List<String> names = songs.getNameByCat("1");
        // Index 0 is ring1 and index 88 is ring89, so the order follows the seeding; index 41 is
        // therefore Ringtone 42.
        assertEquals(89, names.size());
        assertEquals("ring1", names.get(0));
        assertEquals("ring89", names.get(88));
        assertEquals("Ringtone 42", songs.getShowNameByCat("1").get(41));

        List<Item> items = songs.getItemByCat("1");
        // Items carry the file name with its .mp3 suffix and the display text.
        assertEquals("ring7.mp3", items.get(6).fileName);
        assertEquals("Ringtone 7", items.get(6).dText);

        // An unknown category gives empty lists, not null.
        assertTrue(songs.getNameByCat("2").isEmpty());
        assertTrue(songs.getShowNameByCat("2").isEmpty());
        assertTrue(songs.getItemByCat("2").isEmpty());
    }

    @Test
    public void favouritesAndNameLookUps() {
        assertTrue(songs.getNameByFavourites("1").isEmpty());
        songs.addFavourites("Ringtone 5");
        songs.addFavourites("Ringtone 12");
        assertEquals(Arrays.asList("ring5", "ring12"), songs.getNameByFavourites("1"));
        assertEquals(Arrays.asList("Ringtone 5", "Ringtone 12"), songs.getShowNameByFavourites("1"));
        // 89 songs minus the two favourites leaves 87 with the flag "0".
        assertEquals(87, songs.getNameByFavourites("0").size());
        // The favourite flag is returned as the string "1" or "0".
        assertEquals("1", songs.getFavByName("ring5"));
        assertEquals("1", songs.getFavByShowName("Ringtone 12"));

        songs.removeFavourites("Ringtone 5");
        assertEquals(Collections.singletonList("ring12"), songs.getNameByFavourites("1"));
        assertEquals("0", songs.getFavByName("ring5"));
        assertEquals("0", songs.getFavByShowName("Ringtone 5"));

        assertEquals("ring33", songs.getNameByShowName("Ringtone 33"));
        // Names that aren't present give null from each single-value look-up.
        assertNull(songs.getNameByShowName("Ringtone 90"));
        assertNull(songs.getFavByName("ring90"));
        assertNull(songs.getFavByShowName("Ringtone 90"));
    }

    @Test
    public void allSongsAndDeleteAll() {
        List<Songs> all = songs.getAllSongs();
        assertEquals(89, all.size());
        Songs first = all.get(0);
        assertEquals("1", first.getID());
        assertEquals("ring1", first.getName());
        assertEquals("1", first.getCategory());
        assertEquals("0", first.getFavourite());

        // deleteAllSongs returns the number of rows removed, 89 the first time and 0 once the
        // table is empty.
        assertEquals(Integer.valueOf(89), songs.deleteAllSongs());
        assertTrue(songs.getAllSongs().isEmpty());
        assertEquals(Integer.valueOf(0), songs.deleteAllSongs());
    }
}
