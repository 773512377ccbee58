/*
 * Derives one representative color from a drawable when invoked. A ColorDrawable gives its own
 * color. A bitmap or nine-patch drawable gives the dominant Palette color of a strip along its
 * bottom edge. Anything else, or any case where no color can be found, gives the fallback color.
 * UiColorCallback passes it to runAsync and applies the result to the keyboard background.
 */
package app.diacritics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import callbacks.ValueProvider;
import androidx.palette.graphics.Palette;

public final class DrawableColorProvider implements ValueProvider {
    public final Drawable drawable;
    public final int fallbackColor;

    public DrawableColorProvider(Drawable drawable, int fallbackColor) {
        this.drawable = drawable;
        this.fallbackColor = fallbackColor;
    }

    @Override
    public final Object invoke() {
        Drawable drawable2 = this.drawable;
        boolean isBitmap = drawable2 instanceof BitmapDrawable;
        int fallback = this.fallbackColor;
        Integer color;
        if (!isBitmap && !(drawable2 instanceof NinePatchDrawable)) {
            color = drawable2 instanceof ColorDrawable
                    ? Integer.valueOf(((ColorDrawable) drawable2).getColor())
                    : Integer.valueOf(fallback);
        } else {
            Palette palette = null;
            Bitmap bitmap;
            if (isBitmap) {
                bitmap = ((BitmapDrawable) drawable2).getBitmap();
            } else if (drawable2 instanceof NinePatchDrawable) {
                NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) drawable2;
                int width = ninePatchDrawable.getIntrinsicWidth();
                int height = ninePatchDrawable.getIntrinsicHeight();
                // An opaque nine-patch needs no alpha channel, so the smaller RGB_565 format is
                // used; otherwise ARGB_8888 keeps transparency.
                Bitmap.Config config = ninePatchDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = androidx.core.view.d_2.f(bitmap, "createBitmap(...)", bitmap);
                // A drawable draws inside its bounds, so they are set to the bitmap size before
                // drawing.
                drawable2.setBounds(0, 0, ninePatchDrawable.getIntrinsicWidth(), ninePatchDrawable.getIntrinsicHeight());
                ninePatchDrawable.draw(canvas);
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                color = fallback;
            } else {
                // A bitmap with zero width or height is skipped, which leaves palette null so the
                // fallback is returned.
                if ((bitmap.getWidth() > 0 && bitmap.getHeight() > 0 ? bitmap : null) != null) {
                    // Extract the dominant color near the bottom edge of the image
                    int length = androidx.room.util.f_2.z(com.google.android.lib.core.AppContext.a(), 3.0F);
                    Palette.Builder regionBuilder = new Palette.Builder(bitmap);
                    // Filters are cleared so that Palette keeps every color in the strip,
                    // including ones its default filter would drop.
                    regionBuilder.clearFilters();
                    // The region spans the full width and the bottom length rows of pixels in the
                    // bitmap.
                    regionBuilder.setRegion(0, bitmap.getHeight() - length, bitmap.getWidth(), bitmap.getHeight());
                    palette = regionBuilder.generate();
                }
                if (palette == null) {
                    color = fallback;
                } else {
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    color = swatch != null ? swatch.getRgb() : fallback;
                }
            }
        }
        return color;
    }
}
