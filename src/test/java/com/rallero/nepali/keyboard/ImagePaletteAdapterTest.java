/*
 * Checks that the image palette adapter marks the row whose drawable name equals the saved
 * background. The adapter gets parallel lists of drawable ids and names. Only the row at the saved
 * name's position shows the check view, including when a row is recycled.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.rallero.nepali.keyboard.adapter.ImagePaletteAdapter;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePaletteAdapterTest {

    @Test
    public void theSavedBackgroundsImageIsChecked() {
        // The saved background is matched against the names list, not the ids.
        new SessionManager(Host.context()).setBackgroundColor("keyboard_bg2");
        ImagePaletteAdapter adapter = new ImagePaletteAdapter(Host.context(),
                new ArrayList<>(Arrays.asList(R.drawable.keyboard_bg1, R.drawable.keyboard_bg2, R.drawable.keyboard_bg3)),
                new ArrayList<>(Arrays.asList("keyboard_bg1", "keyboard_bg2", "keyboard_bg3")));
        FrameLayout parent = new FrameLayout(Host.context());
        // Position 1 holds the saved name, so its check is visible.
        View checked = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, checked.findViewById(R.id.checked).getVisibility());
        // A recycled row that held the check loses it.
        assertEquals(View.GONE, adapter.getView(2, checked, parent).findViewById(R.id.checked).getVisibility());
        // A freshly inflated row for another name shows no check.
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.checked).getVisibility());
    }
}
