/*
 * One selectable language: display name, code matched by findLanguage, and applied locale.
 */
package com.google.android.lib.core.language

import java.util.Locale

class LanguageEntry internal constructor(var name: String, val lanCountry: String, val locale: Locale) {
    override fun toString(): String {
        return "name:$name,lanCountry:$lanCountry,locale:$locale"
    }
}
