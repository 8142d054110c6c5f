/*
 * Covers the themes tab, where the inner strip nts_center swaps the colour, image and hot picker
 * fragments in fl_container. Picking a grid item saves seven values, read from seven parallel
 * string arrays at that item's position. It also moves the single check mark and opens a keyboard
 * preview in parent_keyboard. assertSaved checks that all seven saved values come from the same
 * index.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.fragments.ColorThemeFragment;
import com.rallero.nepali.keyboard.fragments.HotThemeFragment;
import com.rallero.nepali.keyboard.fragments.ImagesThemeFragment;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private SettingsActivity activity;
    private SessionManager sessionManager;
    private Resources resources;

    @Before
    public void setUp() {
        Host.device();
        Host.finishWalkthrough();
        sessionManager = new SessionManager(Host.context());
        resources = Host.context().getResources();
        activity = Host.launch();
        // Each test starts on the themes screen, tab 1 of the main strip's 4.
        Host.tapTab(activity.findViewById(R.id.nts_main), 1, 4);
    }

    private Fragment picker() {
        // The inner picker lives in fl_container, apart from main_container, which holds the tab's
        // own fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private void openTab(int index) {
        Host.tapTab(activity.findViewById(R.id.nts_center), index, 3);
    }

    /**
     * performItemClick fires the grid's item listener directly with the child at that position.
     * The idle lets posted work finish, and the grid is returned so its check marks can be
     * inspected.
     */
    private GridView pick(int position) {
        GridView grid = activity.findViewById(R.id.color_palette);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        Host.idle(100);
        return grid;
    }

    /**
     * Each array argument is a string array resource id, and the saved value must equal its
     * element at position; with position 4, background[4] is compared with getBackgroundColor().
     */
    private void assertSaved(int position, int background, int foreground, int specialForeground, int keyNormal,
                             int keyPressed, int specialNormal, int specialPressed) {
        assertEquals(resources.getStringArray(background)[position], sessionManager.getBackgroundColor());
        assertEquals(resources.getStringArray(foreground)[position], sessionManager.getForegroundColor());
        assertEquals(resources.getStringArray(specialForeground)[position], sessionManager.getSpecialKeyForegroundColor());
        assertEquals(resources.getStringArray(keyNormal)[position], sessionManager.getNormalKeyColor());
        assertEquals(resources.getStringArray(keyPressed)[position], sessionManager.getPressedKeyColor());
        assertEquals(resources.getStringArray(specialNormal)[position], sessionManager.getSpecialNormalKeyColor());
        assertEquals(resources.getStringArray(specialPressed)[position], sessionManager.getSpecialPressedKeyColor());
    }

    @Test
    public void themesOpenOnImagesAndTheStripSwapsPickers() {
        // The images picker is shown before any inner tab is tapped.
        assertTrue(picker() instanceof ImagesThemeFragment);
        openTab(0);
        assertTrue(picker() instanceof ColorThemeFragment);
        openTab(2);
        assertTrue(picker() instanceof HotThemeFragment);
    }

    @Test
    public void aColourPickSavesItsThemeAndPreviewsIt() {
        openTab(0);
        // The colour picker holds 21 entries, against 20 images and 8 hot themes in the other
        // tests.
        assertEquals(21, ((GridView) activity.findViewById(R.id.color_palette)).getAdapter().getCount());
        GridView grid = pick(4);
        assertSaved(4, R.array.background, R.array.foreground, R.array.special_key_foreground, R.array.key_normal,
                R.array.key_pressed, R.array.special_key_normal, R.array.special_key_pressed);
        Host.assertCheckedOnly(grid, R.id.checked, 4);
        // For a colour pick, the preview opens and its ll_keyboard background is a plain
        // ColorDrawable of the parsed background string at the same position.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_keyboard).getVisibility());
        assertEquals(Color.parseColor(resources.getStringArray(R.array.background)[4]),
                ((ColorDrawable) activity.findViewById(R.id.ll_keyboard).getBackground()).getColor());

        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.parent_keyboard).getVisibility());
    }

    @Test
    public void anImagePickSavesItsThemeAndShowsItsImageFaded() {
        assertEquals(20, ((GridView) activity.findViewById(R.id.color_palette)).getAdapter().getCount());
        GridView grid = pick(3);
        assertSaved(3, R.array.image_theme_background, R.array.image_theme_foreground,
                R.array.image_theme_special_key_foreground, R.array.image_theme_key_normal,
                R.array.image_theme_key_pressed, R.array.image_theme_special_key_normal,
                R.array.image_theme_special_key_pressed);
        Host.assertCheckedOnly(grid, R.id.checked, 3);
        View keyboard = activity.findViewById(R.id.ll_keyboard);
        // Zero-based position 3 shows keyboard_bg4, drawn at alpha 87 out of 255.
        assertEquals(R.drawable.keyboard_bg4, shadowOf(keyboard.getBackground()).getCreatedFromResId());
        assertEquals(87, keyboard.getBackground().getAlpha());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_keyboard).getVisibility());
    }

    @Test
    public void aHotPickSavesItsThemeAndShowsItsImage() {
        openTab(2);
        assertEquals(8, ((GridView) activity.findViewById(R.id.color_palette)).getAdapter().getCount());
        GridView grid = pick(6);
        assertSaved(6, R.array.hot_theme_background, R.array.hot_theme_foreground,
                R.array.hot_theme_special_key_foreground, R.array.hot_theme_key_normal,
                R.array.hot_theme_key_pressed, R.array.hot_theme_special_key_normal,
                R.array.hot_theme_special_key_pressed);
        Host.assertCheckedOnly(grid, R.id.checked, 6);
        // In the same way, position 6 shows hot_theme7.
        assertEquals(R.drawable.hot_theme7,
                shadowOf(activity.findViewById(R.id.ll_keyboard).getBackground()).getCreatedFromResId());
    }

    @Test
    public void freshInstallChecksHotThemeFour() {
        openTab(2);
        // By the same offset as position 6 and hot_theme7, position 3 is hot_theme4, the default
        // background on a fresh install.
        Host.assertCheckedOnly(activity.findViewById(R.id.color_palette), R.id.checked, 3);
    }
}
