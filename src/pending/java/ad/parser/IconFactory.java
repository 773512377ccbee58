/*
 * Draws a round icon into a square ARGB bitmap of the given pixel size: a translucent black disc,
 * a white ring inside its edge, and two white diagonal strokes, the second broken by a gap just
 * past the centre. Every coordinate is on a 100-unit grid scaled to the bitmap, and null is
 * returned when the bitmap cannot be allocated.
 */
package ad.parser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import util.Logger;

public abstract class IconFactory {
    public static Bitmap createIcon(int sizeInDp) {
        Bitmap bitmap = null;

        try {
            // An OutOfMemoryError is logged and leaves bitmap null, so the caller gets null.
            bitmap = Bitmap.createBitmap(sizeInDp, sizeInDp, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Logger.log(null, "BaseResources: Cannot build icon - OOME");
        }

        if (bitmap == null) {
            return null;
        }

        // Grid units scale by size / 100: for size 50, point 33 becomes 16.5 and the 3-unit stroke
        // becomes 1.5.
        float scale = sizeInDp / 100f;

        Paint fullTransparentPaint = new Paint();
        fullTransparentPaint.setColor(0x00000000);
        fullTransparentPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas = new Canvas(bitmap);

        float stroke = 3 * scale;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0x88000000);
        RectF backgroundRect = new RectF(0, 0, sizeInDp, sizeInDp);
        canvas.drawOval(backgroundRect, backgroundPaint);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(0xffffffff);
        // Size 51 gives center 25.5.
        float center = sizeInDp / 2f;
        // Pulling the radius in by half the stroke keeps the whole ring inside the bitmap.
        canvas.drawCircle(center, center, center - stroke / 2, circlePaint);

        // The paint starts transparent and is made opaque white here, before the strokes are
        // drawn.
        fullTransparentPaint.setStrokeWidth(stroke);
        fullTransparentPaint.setColor(0xffffffff);
        fullTransparentPaint.setAntiAlias(true);

        Path soundIconPath = new Path();
        soundIconPath.setFillType(Path.FillType.EVEN_ODD);

        soundIconPath.moveTo(33 * scale, 33 * scale);
        soundIconPath.lineTo(66 * scale, 66 * scale);
        soundIconPath.moveTo(33 * scale, 66 * scale);
        soundIconPath.lineTo(50 * scale, 50 * scale);
        soundIconPath.moveTo(55 * scale, 45 * scale);
        soundIconPath.lineTo(66 * scale, 33 * scale);
        soundIconPath.close();

        canvas.drawPath(soundIconPath, fullTransparentPaint);

        return bitmap;
    }
}
