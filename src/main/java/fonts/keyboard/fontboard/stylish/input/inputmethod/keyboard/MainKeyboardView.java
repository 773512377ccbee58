/*
 * Sizes itself to the layout plus padding and paints every key as a rounded rectangle holding an
 * icon or a centred label. One press lives in three fields, pressedKey, showingMoreKeys and
 * moreKeyIndex, which onTouchEvent, the delayed longPress runnable and onDraw all read. Colours
 * come from the three style attributes read in the constructor; a ThemeModel, when set, overrides
 * the text colour, the key alpha and the corner shape at draw time. cancelPress is the one reset
 * of the press state, run by setKeyboard, release, ACTION_UP and ACTION_CANCEL. Without a layout
 * the view measures as a plain View, draws nothing and refuses touches.
 */
package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.data.theme.CustomKey;
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel;
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.internal.KeyboardKey;

import java.util.HashMap;

/**
 * Draws the keys of a KeyboardLayout and turns touches into key presses for its listener: a tap
 * types the key; holding a key that has long-press keys shows them in a strip above it, and
 * releasing over one types that one instead.
 */
public class MainKeyboardView extends View {
    /** Receives the keys the user presses. */
    public interface KeyboardActionListener {
        void onKey(Key key);

        void onText(String text);
    }

    /**
     * A press held this long, with no up or cancel in between, runs longPress; ACTION_DOWN posts
     * the timer and cancelPress removes it.
     */
    private static final long LONG_PRESS_MS = 400L;

    /** Label widths measured while drawing, by label and text size. */
    public final HashMap<String, Float> cache = new HashMap<>();
    public boolean customUseImageBg;
    private String customKeyLocalPath;
    /**
     * Scales icons, and the labels of keys with negative codes; at 1 an icon's half-side is 30% of
     * the key's smaller side and a label is 40% of the key height.
     */
    private float iconSizePercent = 1f;
    private icons.KeyboardIconsSet iconsSet;
    private KeyboardLayout keyboard;
    private ThemeModel themeModel;
    private KeyboardActionListener listener;
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Bound to the main looper, so longPress runs on the UI thread, where it may change the press
     * fields and call invalidate.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int keyColor;
    private int functionKeyColor;
    private int textColor;
    /**
     * pressedKey is the key under the finger at ACTION_DOWN, showingMoreKeys turns on once
     * longPress fires, and moreKeyIndex is the selected long-press key, -1 when none is selected.
     */
    private Key pressedKey;
    private boolean showingMoreKeys;
    private int moreKeyIndex = -1;
    /**
     * Opens the strip only if the press is still on a key with at least one long-press key, with
     * the first one selected, so releasing without moving types moreKeys[0].
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (pressedKey != null && pressedKey.moreKeys != null && pressedKey.moreKeys.length > 0) {
                showingMoreKeys = true;
                moreKeyIndex = 0;
                invalidate();
            }
        }
    };

    public MainKeyboardView(Context context) {
        this(context, null);
    }

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute falls back to white keys, light grey function keys and black text;
        // the TypedArray is recycled once the colours are copied out as ints.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.keyBackgroundColor, R.attr.functionKeyBackgroundColor, R.attr.keyTextColor});
        keyColor = a.getColor(0, Color.WHITE);
        functionKeyColor = a.getColor(1, Color.LTGRAY);
        textColor = a.getColor(2, Color.BLACK);
        a.recycle();
        // Centre alignment makes the x passed to drawText the key's horizontal centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Inflated from a layout (the keyboard, the height and letter-order pages), it shows the current
        // theme; the theme cards, previews and the editor build theirs in code and set their own.
        if (attrs != null) {
            themeModel = ThemeStorage.getCurrentTheme(context);
        }
    }

    public KeyboardLayout getKeyboard() {
        return keyboard;
    }

    /**
     * A press in progress points at a key of the old layout, so it is cleared before the view
     * remeasures to the new layout's size.
     */
    public void setKeyboard(KeyboardLayout keyboard) {
        this.keyboard = keyboard;
        cancelPress();
        requestLayout();
        invalidate();
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.listener = listener;
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    /** A custom theme's text colour replaces the style's; its key alpha and preset shape fill the keys. */
    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
        invalidate();
    }

