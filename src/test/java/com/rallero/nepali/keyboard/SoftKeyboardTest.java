/*
 * Runs the SoftKeyboard input method service against a real EditText. show attaches the service to
 * a new field and opens its window, and the taps then go to the LatinKeyboardView read from the
 * service's mInputView field. The tests cover sentence auto-capitalisation, shift and delete, and
 * how each show reapplies the saved background, key preview, click sound and vibration. Native
 * graphics mode lets the drawn keyboard be sampled pixel by pixel.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.keyboard.LatinKeyboardView;
import com.android.keyboard.SoftKeyboard;
import com.rallero.nepali.keyboard.utils.KeyboardState;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoftKeyboardTest {
    /**
     * A plain text field that asks for a capital at the start of each sentence.
     */
    private static final int SENTENCES = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    private SoftKeyboard service;
    private LatinKeyboardView keyboardView;
    private SessionManager sessionManager;

    @Before
    public void setUp() {
        Host.device();
        service = Robolectric.setupService(SoftKeyboard.class);
        // The token the system hands the input method for its window.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        // The manager is built on the service's own context, so settings a test writes are the
        // ones the service sees when it is next shown.
        sessionManager = new SessionManager(service);
    }

    /**
     * What the system does when a field of the given type takes focus: starts input on it and
     * shows the keyboard.
     */
    private EditText show(int inputType) {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editor = new EditText(app);
        editor.setInputType(inputType);
        app.setContentView(editor);
        EditorInfo info = new EditorInfo();
        // The connection comes from the field itself, so text the service commits lands in editor
        // and its getText shows what the keys typed.
        service.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(info), info);
        service.showWindow(true);
        // The idle lets posted layout work run, so the keys have positions before the view is
        // read.
        Host.idle(100);
        // The view is read again on every show, since a later show may build a new one.
        keyboardView = ReflectionHelpers.getField(service, "mInputView");
        return editor;
    }

    private Keyboard.Key key(int code) {
        return Host.key(keyboardView, code);
    }

    private void tapKey(int code) {
        Keyboard.Key key = key(code);
        // Taps the key's centre, key.x + width / 2 and key.y + height / 2, so the touch lands on
        // that key and not on a neighbour.
        Host.tap(keyboardView, key.x + key.width / 2f, key.y + key.height / 2f);
    }

    /** The pixel in the gap left of the second row's first key. */
    private int besideTheKeys() {
        Bitmap bitmap = Bitmap.createBitmap(keyboardView.getWidth(), keyboardView.getHeight(), Bitmap.Config.ARGB_8888);
        keyboardView.draw(new Canvas(bitmap));
        Keyboard.Key a = key('a');
        // The sample sits at half of a.x, at the key's vertical middle; if 'a' starts at x 40, the
        // pixel read is at x 20, where only the background is drawn.
        return bitmap.getPixel(a.x / 2, a.y + a.height / 2);
    }

    @Test
    public void anEmptySentenceFieldStartsWithOneCapital() {
        EditText editor = show(SENTENCES);
        // The view must hold the very KeyboardState.keyboard object, because later shift checks
        // read that shared object.
        assertSame(KeyboardState.keyboard, keyboardView.getKeyboard());
        tapKey('h');
        tapKey('i');
        // Only the first letter is capitalised: h becomes H, and i stays lower case.
        assertEquals("Hi", editor.getText().toString());
    }

    @Test
    public void aTappedShiftCapitalisesOneLetterAndDeleteRemovesTheLast() {
        // Auto-capitalize is turned off so any capital can come only from the shift key.
        sessionManager.setAutoCapitalize(false);
        EditText editor = show(SENTENCES);
        tapKey('n');
        tapKey(Keyboard.KEYCODE_SHIFT);
        assertTrue(KeyboardState.keyboard.isShifted());
        tapKey('e');
        tapKey('p');
        // Shift applies to e alone, so the p after it stays lower case.
        assertEquals("nEp", editor.getText().toString());
        tapKey(Keyboard.KEYCODE_DELETE);
        assertEquals("nE", editor.getText().toString());
    }

    @Test
    public void eachShowFollowsTheSavedSettings() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the list size counts the sounds
        // played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);

        show(InputType.TYPE_CLASS_TEXT);
        int hotTheme4 = service.getResources().getIdentifier("hot_theme4", "drawable", service.getPackageName());
        // With default settings, the background pixel must equal pixel (0, 0) of the hot_theme4
        // drawable.
        assertEquals(BitmapFactory.decodeResource(service.getResources(), hotTheme4).getPixel(0, 0), besideTheKeys());
        assertFalse(keyboardView.isPreviewEnabled());
        tapKey('q');
        assertTrue(players.isEmpty());
        // Zero milliseconds means no vibration was requested for the tap.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        sessionManager.setBackgroundColor("#3F1919");
        sessionManager.setPopup(true);
        sessionManager.setSound(true);
        sessionManager.setSoundName("piano");
        sessionManager.setVibration(true);
        // The settings written above only take effect through this second show.
        show(InputType.TYPE_CLASS_TEXT);
        assertEquals(Color.parseColor("#3F1919"), besideTheKeys());
        assertTrue(keyboardView.isPreviewEnabled());
        tapKey('q');
        // Exactly one player is created for the tap, from the piano raw resource, and it is left
        // started.
        assertEquals(1, players.size());
        assertEquals(R.raw.piano, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }
}
