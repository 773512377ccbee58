/*
 * Gives a view a context themed by its materialThemeOverlay attribute. wrap reads the overlay id
 * from the view's attributes and default style. When there is none, or the context is already a
 * ThemedContextWrapper holding that same id, the caller's context comes back unchanged. Otherwise
 * a new ThemedContextWrapper is built and the view's own theme attribute is layered over it, so an
 * explicit view theme still wins over the overlay.
 */
package themes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.ads.mediation.pangle.R;

import themedcontext.ThemedContextWrapper;

public final class ThemeOverlayWrapper {
    /**
     * Index 0 is android:theme and index 1 the app theme attribute; wrap prefers index 0 and falls
     * back to index 1 only when index 0 resolves to 0.
     */
    public static final int[] fallbackThemeAttrs = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };
    public static final int[] overlayAttrs = new int[]{
            fonts.keyboard.fontboard.stylish.R.attr.materialThemeOverlay
    };

    public static Context wrap(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr,
                defStyleRes);
        int themeId = a.getResourceId(0, 0);
        a.recycle();

        boolean isContextThemeWrapper = context instanceof ThemedContextWrapper;
        boolean isAlreadyOverlayThemed =
                isContextThemeWrapper && ((ThemedContextWrapper) context).themeResource == themeId;

        // Keep the context if there is no overlay theme or the context already carries it.
        if (themeId == 0 || isAlreadyOverlayThemed) {
            return context;
        }

        // Wrap the context in the overlay theme, then re-apply the theme given by the
        // android or app theme attribute on top of it.
        ThemedContextWrapper newContext = new ThemedContextWrapper(context, themeId);
        a = context.obtainStyledAttributes(attrs, fallbackThemeAttrs);
        int fallbackTheme1 = a.getResourceId(0, 0);
        int fallbackTheme2 = a.getResourceId(1, 0);
        a.recycle();

        int updatedFallbackTheme = fallbackTheme1 != 0 ? fallbackTheme1 : fallbackTheme2;
        if (updatedFallbackTheme != 0) {
            // force=true lets the view theme's values replace those the overlay already set.
            newContext.getTheme().applyStyle(updatedFallbackTheme, true);
        }
        return newContext;
    }
}
