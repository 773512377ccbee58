package fade

import android.graphics.drawable.Drawable

/** A drawable faded in or out by an animator (ProgressUpdateListener's fade kinds). */
class FadeController(val fadeTarget: Drawable) {
    var fadeProgress = 0f
}
