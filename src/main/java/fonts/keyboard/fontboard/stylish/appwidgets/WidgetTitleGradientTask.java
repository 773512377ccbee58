/*
 * Runnable that colours a popular widget title by setting a two-colour LinearGradient shader on
 * the title TextView's paint and then requesting a redraw. The holder's binding must be an
 * ItemWidgetTitlePopularBinding, or the casts throw.
 */
package fonts.keyboard.fontboard.stylish.appwidgets;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetTitlePopularBinding;

import app.base.WidgetTitleItem;
import compat.ColorCompat;

public final class WidgetTitleGradientTask implements Runnable {
    public final WidgetTitleItem holder;

    public WidgetTitleGradientTask(WidgetTitleItem widgetTitleHolder) {
        this.holder = widgetTitleHolder;
    }

    @Override
    public final void run() {
        Paint paint = ((ItemWidgetTitlePopularBinding) this.holder.binding).titleText.getPaint();
        int[] colors = new int[]{ColorCompat.getColor(this.holder.binding.getRoot().getContext(), R.color.color_fc4b2f), ColorCompat.getColor(this.holder.binding.getRoot().getContext(), R.color.color_fcaa2f)};
        float[] positions = new float[]{0.0f, 1.0f};
        // The gradient runs diagonally from the top-left corner to (width, height), measured when
        // run, so a view that has not been laid out yet has zero size. CLAMP extends the end
        // colours past those points.
        Shader linearGradient = new LinearGradient(0.0f, 0.0f, (float) ((ItemWidgetTitlePopularBinding) this.holder.binding).titleText.getWidth(), (float) ((ItemWidgetTitlePopularBinding) this.holder.binding).titleText.getHeight(), colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        ((ItemWidgetTitlePopularBinding) this.holder.binding).titleText.postInvalidate();
    }
}
