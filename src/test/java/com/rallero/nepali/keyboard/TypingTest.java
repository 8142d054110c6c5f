/*
 * Covers the typing tab, where the two-tab inner strip swaps SoundsFragment and FontsFragment in
 * fl_container. Picking a sound saves its name, moves the check and plays it once. Picking a font
 * saves its asset path and moves the overlay. Both lists start from defaults, so position 0 is
 * checked before any pick.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.fragments.FontsFragment;
import com.rallero.nepali.keyboard.fragments.SoundsFragment;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    private SettingsActivity activity;
    private SessionManager sessionManager;

    @Before
    public void setUp() {
        Host.device();
        Host.finishWalkthrough();
        sessionManager = new SessionManager(Host.context());
        activity = Host.launch();
        // Each test starts on the typing screen, tab 2 of the main strip's 4.
        Host.tapTab(activity.findViewById(R.id.nts_main), 2, 4);
    }

    private Fragment picker() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void typingOpensOnSoundsAndTheStripSwapsToFonts() {
        assertTrue(picker() instanceof SoundsFragment);
        // Fonts sits at inner index 0, so the sounds picker is the one shown before any tap.
        Host.tapTab(activity.findViewById(R.id.nts_center), 0, 2);
        assertTrue(picker() instanceof FontsFragment);
    }

    @Test
    public void aSoundPickSavesMovesTheCheckAndPlaysIt() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player created, so the single preview playback can be counted and its
        // state read.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AdapterView<?> grid = activity.findViewById(R.id.color_palette);
        // The default sound sits at position 0, and picking position 2 must save "water".
        Host.assertCheckedOnly(grid, R.id.checked, 0);

        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Host.idle(100);
        assertEquals("water", sessionManager.getSoundName());
        Host.assertCheckedOnly(grid, R.id.checked, 2);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void aFontPickSavesItsPathAndMovesTheCheck() {
        Host.tapTab(activity.findViewById(R.id.nts_center), 0, 2);
        AdapterView<?> list = activity.findViewById(R.id.list);
        // Eight fonts are listed; rows 0 and 2 must render in different typefaces, showing that
        // each row previews its own font.
        assertEquals(8, list.getAdapter().getCount());
        Host.assertCheckedOnly(list, R.id.overlay, 0);
        Typeface first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_font)).getTypeface();
        assertNotEquals(first, ((TextView) list.getChildAt(2).findViewById(R.id.tv_font)).getTypeface());

        // Position 2 saves fonts/pricedown.ttf in place of the default fonts/default.ttf at
        // position 0.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Host.idle(100);
        assertEquals("fonts/pricedown.ttf", sessionManager.getFont());
        Host.assertCheckedOnly(list, R.id.overlay, 2);
    }
}
