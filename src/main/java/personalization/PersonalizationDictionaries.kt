package personalization

import fonts.keyboard.fontboard.stylish.input.FontsKeyboard
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The personalization (learned words) dictionaries that are open, by name, and their files in the
 * app's files folder (names beginning with the dictionary prefix "b"); InputSettingsActivity clears both.
 */
object PersonalizationDictionaries {
    const val DICT_NAME_PREFIX = "b"

    @JvmField
    val instances = ConcurrentHashMap<String, WeakReference<FontsKeyboard.Dictionary?>>()

    /** Deletes the dictionary files (and folders) under filesDir; false when one could not be removed. */
    @JvmStatic
    fun removeDictionaryFiles(filesDir: File): Boolean {
        val files = filesDir.listFiles { file -> file.name.startsWith(DICT_NAME_PREFIX) } ?: return true
        var ok = true
        for (file in files) {
            if (!file.deleteRecursively()) ok = false
        }
        return ok
    }
}
