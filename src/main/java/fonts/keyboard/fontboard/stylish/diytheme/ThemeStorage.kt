/*
 * Loads and stores keyboard themes. The applied theme comes either from a Base64 string of a
 * serialized object in preferences or, for cloud theme types, from a theme metadata file; saved
 * custom themes are a Java object stream in custom/themes.json. Both readers accept the older
 * compatible ThemeModel class and convert it with map(), then refresh themeStyle from
 * KeyboardTheme by themeId. readSavedThemes and loadCurrentTheme return an empty list or null on
 * any exception, and saveThemes logs failures instead of throwing. The ThemeStorage object exposes
 * these functions under the names callers use.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.Background
import fonts.keyboard.fontboard.stylish.common.data.theme.CustomKey
import fonts.keyboard.fontboard.stylish.common.data.theme.KeyInfo
import fonts.keyboard.fontboard.stylish.common.data.theme.KeyShape
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeTextColor
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import helper.EntityDbHelper
import prefs.Analytics
import prefs.ThemeStore
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

/**
 * Builds a new default ThemeModel on each call, with empty strings for paths and names, the same
 * KeyInfo for all seven key slots and the LXX dark keyboard style.
 */
fun defaultTheme(): ThemeModel {
    return ThemeModel(
        "", Background("", "", "", 50, 0, ""), "", -1,
        CustomKey(
            KeyInfo(1, "", "", ""),
            KeyInfo(1, "", "", ""),
            KeyInfo(1, "", "", ""),
            KeyInfo(1, "", "", ""),
            KeyInfo(1, "", "", ""),
            KeyInfo(1, "", "", ""),
            KeyInfo(1, "", "", ""),
            KeyShape(0, "", 1, "", 10),
            255, 45, 100, 35, "", false, -10
        ),
        "",
        R.style.KeyboardTheme_LXX_Dark,
        1,
        true,
        ThemeTextColor(-1, 1, 0)
    )
}

/**
 * Picks the source by the current KeyboardTheme type: 1000 and 1001 read the stored custom theme,
 * 1100 and 1101 read a cloud theme's metadata file, and every other type yields null.
 */
fun loadThemeByType(context: Context): ThemeModel? {
    val currentTheme = KeyboardTheme.getCurrentTheme(context)
    val theme = when (currentTheme.type) {
        1000, 1001 -> {
            loadCurrentTheme(context)
        }
        1100, 1101 -> {
            // The cloud theme path is read from SP.CLOUD_THEMES under a key from
            // EntityDbHelper.getString; an empty stored path leaves metaDataPath empty and gives
            // null.
            val path = SP.CLOUD_THEMES.getString(EntityDbHelper.getString("AXUacl1uGF8uaAdtZQ==", "BW2obc1P"), "")
            val metaDataPath = if (TextUtils.isEmpty(path)) "" else CloudThemeRepo.getThemeFilePath(path) + File.separator + "theme"
            if (!TextUtils.isEmpty(metaDataPath)) {
                // Exceptions from reading or parsing the metadata file are not caught in this
                // function and reach the caller.
                val item = CloudThemeRepo.CloudThemeItem.parseFromJson(CloudThemeRepo.readFileContent(metaDataPath))
                item.convertToThemeModel(context)
            } else null
        }
        else -> null
    }
    return theme
}

/**
 * Returns a new mutable ArrayList holding the same ThemeModel references, so callers can add or
 * remove entries without changing the list readSavedThemes returned.
 */
fun copySavedThemes(context: Context): java.util.ArrayList<ThemeModel> {
    val themes = readSavedThemes(context)
    val copy = java.util.ArrayList<ThemeModel>()
    copy.addAll(themes)
    return copy
}

fun readSavedThemes(context: Context): List<ThemeModel> {
    var ins: FileInputStream? = null
    var cois: CompatibleObjectInputStream? = null
    try {
        val savePath = FileUtils.getOrCreateDir(context, "custom").absolutePath + File.separator + "themes.json"
        val file = File(savePath)
        // No saved file yet means no saved themes.
        if (!file.exists()) return emptyList()
        ins = FileInputStream(file)
        cois = CompatibleObjectInputStream(ins)

        // An object that is not a List fails this cast and is caught below; an empty list, or a
        // first entry of neither class, gives an empty result.
        val themes = cois.readObject() as List<*>
        // The type of the first entry decides how the whole list is read
        val list = when (themes.firstOrNull()) {
            is fonts.keyboard.fontboard.stylish.common.data.compatible.ThemeModel -> themes.map {
                (it as fonts.keyboard.fontboard.stylish.common.data.compatible.ThemeModel).map().apply {
                    // An unknown themeId keeps the stored themeStyle.
                    themeStyle = KeyboardTheme.findById(themeId)?.style ?: themeStyle
                }
            }
            is ThemeModel -> themes.map {
                (it as ThemeModel).apply {
                    themeStyle = KeyboardTheme.findById(themeId)?.style ?: themeStyle
                }
            }
            else -> emptyList()
        }
        cois.close()
        ins.close()
        return list
    } catch (e: Exception) {
        // Any failure while opening, reading or converting falls through to the empty list at the
        // end.
        e.message
    } finally {
        try {
            cois?.close()
            ins?.close()
        } catch (ex: Exception) {
            ex.message
        }
    }
    return emptyList()
}

