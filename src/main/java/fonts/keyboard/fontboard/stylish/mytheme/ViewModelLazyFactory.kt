package fonts.keyboard.fontboard.stylish.mytheme

import android.content.Context

/** Hands MyThemeViewModel the screen's themed context, so the theme previews draw in it. */
class ViewModelLazyFactory(val contextWrapper: Context?)
