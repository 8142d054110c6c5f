/*
 * Exercises SessionManager as a persisted settings store. It checks the values a fresh install
 * reports, and that values written by one instance are seen by a new instance on the same context.
 * It also checks the named save and load helpers for lists and maps. The defaults test relies on
 * each Robolectric test starting from fresh application state, with nothing written earlier.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    /**
     * JUnit builds a new test object for each test method, so every test gets its own manager on
     * the shared context.
     */
    private final SessionManager sessionManager = new SessionManager(Host.context());

    @Test
    public void aFreshInstallHasTheDefaults() {
        assertTrue(sessionManager.getFirstRun());
        assertFalse(sessionManager.getRemoveAds());
        assertTrue(sessionManager.isAutoCapitalize());
        assertTrue(sessionManager.isSuggestionEnabled());
        assertFalse(sessionManager.getPopup());
        assertFalse(sessionManager.getSound());
        assertFalse(sessionManager.getVibration());
        assertEquals("default_sound", sessionManager.getSoundName());
        assertEquals("fonts/default.ttf", sessionManager.getFont());
        // These literals fix what a new user starts with: the hot_theme4 background with its key
        // resource names, and a #1dd4e3 foreground.
        assertEquals("hot_theme4", sessionManager.getBackgroundColor());
        assertEquals("hot_theme4_key_normal", sessionManager.getNormalKeyColor());
        assertEquals("hot_theme4_key_pressed", sessionManager.getPressedKeyColor());
        assertEquals("hot_theme4_special_key_normal", sessionManager.getSpecialNormalKeyColor());
        assertEquals("hot_theme4_special_key_pressed", sessionManager.getSpecialPressedKeyColor());
        assertEquals("#1dd4e3", sessionManager.getForegroundColor());
        assertFalse(sessionManager.isRequestCompleted());
    }

    @Test
    public void aSettingSavedByOneInstanceIsReadByAnother() {
        sessionManager.setRemoveAds(true);
        sessionManager.setFirstRun(false);
        sessionManager.setRequestCompleted(true);
        // The second manager is read straight after the writes, so the setters must persist the
        // values rather than keep them only in the first instance.
        SessionManager other = new SessionManager(Host.context());
        assertTrue(other.getRemoveAds());
        assertFalse(other.getFirstRun());
        assertTrue(other.isRequestCompleted());
    }

    @Test
    public void aShorterListReplacesALongerOne() {
        // A name never saved loads as an empty list, not null.
        assertEquals(Collections.emptyList(), sessionManager.loadArray("words"));
        sessionManager.saveArray(new ArrayList<>(Arrays.asList("a", "b", "c")), "words");
        // Saving three items and then one checks that the stale b and c from the longer save are
        // gone when the list is read back.
        sessionManager.saveArray(new ArrayList<>(Arrays.asList("x")), "words");
        assertEquals(Collections.singletonList("x"), sessionManager.loadArray("words"));
    }

    @Test
    public void mapsRoundTripAndAMissingMapIsEmpty() {
        // Maps follow the same rule: a missing name gives an empty map, and a saved map comes back
        // equal entry for entry.
        assertEquals(Collections.emptyMap(), sessionManager.loadMap("ads"));
        Map<String, String> map = new HashMap<>();
        map.put("one", "1");
        map.put("two", "2");
        sessionManager.saveMap(map, "ads");
        assertEquals(map, sessionManager.loadMap("ads"));
    }
}
