/*
 * Keeps the cloud theme catalogue: a category list taken from remote config or its cached copy,
 * per-theme JSON files under a cache directory, and the conversion of those files into keyboard
 * ThemeModel objects. loadThemesConfig picks the config string, parseCloudThemes turns it into
 * CloudThemeCategory objects and releases loadLatch, and loadThemeItems walks the categories to
 * read each downloaded theme's JSON into a CloudThemeItem. Downloaded versions are stored per
 * theme id in SP.CLOUD_THEMES. The shared state is the categories list and the latches, where
 * loadLatch keeps two loads from overlapping.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.android.lib.core.AppContextHolder
import config.RemoteConfig
import fonts.keyboard.fontboard.stylish.common.data.theme.Background
import fonts.keyboard.fontboard.stylish.common.data.theme.CustomKey
import fonts.keyboard.fontboard.stylish.common.data.theme.KeyInfo
import fonts.keyboard.fontboard.stylish.common.data.theme.KeyShape
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeTextColor
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.O_2
import kotlinx.coroutines.Y_2
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.diacritics.SaveUpdateTimeAction
import app.util2.EntityDbHelper
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

object CloudThemeRepo {
    // 缓存目录名称，用于存储下载的主题文件
    val cacheDirName = EntityDbHelper.decodeString("", "")
    private val langKey = EntityDbHelper.decodeString("", "")
    private val lang2Key = EntityDbHelper.decodeString("", "")
    val lang3Key = EntityDbHelper.decodeString("", "")
    val languageKey = EntityDbHelper.decodeString("", "")
    private val versionKey = EntityDbHelper.decodeString("", "")
    private val dataKey = EntityDbHelper.decodeString("", "")
    private val idKey = EntityDbHelper.decodeString("", "")
    private val nameKey = EntityDbHelper.decodeString("", "")
    private val themeBaseTypeKey = EntityDbHelper.decodeString("", "")
    private val isNewKey = EntityDbHelper.decodeString("", "")
    private val isVipKey = EntityDbHelper.decodeString("", "")
    private val isDarkKey = EntityDbHelper.decodeString("", "")
    private val priorityKey = EntityDbHelper.decodeString("", "")
    private val bgBrightnessKey = EntityDbHelper.decodeString("", "")
    private val bgBlurKey = EntityDbHelper.decodeString("", "")
    private val keyOpacityKey = EntityDbHelper.decodeString("", "")
    private val fontColorKey = EntityDbHelper.decodeString("", "")
    val configKey = EntityDbHelper.decodeString("", "")
    val timestampKey = EntityDbHelper.decodeString("", "")
    val themesKey = EntityDbHelper.decodeString("", "")
    val baseUrl = EntityDbHelper.decodeString("", "")
    val firstExtraFile = EntityDbHelper.decodeString("", "")
    val secondExtraFile = EntityDbHelper.decodeString("", "")
    private val fontOpacityKey = EntityDbHelper.decodeString("", "")

    init {
        EntityDbHelper.decodeString("", "")
        EntityDbHelper.decodeString("", "")
    }

    /**
     * Filled by loadThemeItems only while empty; the copy-on-write list lets one thread iterate it
     * while another adds to it without a ConcurrentModificationException.
     */
    val categories = CopyOnWriteArrayList<CloudThemeCategory>()
    /**
     * A count of 0 means idle. loadCloudThemes swaps in a count-1 latch and parseCloudThemes
     * counts it down, so a count above 0 means a load is still running.
     */
    var loadLatch = CountDownLatch(0)
    var updateLatch = CountDownLatch(0)
    var checkLatch = CountDownLatch(0)

    /**
     * One category of the config: its int id, a map of language code to display name, and data
     * entries that each hold a theme id and version joined by a separator.
     */
    @Keep
    @Serializable
    data class CloudThemeCategory(
        val id: Int,
        val lang: Map<String, String>,
        val data: List<String>
    )

    /**
     * These defaults match the fallbacks in parseFromJson, so a field missing from a theme's JSON
     * ends up with the same value either way.
     */
    @Keep
    @Serializable
    data class CloudThemeItem(
        var id: Int = 0,
        var name: String = "",
        var themeBaseType: Int = 1,
        var version: Int = 1,
        var isNew: Boolean = false,
        var isVip: Boolean = false,
        var isDark: Boolean = false,
        var priority: Int = 0,
        var bgBrightness: Int = 50,
        var bgBlur: Int = 0,
        var keyOpacity: Int = 100,
        var fontOpacity: Int = 100,
        var fontColor: String = EntityDbHelper.decodeString("", "")
    ) {
        // Dark themes map to 1101 and light themes to 1100, both for the KeyboardTheme lookup and
        // for the scheme; mode is 1 for dark and 2 for light.
        fun convertToThemeModel(context: Context): ThemeModel {
            val baseType = if (isDark) 1101 else 1100
            val theme = KeyboardTheme.getById(baseType)
            // The id and version are joined with nothing between them, e.g. id 12 version 3 gives
            // "123", and the result names the theme's folder.
            val themeId = "$id" + "" + version

            // 构建背景对象
            val imgFileName = EntityDbHelper.decodeString("", "")
            val imgFilePath = CloudThemeRepo.getThemeFilePath(themeId) + File.separator + imgFileName
            val background = Background(
                "$id",
                "",
                imgFilePath,
                bgBrightness,
                bgBlur,
                "",
                false
            )

            // The name must contain the id text, because indexOf returns -1 otherwise and
            // substring then throws; styleStr is the name from that point on.
            val styleStr = name.substring(name.indexOf("$id"))
            val scheme = if (isDark) 1101 else 1100

            // 构建键盘按钮样式
            val empty = ""
            val defaultKeyInfo = KeyInfo(1, empty, empty, empty)
            val alphaKey = KeyInfo(1, empty, empty, empty)
            val shiftKey = KeyInfo(1, empty, empty, empty)
            val deleteKey = KeyInfo(1, empty, empty, empty)
            val symbolKey = KeyInfo(1, empty, empty, empty)
            val enterKey = KeyInfo(1, empty, empty, empty)
            val spaceKey = KeyInfo(1, empty, empty, empty)
            val shape = KeyShape(0, empty, 1, empty, 100)
            // Turns a 0–100 percentage into a 0–255 alpha with integer division, e.g. 100 gives
            // 255 and 50 gives 12750 / 100 = 127.
            val currentKeyAlpha = keyOpacity * 255 / 100
            val functionAlpha = 255

            val customKey = CustomKey(
                defaultKeyInfo, alphaKey, shiftKey, deleteKey, symbolKey, enterKey, spaceKey,
                shape, currentKeyAlpha, functionAlpha, 100, 100, themeId, true, id
            )

            val mode = if (isDark) 1 else 2

            // 构建字体颜色样式
            val defaultTextColor = -1
            val allTextColor = -1
            // parseColor throws IllegalArgumentException when fontColor is not a colour string it
            // recognises, and that aborts the whole conversion.
            val textColor = Color.parseColor(fontColor)
            // Uses the same percent-to-alpha scale as the key alpha, e.g. a fontOpacity of 80
            // gives 204.
            val fontAlpha = fontOpacity * 255 / 100

            val themeTextColor =
                ThemeTextColor(defaultTextColor, allTextColor, textColor, fontAlpha)

            return ThemeModel(
                "$id",
                background,
                styleStr,
                scheme,
                customKey,
                name,
                theme.styleId,
                mode,
                false,
                themeTextColor,
                true
            )
        }

        companion object {
            @JvmStatic
            fun parseFromJson(themeItemJson: String): CloudThemeItem {
                // Each field starts at its constructor default and the opt* getters replace it, so
                // a missing or mistyped key keeps the default; only malformed JSON text throws, as
                // a JSONException from the constructor.
                val item = CloudThemeItem()
                val json = JSONObject(themeItemJson)
                item.id =json.optInt(EntityDbHelper.decodeString("", ""), 0)
                item.name=json.optString(EntityDbHelper.decodeString("", ""), "")
                item.themeBaseType=json.optInt(EntityDbHelper.decodeString("", ""), 1)
                item.version=json.optInt(EntityDbHelper.decodeString("", ""), 1)
                item.isNew=json.optBoolean(EntityDbHelper.decodeString("", ""), false)
                item.isVip=json.optBoolean(EntityDbHelper.decodeString("", ""), false)
                item.isDark=json.optBoolean(EntityDbHelper.decodeString("", ""), false)
                item.priority=json.optInt(EntityDbHelper.decodeString("", ""), 0)
                item.bgBrightness=json.optInt(EntityDbHelper.decodeString("", ""), 50)
                item.bgBlur=json.optInt(EntityDbHelper.decodeString("", ""), 0)
                item.keyOpacity=json.optInt(EntityDbHelper.decodeString("", ""), 100)
                item.fontOpacity=json.optInt(EntityDbHelper.decodeString("", ""), 100)
                item.fontColor=json.optString(EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""))
                return item

            }
        }
    }

    /**
     * 异步加载云端主题配置
     */
    fun loadCloudThemes(callback: SaveUpdateTimeAction?) {
        val beginTime = EntityDbHelper.decodeString("", "")
        val startTime = SystemClock.elapsedRealtime()
        val context = AppContextHolder.appContext
        val cb = CloudThemeListCallback(callback)
        // 防止重复加载
        if (loadLatch.count > 0) {
            EntityDbHelper.decodeString("", "")
            return
        }
        // The new latch is set before the coroutine starts, so any call that follows right away
        // already sees a count of 1.
        loadLatch = CountDownLatch(1)
        val scope = CoroutineScope(Y_2.b() + O_2.b)
        scope.launch {
            //加载本地或远程配置
            try {
                // parseCloudThemes counts the latch down itself on both the empty-config path and
                // the success path; the catch covers the cases where parsing throws first.
                parseCloudThemes(loadThemesConfig(), cb)
            } catch (e: Exception) {
                // 配置有误时也要放开加载锁，否则之后的加载都会被跳过
                loadLatch.countDown()
            }
        }
    }

    /**
     * Returns at once; the update check runs in a newly created coroutine scope, and the callback
     * is passed to the closure unchanged.
     */
    fun checkThemesUpdate(callback: ((String, JSONArray) -> Unit)?) {
        val beginTime = EntityDbHelper.decodeString("", "")
        val scope = CoroutineScope(Y_2.b() + O_2.b)
        scope.launch(block = CloudThemeRepoCheckThemesUpdateInternalClosure(callback))
    }

    // Tells the theme list (ThemeFragment's receiver) that packages were unpacked
    suspend fun notifyThemesUpdated() = kotlinx.coroutines.coroutineScope {
        // coroutineScope suspends the caller until the closure and any children it starts in this
        // scope have finished.
        CloudThemeRepoDownloadThemePkgOnZipSuccessClosure1x1().invoke(this)
    }

    /**
     * 读取本地已下载的云端主题信息，按主题 Id 返回
     */
    fun loadThemeItems(): LinkedHashMap<Int, CloudThemeItem> {
        val themeItems = LinkedHashMap<Int, CloudThemeItem>()
        try {
            // When nothing has been loaded yet, the categories are filled synchronously on the
            // calling thread. Counting down loadLatch inside parseCloudThemes does nothing if its
            // count is already 0.
            if (categories.isEmpty()) {
                val rawConfig = loadThemesConfig()
                if (TextUtils.isEmpty(rawConfig)) {
                    return themeItems
                }
                parseCloudThemes(rawConfig) { categories.addAll(it) }
            }
            for (category in categories) {
                for (itemInfo in category.data) {
                    try {
                        // data 数组中每项格式为 主题Id + 分隔符 + 主题版本
                        var underscoreIndex =
                            itemInfo.indexOf(EntityDbHelper.decodeString("", ""))
                        // The id is the text before the first separator, e.g. an entry holding id
                        // 15 and version 2 gives 15; toInt throws if it is not a number.
                        val itemId = itemInfo.substring(0, underscoreIndex).toInt()
                        // Skips one character past the separator, so the version is the text after
                        // it, e.g. 2 in the same entry.
                        underscoreIndex =
                            itemInfo.indexOf(EntityDbHelper.decodeString("", "")) + 1
                        val itemVersion = itemInfo.substring(underscoreIndex).toInt()
                        val storedVersion = getStoredVersion(itemId)
                        // 仅加载本地已下载且版本不高于已存版本的主题，遇到其他主题则结束当前分类
                        if (storedVersion > 0 && itemVersion <= storedVersion) {
                            val filePath =
                                getThemeFilePath(itemInfo) + File.separator + ""
                            // Reads the theme's JSON from its folder under the cache directory; an
                            // empty result means the file is missing or unreadable, and the theme
                            // is left out.
                            val themeJson = readFileContent(filePath)
                            if (!TextUtils.isEmpty(themeJson)) {
                                val themeItem = CloudThemeItem.parseFromJson(themeJson)
                                // If an id shows up in several categories, the later JSON replaces
                                // the value, but LinkedHashMap keeps the key at the position of
                                // its first insertion.
                                themeItems[itemId] = themeItem
                            }
                        } else {
                            break
                        }
                    } catch (e: Exception) {
                        // An entry with no separator, a non-numeric part or bad JSON is skipped,
                        // and the loop goes on with the next entry.
                        EntityDbHelper.decodeString("", "")
                    }
                }
            }
        } catch (e: Exception) {
            // A failure reading or parsing the config returns whatever items were collected so
            // far, which is empty if it failed before the loop.
            EntityDbHelper.decodeString("", "")
        }
        return themeItems
    }

    /**
     * A remote value is accepted only if it starts with one of the two prefixes. It is then cached
     * in SP so later calls can fall back to it when remote config has nothing usable.
     */
    fun loadThemesConfig(): String {
        val defaultConfig = ""
        return try {
            val detectStr = RemoteConfig.get().getString(configKey, "")
            var configStr: String?
            if (!TextUtils.isEmpty(detectStr) && (detectStr!!.startsWith(
                    EntityDbHelper.decodeString("", "")
                ) || detectStr.startsWith(EntityDbHelper.decodeString("", ""))
            )) {
                SP.CLOUD_THEMES.putString(configKey, detectStr)
                configStr = detectStr
            } else {
                configStr = SP.CLOUD_THEMES.getString(configKey, "")
            }
            // SP may return null, so the empty default stands in; any exception also yields an
            // empty string, which callers treat as having no config.
            configStr ?: defaultConfig
        } catch (e: Exception) {
            e.message
            ""
        }
    }

    /**
     * Returns an empty string for a null or empty path, a missing file or a read error. It uses
     * EntityDbHelper.readFile when that gives a non-null result and otherwise reads the file as
     * plain text.
     */
    fun readFileContent(filePath: String?): String {
        if (filePath == null || filePath.isEmpty()) {
            return ""
        }
        val file = File(filePath)
        if (!file.exists()) {
            return ""
        }
        return try {
            EntityDbHelper.readFile(filePath) ?: file.readText()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getThemeFilePath(itemInfo: String): String {
        val context = AppContextHolder.appContext
        // Builds the cache directory path followed by itemInfo, which is the folder of one theme.
        return FileUtils.getOrCreateDir(context, cacheDirName).absolutePath + File.separator + itemInfo
    }

    /**
     * Remembers the applied cloud theme (its key path is the theme's folder name, id + version);
     * ThemeStorage.loadThemeByType reads it back under the same key.
     */
    fun setSelectedKeyPath(path: String) {
        SP.CLOUD_THEMES.putString(helper.EntityDbHelper.getString("AXUacl1uGF8uaAdtZQ==", "BW2obc1P"), path)
    }

    /**
     * The version is stored under the theme id as text, so id 15 uses key "15"; 0 comes back when
     * nothing has been stored.
     */
    fun getStoredVersion(themeId: Int): Int {
        val defaultVersion = 0
        return SP.CLOUD_THEMES.getInt("" + themeId, defaultVersion)
    }

    fun getUpdateFilePath(updateIdVersion: String, fileName: String): String {
        val context = AppContextHolder.appContext
        val dirPath = FileUtils.getOrCreateDir(context, cacheDirName).absolutePath
        val separator = File.separator
        // Uses the same layout as getThemeFilePath, the cache directory and then the id-version
        // folder, with the file name added at the end.
        val folderName = dirPath + separator + "" + updateIdVersion
        return folderName + separator + fileName
    }

    /**
     * 解析云端主题配置并通过回调返回分类列表
     */
    @Throws(JSONException::class)
    fun parseCloudThemes(
        configContent: String,
        consumer: (List<CloudThemeCategory>) -> Unit
    ) {
        // Empty config releases the load latch and returns without calling the consumer, so the
        // caller gets no category list.
        if (TextUtils.isEmpty(configContent)) {
            loadLatch.countDown()
            EntityDbHelper.decodeString("", "")
            return
        }
        val categoryList = ArrayList<CloudThemeCategory>()
        // JSONArray and the strict get* calls throw on malformed text or a missing key before the
        // consumer runs. Here the latch is not counted down, so the caller's catch has to release
        // it.
        val jsonArray = JSONArray(configContent)

        // 从尾部开始遍历
        for (i in jsonArray.length() - 1 downTo 0) {
            val categoryObj = jsonArray.getJSONObject(i)
            val typeId = categoryObj.getInt(EntityDbHelper.decodeString("", ""))
            val langMap = LinkedHashMap<String, String>()
            val langObj = categoryObj.getJSONObject(EntityDbHelper.decodeString("", ""))
            // LinkedHashMap keeps the language entries in the order the JSON keys iterator returns
            // them.
            val keys = langObj.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                langMap[k] = langObj.getString(k)
            }
            val dataArray = categoryObj.getJSONArray(EntityDbHelper.decodeString("", ""))
            val dataList = ArrayList<String>()
            for (j in 0 until dataArray.length()) {
                dataList.add(dataArray.getString(j))
            }
            categoryList.add(CloudThemeCategory(typeId, langMap, dataList))
        }
        // The consumer runs before the countDown, so a thread waiting on loadLatch sees whatever
        // the consumer stored, such as the filled categories list.
        consumer.invoke(categoryList)
        loadLatch.countDown()
    }
}
