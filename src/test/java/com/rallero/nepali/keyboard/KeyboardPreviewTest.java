/*
 * Exercises the theme preview end to end. setUp opens the Themes tab, and pick chooses a sub-tab
 * and a palette item. Each test then draws the preview keyboard into a bitmap and reads its
 * pixels. Key backgrounds are checked at a point four pixels in from each key's top-left corner.
 * Font changes are checked by counting pixels that differ from that background. Native graphics
 * mode makes the bitmap hold real rendered pixels.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.widget.GridView;

import com.android.keyboard.LatinKeyboardView;
import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardPreviewTest {
    private SettingsActivity activity;
    private LatinKeyboardView preview;

    @Before
    public void setUp() {
        Host.device();
        Host.finishWalkthrough();
        activity = Host.launch();
        // Main tab 1 is Themes, which swaps FreeThemesFragment into the container.
        Host.tapTab(activity.findViewById(R.id.nts_main), 1, 4);
    }

    private void pick(int tab, int position) {
        // nts_center is the three-tab strip inside the themes page; the chosen tab's grid is then
        // clicked at the given position.
        Host.tapTab(activity.findViewById(R.id.nts_center), tab, 3);
        GridView grid = activity.findViewById(R.id.color_palette);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // Gives the click's effects and the preview time to finish and lay out.
        Host.idle(600);
        preview = activity.findViewById(R.id.keyboard);
    }

    private Bitmap draw() {
        // Drawing calls the view's onDraw, so the bitmap reflects whatever settings are saved at
        // this moment.
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Keyboard.Key key(int code) {
        return Host.key(preview, code);
    }

    /** A point inside the key, clear of its label. */
    private static int corner(Bitmap bitmap, Keyboard.Key key) {
        return bitmap.getPixel(key.x + 4, key.y + 4);
    }

    private String color(int array, int position) {
        return activity.getResources().getStringArray(array)[position];
    }

    @Test
    public void keysAreDrawnInThePickedColourTheme() {
        // Sub-tab 0 holds colour themes. The assertions expect position 4 to have saved the fifth
        // entry of each colour array.
        pick(0, 4);
        Bitmap bitmap = draw();
        assertEquals(Color.parseColor(color(R.array.key_normal, 4)), corner(bitmap, key('q')));
        assertEquals(Color.parseColor(color(R.array.special_key_normal, 4)), corner(bitmap, key(Keyboard.KEYCODE_SHIFT)));

        // pressed is set directly, as KeyboardView's touch handling would set it, and onDraw reads
        // it on the next draw.
        key('q').pressed = true;
        key(Keyboard.KEYCODE_SHIFT).pressed = true;
        bitmap = draw();
        assertEquals(Color.parseColor(color(R.array.key_pressed, 4)), corner(bitmap, key('q')));
        assertEquals(Color.parseColor(color(R.array.special_key_pressed, 4)), corner(bitmap, key(Keyboard.KEYCODE_SHIFT)));
    }

    @Test
    public void keysNamingDrawablesAreDrawnWithThem() {
        // The first theme of sub-tab 2 names drawables rather than colours.
        pick(2, 0);
        Bitmap bitmap = draw();
        int keyNormal = activity.getResources().getIdentifier("hot_theme1_key_normal", "drawable", activity.getPackageName());
        int special = activity.getResources().getIdentifier("hot_theme1_special_key_normal", "drawable", activity.getPackageName());
        // Compared with each drawable's own top-left pixel, which expects the drawables to be
        // filled uniformly.
        assertEquals(solid(keyNormal), corner(bitmap, key('q')));
        assertEquals(solid(special), corner(bitmap, key(Keyboard.KEYCODE_DELETE)));
    }

    private int solid(int drawable) {
        return android.graphics.BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void labelsUseTheSavedFont() {
        pick(0, 0);
        Keyboard.Key m = key('m');
        int before = countLabelPixels(draw(), m);
        // Saved and then invalidated, as the font setting would do. The view picks up the new path
        // on its next draw.
        new SessionManager(activity).setFont("fonts/pricedown.ttf");
        preview.invalidateAllKeys();
        // Different glyph shapes change how many pixels in the key differ from its background.
        assertNotEquals(before, countLabelPixels(draw(), m));
    }

    private int countLabelPixels(Bitmap bitmap, Keyboard.Key key) {
        // The corner pixel is taken as background. Every other pixel in the key, anti-aliased
        // edges included, counts as label.
        int background = corner(bitmap, key);
        int count = 0;
        for (int x = key.x; x < key.x + key.width; x++) {
            for (int y = key.y; y < key.y + key.height; y++) {
                if (bitmap.getPixel(x, y) != background) {
                    count++;
                }
            }
        }
        return count;
    }
}
