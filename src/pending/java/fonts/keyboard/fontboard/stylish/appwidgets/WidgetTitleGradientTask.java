package fonts.keyboard.fontboard.stylish.appwidgets;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetTitlePopularBinding;

import adapter.WidgetTitleItem;
import compat.ColorCompat;
import holder.WidgetTitleHolder;

public final class WidgetTitleGradientTask implements Runnable {
    public final WidgetTitleHolder holder;

    public WidgetTitleGradientTask(WidgetTitleHolder widgetTitleHolder) {
        this.holder = widgetTitleHolder;
    }

    @Override
    public final void run() {
        Paint paint = ((ItemWidgetTitlePopularBinding) ((WidgetTitleItem) this.holder).binding).title.getPaint();
        int[] colors = new int[]{ColorCompat.getColor(((WidgetTitleItem) this.holder).binding.root().getContext(), R.color.color_fc4b2f), ColorCompat.getColor(((WidgetTitleItem) this.holder).binding.root().getContext(), R.color.color_fcaa2f)};
        float[] positions = new float[]{0.0f, 1.0f};
        Shader linearGradient = new LinearGradient(0.0f, 0.0f, (float) ((ItemWidgetTitlePopularBinding) ((WidgetTitleItem) this.holder).binding).title.getWidth(), (float) ((ItemWidgetTitlePopularBinding) ((WidgetTitleItem) this.holder).binding).title.getHeight(), colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        ((ItemWidgetTitlePopularBinding) ((WidgetTitleItem) this.holder).binding).title.postInvalidate();
    }
}
