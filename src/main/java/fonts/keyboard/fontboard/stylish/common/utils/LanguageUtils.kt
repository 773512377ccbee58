package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context

/** LocaleUtils' language checks under the name the translation picker and subscription screen call. */
object LanguageUtils {

    @JvmStatic
    fun getLanguageCode(context: Context?): String = LocaleUtils.getLanguageCode(context)

    @JvmStatic
    fun getLanguage(context: Context?): String = LocaleUtils.getLanguageCode(context)

    @JvmStatic
    fun isLanguage(context: Context?, code: String?): Boolean = LocaleUtils.isLanguage(context, code)
}
