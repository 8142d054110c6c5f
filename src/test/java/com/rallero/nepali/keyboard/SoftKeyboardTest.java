package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.keyboard.LatinKeyboardView;
import com.android.keyboard.SoftKeyboard;
import com.rallero.nepali.keyboard.utils.KeyboardState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private LatinKeyboardView keyboardView;
    private EditText editor;

    @Before
    public void setUp() {
        Host.device();
        SoftKeyboard service = Robolectric.setupService(SoftKeyboard.class);
        keyboardView = (LatinKeyboardView) service.onCreateInputView();
        // The system shows the input view under the app being typed into, and connects the two.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(app);
        LinearLayout screen = new LinearLayout(app);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(editor);
        screen.addView(keyboardView);
        app.setContentView(screen);
        Host.idle(100);
        ReflectionHelpers.setField(service, "mStartedInputConnection", editor.onCreateInputConnection(new EditorInfo()));
    }

    private void tapKey(int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                Host.tap(keyboardView, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void tappedLettersAreTyped() {
        assertSame(KeyboardState.keyboard, keyboardView.getKeyboard());
        tapKey('h');
        tapKey('i');
        assertEquals("hi", editor.getText().toString());
    }

    @Test
    public void shiftTypesCapitalsAndDeleteRemovesTheLastCharacter() {
        tapKey('n');
        tapKey(Keyboard.KEYCODE_SHIFT);
        assertTrue(KeyboardState.keyboard.isShifted());
        tapKey('e');
        assertEquals("nE", editor.getText().toString());
        tapKey(Keyboard.KEYCODE_DELETE);
        assertEquals("n", editor.getText().toString());
        tapKey(Keyboard.KEYCODE_SHIFT);
        tapKey('p');
        tapKey(' ');
        assertEquals("np ", editor.getText().toString());
    }
}
