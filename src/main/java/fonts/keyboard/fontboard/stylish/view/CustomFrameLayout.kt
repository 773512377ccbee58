package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame around the guide's page view. */
open class CustomFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
