/*
 * A ConstraintLayout that dims its whole area with a dark overlay, leaving a rounded hole over the
 * descendant tagged cutView, and then draws its children on top. The hole's path is rebuilt from
 * that view's bounds after every measure and layout pass, and dispatchDraw uses it on each frame.
 * With no tagged view, the path stays empty and the whole area is dimmed.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.R

class CutConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context, attrs, 0
) {
    private val clearMode =
        PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val paint: Paint
    private val cutPath: Path

    init {
        this.paint = Paint()
        this.cutPath = Path()
        paint.setAntiAlias(true)
        paint.setDither(true)
        paint.setFilterBitmap(true)
        paint.setStyle(Paint.Style.FILL)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    // Dims the whole layout, then clears the rounded cut path so the tagged view shows through
    override fun dispatchDraw(canvas: Canvas) {
        val height = canvas.getHeight().toFloat()
        val width = canvas.getWidth().toFloat()
        // Drawing into a separate layer lets CLEAR remove only the overlay, not whatever was
        // already drawn beneath this view.
        val saveLayer = canvas.saveLayer(0.0f, 0.0f, width, height, null)
        paint.setColor(this.resources.getColor(R.color.black_80))
        canvas.drawRect(0.0f, 0.0f, width, height, paint)
        paint.setXfermode(clearMode)
        paint.setColor(-0xffff01)
        canvas.drawPath(this.cutPath, paint)
        // Reset so that the next frame's overlay rectangle draws normally instead of clearing.
        paint.setXfermode(null)
        canvas.restoreToCount(saveLayer)
        // Children are drawn after the overlay, so they appear above it rather than dimmed under
        // it.
        super.dispatchDraw(canvas)
    }

    fun updateCutPath(view: View) {
        val path = this.cutPath
        path.reset()
        // These bounds are relative to the view's parent, so they match this layout's canvas only
        // when the tagged view is a direct child.
        val rectF = RectF(
            view.getLeft().toFloat(),
            view.getTop().toFloat(),
            view.getRight().toFloat(),
            view.getBottom().toFloat()
        )
        path.setFillType(Path.FillType.WINDING)
        // The radii are scaled down to fit the rectangle. For example, a 200 by 80 view gets
        // radius 40 and becomes a pill shape.
        path.addRoundRect(rectF, 600.0f, 600.0f, Path.Direction.CW)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        findViewWithTag<View>("cutView")?.let { updateCutPath(it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findViewWithTag<View>("cutView")?.let { updateCutPath(it) }
    }
}
