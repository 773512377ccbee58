/*
 * Language list plus selected code, volatile so other threads see writes.
 */
package com.google.android.lib.core.language

import java.util.ArrayList

class LanguageConfig {

    val languages = ArrayList<LanguageEntry>()

    @Volatile
    var selectedLanCountry: String = ""
}
