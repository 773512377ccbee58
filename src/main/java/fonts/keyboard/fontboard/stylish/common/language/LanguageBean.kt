/*
 * Immutable holder pairing type, name and language code with a Locale, kept from shrinking.
 */
package fonts.keyboard.fontboard.stylish.common.language

import androidx.annotation.Keep
import java.util.Locale

@Keep
class LanguageBean(
    val type: String,
    val name: String,
    val languageCode: String,
    val locale: Locale
)
