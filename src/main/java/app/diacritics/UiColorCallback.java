/*
 * Themes the keyboard around its background, with the behavior picked by kind. Kind 0 takes a
 * dark-mode flag and updates the AI entrance view. It then hands a DrawableColorProvider for the
 * background drawable to runAsync, with a new kind 1 callback for the result. Kind 1 paints that
 * color behind the keyboard and passes it to the system bar styling of the IME window.
 */
package app.diacritics;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.view.Window;

import app.widget.dto.ConfigFunction;
import callbacks.ValueCallback;
import fonts.keyboard.fontboard.stylish.ai.network.CoroutineExtensionKt;
import systembar.SystemBarStyle;
import systembar.SystemBars;

public final class UiColorCallback implements ValueCallback, app.functional.Consumer {
    public final int kind;
    public final PanelController owner;

    public UiColorCallback(PanelController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object payload) {
        switch (this.kind) {
            case 0: {
                Boolean isDark = (Boolean) payload;
                PanelController panel = this.owner;
                panel.aiEntranceView.setDarkUI(isDark);
                // Black or white is only the fallback color for the provider. With no drawable,
                // nothing changes past the entrance view.
                int surfaceColor = isDark.booleanValue() ? Color.BLACK : Color.WHITE;
                Drawable drawable = panel.keyboardBg.getDrawable();
                if (drawable != null) {
                    DrawableColorProvider drawableColorProvider = new DrawableColorProvider(drawable, surfaceColor);
                    UiColorCallback uiColorCallback = new UiColorCallback(panel, 1);
                    CoroutineExtensionKt.runAsync(drawableColorProvider, uiColorCallback);
                }
                return null;
            }
            default: {
                Integer color = (Integer) payload;
                PanelController panel = this.owner;
                InputMethodService inputMethodService = panel.inputService;
                Window window;
                // Without the IME's dialog window there is no window to style, so this whole step
                // is skipped.
                if (inputMethodService != null && inputMethodService.getWindow() != null) {
                    window = inputMethodService.getWindow().getWindow();
                } else {
                    window = null;
                }
                if (panel.keyboardBg != null && window != null) {
                    int color2 = color;
                    panel.keyboardBg.setBackgroundColor(color2);
                    // Luminance is 0.299 red plus 0.587 green plus 0.114 blue, over 255. Pure
                    // black gives 0, and 1 > 0.5 makes it dark; gray 128 gives about 0.502, and
                    // 0.498 is not dark.
                    int red = Color.red(color2);
                    int green = Color.green(color2);
                    // True when the color is perceived as dark
                    boolean isDarkColor = 1 - (Color.blue(color2) * 0.114 + (green * 0.587 + red * 0.299)) / 255 > 0.5;
                    ConfigFunction barStyle2 = new ConfigFunction(1);
                    SystemBarStyle barColors2 = new SystemBarStyle(0, 0, 0, barStyle2);
                    ConstantResultCallback constantResultCallback = new ConstantResultCallback(isDarkColor);
                    // This style puts the color in its first two slots and answers its check with
                    // the computed flag through ConstantResultCallback.
                    SystemBarStyle barColors = new SystemBarStyle(color2, color2, 0, constantResultCallback);
                    SystemBars.apply(window, barColors2, barColors);
                }
                return null;
            }
        }
    }
}