/**
 * Reads the applied custom theme from the "current_custom_theme" string as Base64 of a serialized
 * object; a null or empty string means there is none.
 */
fun loadCurrentTheme(context: Context): ThemeModel? {
    ThemeStore.getInstance()
    val themeStr = Analytics.getString(context, "current_custom_theme", "")
    if (themeStr.isNullOrEmpty()) return null
    try {
        val decode = Base64.decode(themeStr, Base64.DEFAULT)
        val bais = ByteArrayInputStream(decode)
        val ois = CompatibleObjectInputStream(bais)
        // An object of any other class fails the cast and, like bad Base64, ends in the catch and
        // a null return.
        val theme = when (val old = ois.readObject()) {
            is fonts.keyboard.fontboard.stylish.common.data.compatible.ThemeModel -> {
                old.map()
            }
            else -> old as ThemeModel
        }
        ois.close()
        // As in readSavedThemes, an unknown themeId keeps the stored themeStyle.
        theme.themeStyle = KeyboardTheme.findById(theme.themeId)?.style ?: theme.themeStyle
        theme.themeId.toString()
        return theme
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Writes the bitmap as PNG to path, replacing any file there; returns false for a null or recycled
 * bitmap or an IOException, and true once the stream is flushed and closed.
 */
fun saveBitmap(context: Context, bitmap: Bitmap?, path: String): Boolean {
    if (bitmap == null || bitmap.isRecycled) return false
    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(path)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        return true
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return false
}

/**
 * Writes the whole list to themes.json.tmp first and only then renames it over themes.json, so a
 * write that fails part-way leaves the previous file in place. Every element must be serializable,
 * or writeObject throws and the failure is only logged.
 */
fun saveThemes(context: Context, themes: ArrayList<*>) {
    try {
        val savePath = FileUtils.getOrCreateDir(context, "custom").absolutePath + File.separator + "themes.json"
        val file = File(savePath)
        val tmp = File("$savePath.tmp")
        val fos = FileOutputStream(tmp)
        val oos = ObjectOutputStream(fos)
        oos.writeObject(themes)
        oos.close()
        fos.close()
        // A failed rename becomes an exception so it is logged like a write error.
        if (!tmp.renameTo(file)) throw IOException("rename failed")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The names the callers use for the functions above. */
object ThemeStorage {
    /**
     * These three names all resolve through the same type-based lookup.
     */
    @JvmStatic fun getCurrentTheme(context: Context): ThemeModel? = fonts.keyboard.fontboard.stylish.diytheme.loadThemeByType(context)
    @JvmStatic fun getAppliedTheme(context: Context): ThemeModel? = fonts.keyboard.fontboard.stylish.diytheme.loadThemeByType(context)
    @JvmStatic fun loadThemeByType(context: Context): ThemeModel? = fonts.keyboard.fontboard.stylish.diytheme.loadThemeByType(context)
    @JvmStatic fun getThemeList(context: Context): List<ThemeModel> = fonts.keyboard.fontboard.stylish.diytheme.readSavedThemes(context)
    @JvmStatic fun readSavedThemes(context: Context): List<ThemeModel> = fonts.keyboard.fontboard.stylish.diytheme.readSavedThemes(context)
    @JvmStatic fun copySavedThemes(context: Context): java.util.ArrayList<ThemeModel> = fonts.keyboard.fontboard.stylish.diytheme.copySavedThemes(context)
    @JvmStatic fun getDiyTheme(context: Context): ThemeModel = defaultTheme()
    @JvmStatic fun readCurrentTheme(context: Context): ThemeModel? = loadCurrentTheme(context)
    /**
     * A List that is not an ArrayList is copied into one, since saveThemes takes an ArrayList.
     */
    @JvmStatic fun saveThemes(context: Context, themes: List<*>) = fonts.keyboard.fontboard.stylish.diytheme.saveThemes(context, themes as? ArrayList<*> ?: ArrayList(themes))
}
