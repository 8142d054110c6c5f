/*
 * Checks DataBaseAdapter as a store mapping a typed keyword to a Devanagari word. Entries persist
 * across close and reopen, can be updated and deleted, and looking up an unknown keyword returns
 * the keyword itself. setUp opens the adapter on the Robolectric application.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;

import com.rallero.nepali.keyboard.db.DataBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {
    private DataBaseAdapter dictionary;

    @Before
    public void setUp() {
        dictionary = new DataBaseAdapter(Host.context()).open();
    }

    @Test
    public void wordsAreKeptLookedUpChangedAndRemoved() {
        dictionary.insertEntry("namaste", "नमस्ते");
        // Closed and reopened so the lookup reads what was written, not anything held by the old
        // instance.
        dictionary.close();
        dictionary = new DataBaseAdapter(Host.context()).open();
        assertEquals("नमस्ते", dictionary.getSingleEntry("namaste"));

        dictionary.updateEntry("namaste", "नमस्कार");
        assertEquals("नमस्कार", dictionary.getSingleEntry("namaste"));

        assertEquals(1, dictionary.deleteEntry("namaste"));
        // Once the entry is deleted, the lookup falls back to the keyword.
        assertEquals("namaste", dictionary.getSingleEntry("namaste"));
        dictionary.close();
    }

    @Test
    public void aMissingKeywordComesBackAsItselfAndIsNotAddedByAnUpdate() {
        assertEquals("ghar", dictionary.getSingleEntry("ghar"));
        // Update changes existing rows only, so nothing is added for a keyword that was never
        // inserted.
        dictionary.updateEntry("ghar", "घर");
        assertEquals("ghar", dictionary.getSingleEntry("ghar"));
        assertEquals(0, dictionary.deleteEntry("ghar"));
    }

    @Test
    public void deleteCountsEveryRowOfTheKeyword() {
        dictionary.insertEntry("pani", "पानी");
        // The same keyword inserted twice keeps two rows. deleteEntry returns how many rows it
        // removed.
        dictionary.insertEntry("pani", "पानि");
        dictionary.insertEntry("dudh", "दूध");
        assertEquals(2, dictionary.deleteEntry("pani"));
        assertEquals("दूध", dictionary.getSingleEntry("dudh"));
    }
}