    public void applyThemeModel(ThemeModel themeModel) {
        setThemeModel(themeModel);
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setIconSizePercent(float percent) {
        iconSizePercent = percent;
        invalidate();
    }

    /** Function keys with an icon in the set draw it instead of their label. */
    public void setIconsSet(icons.KeyboardIconsSet iconsSet) {
        this.iconsSet = iconsSet;
        invalidate();
    }

    public void setCustomKeyLocalPath(String path) {
        customKeyLocalPath = path;
        invalidate();
    }

    /** Drops the layout and any press in progress. */
    public void release() {
        cancelPress();
        keyboard = null;
        // No relayout is requested here; until a new layout is set, onDraw returns at once and
        // onTouchEvent returns false.
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width goes through resolveSize, so an exact 1080 px spec wins over a 1100 px layout;
        // height is the layout height plus vertical padding whatever the spec.
        setMeasuredDimension(resolveSize(keyboard.width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                keyboard.height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) {
            return;
        }
        // Defaults are the style text colour, opaque keys and a 6 dp corner; cornerPerHeight stays
        // -1 unless a preset shape sets it.
        int color = textColor;
        int keyAlpha = 255;
        float radius = 6f * getResources().getDisplayMetrics().density;
        float cornerPerHeight = -1f;
        if (themeModel != null) {
            // A colour value of 0 keeps the style's text colour; any other value is drawn with the
            // theme's own alpha.
            if (themeModel.getThemeTextColor().getColorValue() != 0) {
                color = ColorUtils.setAlphaComponent(themeModel.getThemeTextColor().getColorValue(), themeModel.getThemeTextColor().getAlpha());
            }
            CustomKey customKey = themeModel.getCustomKey();
            // Whenever a theme is set, its key alpha applies to every key below, function keys
            // included.
            keyAlpha = customKey.getAlpha();
            // A preset shape (ids -5 to -2) rounds its keys as the picker's sample does: radius / 42 of the key's height.
            if (customKey.getId() >= -5 && customKey.getId() <= -2) {
                cornerPerHeight = customKey.getKeyShape().getRadius() / 42f;
            }
        }
        for (Key key : keyboard.keys) {
            // Key coordinates are relative to the content area, so padding is added for drawing;
            // onTouchEvent subtracts it to map back.
            rect.set(key.x + getPaddingLeft(), key.y + getPaddingTop(), key.x + key.width + getPaddingLeft(), key.y + key.height + getPaddingTop());
            // A shifted or shift-locked layout lights its shift key.
            boolean lit = key.code == Key.CODE_SHIFT && keyboard.id.elementId >= 1 && keyboard.id.elementId <= 4;
            // The pressed key, and any unlit key with a negative code, space or enter, takes the
            // function colour; letters and a lit shift key take the plain key colour.
            keyPaint.setColor(key == pressedKey ? functionKeyColor : (!lit && (key.code < 0 || key.code == ' ' || key.code == '\n') ? functionKeyColor : keyColor));
            // This must follow setColor, which replaces the paint's alpha with the colour's own.
            keyPaint.setAlpha(keyAlpha);
            // Example: a preset radius of 21 gives 0.5, so a 120 px tall key gets 60 px corners;
            // without a preset every key uses the fixed 6 dp.
            float corner = cornerPerHeight < 0 ? radius : cornerPerHeight * key.height;
            canvas.drawRoundRect(rect, corner, corner, keyPaint);
            android.graphics.drawable.Drawable icon = iconsSet == null ? null : iconsSet.getIcon(key.code);
            if (icon != null) {
                // Example: a 100 by 150 px key at percent 1 gives a half-side of 30, so the icon
                // is a 60 px square centred on the key.
                float half = Math.min(rect.width(), rect.height()) * 0.3f * iconSizePercent;
                icon.setBounds((int) (rect.centerX() - half), (int) (rect.centerY() - half), (int) (rect.centerX() + half), (int) (rect.centerY() + half));
                // Tinting with the text colour makes icons match the labels, a theme's colour
                // included.
                icon.setTint(color);
                icon.draw(canvas);
            } else {
                drawLabel(canvas, labelOf(key), rect, color, key.height * 0.4f * (key.code < 0 ? iconSizePercent : 1f));
            }
        }
        // Drawn after the keys so the strip covers those beneath it; setColor resets the alpha, so
        // strip keys ignore the theme's key alpha and always use the fixed corner radius.
        if (showingMoreKeys && pressedKey != null) {
            KeyboardKey[] more = pressedKey.moreKeys;
            for (int i = 0; i < more.length; i++) {
                moreKeyRect(i, rect);
                keyPaint.setColor(i == moreKeyIndex ? functionKeyColor : keyColor);
                canvas.drawRoundRect(rect, radius, radius, keyPaint);
                drawLabel(canvas, more[i].label, rect, color, pressedKey.height * 0.4f);
            }
        }
    }

    /**
     * Delete, shift and enter get symbol glyphs whatever their label; shift shows the lock glyph
     * for element ids 3 and 4 and the plain arrow otherwise; other keys show their label, or an
     * empty string when it is null.
     */
    private String labelOf(Key key) {
        switch (key.code) {
            case Key.CODE_DELETE:
                return "\u232B";
            case Key.CODE_SHIFT:
                return keyboard.id.elementId == 3 || keyboard.id.elementId == 4 ? "\u21EA" : "\u21E7";
            case '\n':
                return "\u21B5";
            default:
                return key.label == null ? "" : key.label;
        }
    }

    private void drawLabel(Canvas canvas, String label, RectF r, int color, float size) {
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        // Widths are cached by label and requested size, taken before any shrinking, so each new
        // size is measured once; entries are never removed.
        String cacheKey = label + "@" + size;
        Float width = cache.get(cacheKey);
        if (width == null) {
            width = textPaint.measureText(label);
            cache.put(cacheKey, width);
        }
        // Long labels shrink to fit the key.
        if (width > r.width() * 0.9f && width > 0) {
            textPaint.setTextSize(size * r.width() * 0.9f / width);
        }
        // Offsetting the baseline by half of descent plus ascent centres the glyphs vertically,
        // using the shrunk size when one was set.
        canvas.drawText(label, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    /** The strip of long-press keys sits above the pressed key, one key width each. */
    private void moreKeyRect(int index, RectF out) {
        Key key = pressedKey;
        int count = key.moreKeys.length;
        // The strip is shifted left to fit the view width: 4 keys 100 px wide pressed at x 950 in
        // a 1000 px view start at 600; top stops at 0 on the first row.
        float left = Math.max(0, Math.min(key.x, getWidth() - count * key.width));
        float top = Math.max(0, key.y - key.height);
        out.set(left + index * key.width + getPaddingLeft(), top + getPaddingTop(),
                left + (index + 1) * key.width + getPaddingLeft(), top + key.height + getPaddingTop());
    }

    /**
     * Only x is tested, so the finger may drift above or below the strip and still select that
     * column; outside every column it returns -1 and a release types nothing. It overwrites the
     * shared rect, which onDraw sets again for each key.
     */
    private int moreKeyAt(float x) {
        for (int i = 0; i < pressedKey.moreKeys.length; i++) {
            moreKeyRect(i, rect);
            if (x >= rect.left && x < rect.right) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null) {
            return false;
        }
        int x = (int) event.getX() - getPaddingLeft();
        int y = (int) event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // findKey can return null, as for a touch between keys; then no timer is posted
                // and the release sends nothing.
                pressedKey = keyboard.findKey(x, y);
                showingMoreKeys = false;
                if (pressedKey != null) {
                    handler.postDelayed(longPress, LONG_PRESS_MS);
                }
                invalidate();
                return true;
            // Moves before the strip opens are ignored, so sliding off a key still types the key
            // first pressed.
            case MotionEvent.ACTION_MOVE:
                if (showingMoreKeys) {
                    moreKeyIndex = moreKeyAt(event.getX());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The press is copied before cancelPress clears it, and cleared before the
                // listener runs, so a listener that calls setKeyboard or release finds no stale
                // press.
                Key key = pressedKey;
                boolean more = showingMoreKeys;
                int index = moreKeyIndex;
                cancelPress();
                if (key != null && listener != null) {
                    // With the strip open, a release outside it sends nothing; onText gets the
                    // long-press key's label, onKey gets the plain key.
                    if (more) {
                        if (index >= 0) {
                            listener.onText(key.moreKeys[index].label);
                        }
                    } else {
                        listener.onKey(key);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the press without telling the listener.
                cancelPress();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and change nothing.
                return true;
        }
    }

    private void cancelPress() {
        // The pending timer is removed first, so it cannot open the strip for a key that is no
        // longer pressed.
        handler.removeCallbacks(longPress);
        pressedKey = null;
        showingMoreKeys = false;
        moreKeyIndex = -1;
        invalidate();
    }
}
