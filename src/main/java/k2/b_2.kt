package k2

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition

/** Glide's drawable Transition under the name the app's image targets take. */
typealias b_2 = Transition<in Drawable>
