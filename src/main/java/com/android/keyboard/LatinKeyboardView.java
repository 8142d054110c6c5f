/*
 * Paints every key itself instead of using KeyboardView's own key drawing, since onDraw never
 * calls the superclass. For each key of the current keyboard it picks a background and a label
 * colour from SessionManager, chosen by whether the key is a modifier and whether it is pressed.
 * It then fills the background with a colour or a named drawable and centres the label in the font
 * from getTypeface. Settings are read on each draw, so only the font is cached, keyed by its asset
 * path. Callers change a saved setting and then call invalidateAllKeys to see it.
 */
package com.android.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.rallero.nepali.keyboard.utils.SessionManager;

/**
 * Draws every key in the theme and font saved in SessionManager, read again on each draw, so
 * invalidateAllKeys() repaints with what was just saved. A saved key value beginning with '#' is
 * a colour; any other is the name of a drawable.
 */
public class LatinKeyboardView extends KeyboardView {
    private final SessionManager sessionManager;
    /**
     * Shared by backgrounds and labels, and each use sets its own colour first. Text size is set
     * again for every label, so only the typeface and alignment carry over from key to key.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Asset path the cached typeface came from. It is null until the first draw, and a path never
     * equals null, so the first getTypeface call always loads.
     */
    private String fontPath;
    private Typeface typeface;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sessionManager = new SessionManager(context);
        // With centred alignment, the x passed to drawText is the key's horizontal midpoint.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setKeyboard has been called.
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        // Fetched once per frame. getTypeface reloads only when the saved path has changed.
        paint.setTypeface(getTypeface());
        for (Keyboard.Key key : keyboard.getKeys()) {
            String background;
            String foreground;
            // Keys the layout marks as modifiers take the special colour set. pressed is set by
            // KeyboardView's touch handling.
            if (key.modifier) {
                background = key.pressed ? sessionManager.getSpecialPressedKeyColor() : sessionManager.getSpecialNormalKeyColor();
                foreground = sessionManager.getSpecialKeyForegroundColor();
            } else {
                background = key.pressed ? sessionManager.getPressedKeyColor() : sessionManager.getNormalKeyColor();
                foreground = sessionManager.getForegroundColor();
            }
            // Key coordinates are relative to the keyboard, so the view's padding is added to
            // place them on the canvas.
            int left = getPaddingLeft() + key.x;
            int top = getPaddingTop() + key.y;
            drawKeyBackground(canvas, background, left, top, key.width, key.height);
            if (key.label != null) {
                String label = key.label.toString();
                // Only one-character labels are upper-cased while shifted; longer labels are drawn
                // as given.
                if (label.length() == 1 && keyboard.isShifted()) {
                    label = label.toUpperCase();
                }
                paint.setColor(Color.parseColor(foreground));
                // Text starts at 40% of the key height and shrinks to fit 90% of the key width.
                // For example, a key 100 px tall and 80 px wide gets 40 px text. If the label then
                // measures 90 px, the size becomes 40 × 72 / 90 = 32 px.
                paint.setTextSize(key.height * 0.4f);
                float width = paint.measureText(label);
                if (width > key.width * 0.9f) {
                    paint.setTextSize(paint.getTextSize() * key.width * 0.9f / width);
                }
                // ascent is negative, so (height - ascent - descent) / 2 centres the glyphs
                // vertically. With top 0, height 100, ascent -30 and descent 8, the baseline is
                // (100 + 30 - 8) / 2 = 61.
                float baseline = top + (key.height - paint.ascent() - paint.descent()) / 2;
                canvas.drawText(label, left + key.width / 2f, baseline, paint);
            }
        }
    }

    /**
     * A value starting with '#' is parsed and filled as a colour. Any other value is looked up by
     * name as a drawable in the app's package. Either way the key is inset one pixel on every
     * side, leaving a two-pixel gap between neighbouring keys.
     */
    private void drawKeyBackground(Canvas canvas, String value, int left, int top, int width, int height) {
        if (value.startsWith("#")) {
            paint.setColor(Color.parseColor(value));
            canvas.drawRect(left + 1, top + 1, left + width - 1, top + height - 1, paint);
            return;
        }
        int id = getResources().getIdentifier(value, "drawable", getContext().getPackageName());
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(left + 1, top + 1, left + width - 1, top + height - 1);
        drawable.draw(canvas);
    }

    /**
     * The saved font, loaded from the assets again only when the saved path changes.
     */
    private Typeface getTypeface() {
        String path = sessionManager.getFont();
        if (!path.equals(fontPath)) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), path);
            fontPath = path;
        }
        return typeface;
    }
}
