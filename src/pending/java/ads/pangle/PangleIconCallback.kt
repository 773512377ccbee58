package ads.pangle

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import image.ImageLoader

// ============================================================================
// PangleIconCallback — image-load callback for Pangle native creative icon
// Uses card.lock as the UI-update mutex via synchronized.
// ============================================================================
class PangleIconCallback(
    val card: PangleNativeCard,
    val imageView: ImageView
) : ImageLoader.IconCallback {
    override fun onLoaded(bitmap: Bitmap?) {
        synchronized(card.lock) {
            imageView.setImageBitmap(bitmap)
        }
    }

    override fun onFailed() {
        synchronized(card.lock) {
            imageView.visibility = View.GONE
        }
    }
}
