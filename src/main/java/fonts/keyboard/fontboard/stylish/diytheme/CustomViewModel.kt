/*
 * Builds the data behind a theme editor: a background picker, a key-style picker and text-colour
 * choices, all applied to a mutable currentTheme. Background and key configs are fetched as JSON
 * through FontDownloadChain, or taken from a cached path when restored is set. They are parsed
 * into list items and pushed to the UI through shared flows. Picking a background downloads or
 * reuses a local image file, then writes its id, path and style into currentTheme through
 * applyBackgroundInfo and updateThemeProperty. originTheme keeps a serialized deep copy of the
 * theme from before editing, so later steps can compare against it.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.callbacks.MultiCallback
import com.bumptech.glide.Glide
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import fonts.keyboard.fontboard.stylish.common.utils.ConfigPathCallback
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.common.utils.LazyFactory
import fonts.keyboard.fontboard.stylish.download.FontDownloadChain
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import listener.BackgroundConfigCallback
import app.model.BackgroundDataItem
import app.model.BackgroundItem
import app.model.BackgroundState
import app.model.BackgroundVO as BackgroundVo
import app.model.BgCategory
import app.model.FontItem
import org.json.JSONArray
import org.json.JSONObject
import textio.TextFiles
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class CustomViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Chooses how a background is preselected. With 0, the first item with an image is taken and
     * originTheme is captured. With 1, image loads are reported with isChainSelect true. Any other
     * value looks for originTheme's background id.
     */
    var sourceType = 0
    /**
     * When true, both loaders try the cached config paths first, and selection follows
     * currentTheme's saved background instead of a default pick.
     */
    var restored = false
    /** 1 while a saved theme is edited: saving replaces it in the saved list (ThemeActionHandler kind 0). */
    var themeMode = 0
    var lastUpdated = 0L
    var currentKey = ""
    var currentTheme: ThemeModel? = null

    // Deep copy of the theme as it was before editing started
    var originTheme: ThemeModel? = null

    val backgroundDataFlow = MutableSharedFlow<ArrayList<BackgroundDataItem>>()
    val backgroundVoFlow = MutableSharedFlow<BackgroundVo>()
    val selectionLiveData by lazy(LazyFactory(2))
    val backgroundStateFlow = MutableSharedFlow<BackgroundState<ArrayList<BackgroundItem>>>()
    val keysStateFlow = MutableSharedFlow<BackgroundState<ArrayList<BgCategory>>>()
    var columnCount = 2
    /** Loads still running; the last one to finish (ViewModelFunction kind 0) clears [loading]. */
    @JvmField var pendingLoads = 0
    var loadStartTime = 0L
    val loading = MutableSharedFlow<Boolean>()
    val extraFlow = MutableSharedFlow<Any>()

    // The names the editor's collectors read these flows and the theme by
    val theme get() = currentTheme
    val backgroundState get() = backgroundStateFlow
    val backgroundItems get() = backgroundStateFlow
    val keysItems get() = keysStateFlow
    /** A picked background's result (BackgroundVO): SearchResultCollector marks and shows it. */
    val searchResults get() = backgroundVoFlow
    /** True while the lists load: ViewPagerVisibilityCollector hides the pager meanwhile. */
    val viewPagerVisible get() = loading
    /** Theme previews to open (saveThemeModelInternal emits; PreviewStateCollector shows). */
    val previewFlow = MutableSharedFlow<ThemeFragment.ThemeShowBean>()
    val previewState get() = previewFlow

    /** Save: hands the edited theme to the preview, then runs onDone (closes the waiting dialog). */
    fun handleClick(context: Context, onDone: () -> Any?) {
        viewModelScope.launch {
            saveThemeModelInternal(context)
            onDone()
        }
    }

    /**
     * When restored and savedStateHandle gives a non-blank "background_path", the download is
     * skipped and that path is parsed directly. Otherwise the "backgroundconfig" file is requested
     * and BackgroundConfigCallback carries the result back.
     */
    fun loadBackgroundData(context: Context?, onDone: () -> Unit) {
        if (restored) {
            val cachedPath = savedStateHandle.get<String>("background_path")
            if (cachedPath != null && cachedPath.isNotBlank()) {
                onLoadBackgroundDataComplete(context, true, cachedPath, onDone)
                return
            }
        }

        val callback = BackgroundConfigCallback(this, context, onDone)
        val configCallback = ConfigPathCallback(context, "backgroundconfig", callback)
        FontDownloadChain.lazyDefault.value
            .download(context!!, "configs", "backgroundconfig", "", configCallback)
    }

    /**
     * Turns the config into the picker list, chooses the item to preselect, and starts image
     * loads. Every path ends with onDone being called, either here or through SaveThemeCallback. A
     * failed load, and a success where nothing is chosen and the background is not user-made, both
     * emit EmptyBackgroundState.
     */
    fun onLoadBackgroundDataComplete(
        context: Context?,
        success: Boolean,
        path: String?,
        onDone: () -> Unit
    ) {
        if (success) {
            val result = loadBackgroundJson(path)
            val orderedCategories = ArrayList<BackgroundItem>()

            val resources = result?.first
            if (resources != null) {
                val chooseItem = result.second
                // The list opens with two fixed entries: a header with the title "choose", then
                // one entry whose subCategories holds the isTop group's items.
                orderedCategories.add(BackgroundItem(0, "", "", 4, "choose", 0, null))

                chooseItem?.categories?.forEach { category ->
                    bindItem(category, chooseItem)
                }

                orderedCategories.add(BackgroundItem(0, "", "", 5, null, 0, chooseItem?.categories))

                // Each regular group adds a header carrying its name, followed by its own items,
                // tagged through bindItem.
                for (category in resources) {
                    orderedCategories.add(BackgroundItem(0, "", "", 1, category.name, 0, null))
                    category.titleType = 3
                    for (subCategory in category.categories) {
                        bindItem(subCategory, category)
                        orderedCategories.add(subCategory)
                    }
                }

                // A trailing entry with id -10 and no image closes the list.
                orderedCategories.add(BackgroundItem(-10, "", "", 20, null, 0, null))
            }

            // flattenedItems is only used for searching and preloading. The UI receives
            // orderedCategories, where the chooser items stay nested.
            val flattenedItems = ArrayList<BackgroundItem>(orderedCategories)

            // For example, for [choose header, chooser, header A, a1, a2, footer], a1 at index 3
            // is the first item with an image. The chooser's nested items are then inserted at
            // index 4 of flattenedItems. If no item has an image, the index stays -1 and they go
            // in at index 0.
            var firstValidIndex = -1
            for (i in orderedCategories.indices) {
                if (orderedCategories[i].imageUrl.isNotEmpty()) {
                    firstValidIndex = i
                    break
                }
            }

            // Sub categories are inserted right after the first item that has an image
            if (firstValidIndex + 1 < orderedCategories.size) {
                val subCategoriesList = ArrayList<BackgroundItem>()
                for (category in orderedCategories) {
                    val subs = category.subCategories ?: emptyList()
                    subCategoriesList.addAll(subs)
                }
                flattenedItems.addAll(firstValidIndex + 1, subCategoriesList)
            } else {
                val subCategoriesList = ArrayList<BackgroundItem>()
                for (category in orderedCategories) {
                    val subs = category.subCategories ?: emptyList()
                    subCategoriesList.addAll(subs)
                }
                flattenedItems.addAll(subCategoriesList)
            }

            var targetItem: BackgroundItem? = null

            // A user-made background has no list item, so nothing is selected. Otherwise the saved
            // id is matched, and the first item with an image is the fallback.
            if (restored) {
                val isFromUser = currentTheme?.background?.fromUser ?: false
                if (isFromUser) {
                    targetItem = null
                } else {
                    for (item in flattenedItems) {
                        if (item.id.toString() == currentTheme?.background?.id) {
                            targetItem = item
                            break
                        }
                    }
                    if (targetItem == null) {
                        for (item in flattenedItems) {
                            if (item.imageUrl.isNotEmpty()) {
                                targetItem = item
                                break
                            }
                        }
                    }
                }
            } else if (sourceType == 0) {
                for (item in flattenedItems) {
                    if (item.imageUrl.isNotEmpty()) {
                        targetItem = item
                        break
                    }
                }
            } else {
                // This branch has no fallback, so targetItem can stay null when originTheme's id
                // is not in the list.
                for (item in flattenedItems) {
                    if (item.id.toString() == originTheme?.background?.id) {
                        targetItem = item
                        break
                    }
                }
            }

            if (targetItem != null) {
                // Only the target is loaded with isSelected true, so only its result is written
                // into currentTheme.
                loadBackgroundImage(
                    context, targetItem,
                    sourceType == 1, true,
                    SaveThemeCallback(this, targetItem, orderedCategories, onDone, context)
                )
                // Preloads every other image right away, without waiting for the target's image.
                loadRemainingBackgrounds(context, flattenedItems, targetItem)
                return
            }

            val isCurrentBgFromUser = currentTheme?.background?.fromUser ?: false
            // A user-made background keeps its stored image path. The list is published with
            // nothing selected.
            if (isCurrentBgFromUser) {
                val imagePath = currentTheme?.background?.backgroundImage ?: ""
                onDefaultSelectBgDownloaded(null, imagePath, orderedCategories)
                onDone()
                loadRemainingBackgrounds(context, flattenedItems, null)
                val theme = currentTheme
                kotlin.reflect.o_2.J(
                    context, "keyboard_custom", "custom bj",
                    if (theme == null) "" else theme.background!!.eventName
                )
                return
            }
        }

        viewModelScope.launch {
            backgroundStateFlow.emit(BackgroundState.EmptyBackgroundState())
        }
        onDone()
    }

    /**
     * Items without an imageUrl are headers or the footer, so they are skipped. Any item whose URL
     * equals the selected one is skipped too, because the caller already loads it. All of these
     * loads pass isSelected false, so they never change currentTheme.
     */
    fun loadRemainingBackgrounds(
        context: Context?,
        items: ArrayList<BackgroundItem>,
        selected: BackgroundItem?
    ) {
        val filteredItems = items.filter { !TextUtils.isEmpty(it.imageUrl) }
        for (item in filteredItems) {
            if (item.imageUrl != selected?.imageUrl) {
                loadBackgroundImage(
                    context, item, false, false,
                    ThemeActionHandler(item, 2)
                )
            }
        }
    }

    /**
     * Returns the regular groups paired with the isTop group, or null when parsing fails. A null
     * path or a read error leaves an empty string, which JSONArray rejects, so the result is null.
     */
    private fun loadBackgroundJson(filePath: String?): Pair<ArrayList<BackgroundDataItem>, BackgroundDataItem?>? {
        var jsonString: String? = ""
        if (filePath != null) {
            try {
                jsonString = TextFiles.readText(filePath)
            } catch (e: Exception) {
                e.printStackTrace()
                jsonString = ""
            }
        }
        if (jsonString == null) {
            return null
        }
        try {
            val jsonArray = JSONArray(jsonString)
            val resources = ArrayList<BackgroundDataItem>()
            var chooseItem: BackgroundDataItem? = null

            for (i in 0 until jsonArray.length()) {
                val jsonItem = jsonArray.optJSONObject(i)
                // An isTop entry lists its items under "resources", the others under "categories".
                // Entries missing that array are skipped. If several entries are isTop, the last
                // one wins.
                val isTop = jsonItem.optBoolean("isTop")
                val categoriesJson = if (isTop) {
                    jsonItem.optJSONArray("resources")
                } else {
                    jsonItem.optJSONArray("categories")
                } ?: continue

                val categories = ArrayList<BackgroundItem>()
                for (j in 0 until categoriesJson.length()) {
                    val categoryJson = categoriesJson.optJSONObject(j)
                    // getInt throws when "id" is absent. That abandons the whole parse and returns
                    // null, not just this item.
                    val id = categoryJson.getInt("id")
                    val imageUrl = categoryJson.optString("imageUrl")
                    val imageName = categoryJson.optString("imageName")
                    val themeBaseType = categoryJson.optInt("themeBaseType")
                    categories.add(BackgroundItem(id, imageName, imageUrl, 0, null, themeBaseType, null))
                }

                val dataItem = BackgroundDataItem(
                    jsonItem.optInt("type"),
                    jsonItem.optString("name"),
                    categories
                )
                if (isTop) {
                    chooseItem = dataItem
                } else {
                    resources.add(dataItem)
                }
            }
            return Pair(resources, chooseItem)
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    /**
     * styleType becomes the group name, which loadBackgroundImage uses as the cache subdirectory.
     * For group "Nature" and id 12, eventId is "Nature-12". selected is true only when the theme's
     * background id string equals "12".
     */
    fun bindItem(backgroundItem: BackgroundItem, category: BackgroundDataItem) {
        backgroundItem.styleType = category.name
        val backgroundId = backgroundItem.id.toString()
        backgroundItem.selected = currentTheme?.background?.id == backgroundId
        backgroundItem.eventId = "${category.name}-${backgroundItem.id}"
    }

    /**
     * Images are cached at <app dir>/background/<styleType>/<imageName>.
     */
    fun loadBackgroundImage(
        context: Context?,
        backgroundItem: BackgroundItem,
        isChainSelect: Boolean,
        isSelected: Boolean,
        imageHandler: ((String) -> Any?)?
    ) {
        val directory = FileUtils.getOrCreateDir(context, "background/${backgroundItem.styleType}").absolutePath
        val localPath = "$directory/${backgroundItem.imageName}"

        val localFile = File(localPath)
        // A non-empty cached file is reported at once, without touching the network.
        if (localFile.exists() && localFile.length() > 0L) {
            onDownloadBackgroundImageFinished(localPath, backgroundItem, isChainSelect, isSelected, imageHandler)
        } else {
            try {
                // The download starts only while context is an Activity that ActivityUtils reports
                // alive. Otherwise no completion callback fires from here.
                if (context is Activity && ActivityUtils.isActivityAlive(context)) {
                    Glide.with(context)
                        .downloadOnly()
                        .load(backgroundItem.imageUrl)
                        .into(CopyTarget(localFile, this, localPath, backgroundItem, isChainSelect, isSelected, imageHandler))
                }
            } catch (e: Exception) {
                // If starting the download throws, the failure is reported as an empty path with
                // no item, so nothing is applied to the theme.
                onDownloadBackgroundImageFinished("", null, isChainSelect, isSelected, imageHandler)
            }
        }
    }

    fun onDownloadBackgroundImageFinished(
        localPath: String,
        backgroundItem: BackgroundItem?,
        isChainSelect: Boolean,
        isSelected: Boolean,
        imageHandler: ((String) -> Any?)?
    ) {
        // Writes the image into currentTheme only for the selected load. fromUser is passed as
        // false because the image comes from the catalogue.
        if (isSelected && backgroundItem != null) {
            applyBackgroundInfo(
                backgroundItem.id.toString(), localPath,
                false, backgroundItem.themeBaseType, backgroundItem.imageName
            )
        }
        // The handler runs before the BackgroundVo is emitted, and the emission happens
        // asynchronously in viewModelScope.
        imageHandler?.invoke(localPath)
        viewModelScope.launch {
            backgroundVoFlow.emit(BackgroundVo(localPath, backgroundItem, isChainSelect, isSelected))
        }
    }

    /**
     * With an empty path, the item is marked loading and not selected. With a non-empty path, it
     * is marked selected and not loading. The list is then published, or an empty state when no
     * path came.
     */
    fun onDefaultSelectBgDownloaded(
        selectedItem: BackgroundItem?,
        localPath: String,
        itemList: ArrayList<BackgroundItem>
    ) {
        selectedItem?.let { it.loading = localPath.isEmpty() }
        selectedItem?.let { it.selected = localPath.isNotEmpty() }

        // The snapshot is taken only on a fresh start with sourceType 0. Restored sessions and
        // other source types keep their existing originTheme.
        if (!restored && sourceType == 0) {
            val theme = currentTheme
            if (theme != null) {
                // Serialize and read back to get an independent copy
                val byteStream = ByteArrayOutputStream()
                val objectOutputStream = ObjectOutputStream(byteStream)
                objectOutputStream.writeObject(theme)
                objectOutputStream.flush()
                objectOutputStream.close()
                val bis = ByteArrayInputStream(byteStream.toByteArray())
                val ois = ObjectInputStream(bis)
                val copy = ois.readObject() as ThemeModel
                ois.close()
                originTheme = copy
                savedStateHandle["origin_theme_model"] = copy
            }
        }

        viewModelScope.launch(block = CustomViewModelOnDefaultSelectBgDownloadedClosure2(this, localPath, itemList))
    }

    /**
     * The brightness argument is stored as background.fromUser. All writes are skipped when
     * currentTheme or its background is null.
     */
    fun applyBackgroundInfo(backgroundId: String, localPath: String, brightness: Boolean, themeType: Int, eventName: String) {
        currentTheme?.background?.id = backgroundId
        currentTheme?.background?.backgroundImage = localPath
        currentTheme?.background?.eventName = eventName
        currentTheme?.background?.fromUser = brightness

        // A custom key with id -10 is reset: radius 10000 through code 103, which also turns off
        // the image key background, and key id -1 through code 108.
        val isGlobalKey = currentTheme?.customKey?.id == -10
        if (isGlobalKey) {
            updateThemeProperty(103, 10000)
            updateThemeProperty(108, -1)
        }

        currentTheme?.themeSourceType = themeType
        // A themeType of 1 selects the dark keyboard style. Every other value, including 0 and 2,
        // selects the light one.
        currentTheme?.themeStyle = if (themeType == 1) {
            R.style.KeyboardTheme_LXX_Dark
        } else {
            R.style.KeyboardTheme_LXX_Light
        }

        val textColorId = currentTheme?.themeTextColor?.id
        // The text colour follows the background only while its id is -1, 1 or 2. Type 1 sets id 1
        // and colorType 1, and type 2 sets id 2 and colorType 2. Any other type, or a user-picked
        // colour id, is left unchanged.
        if (textColorId == -1 || textColorId == 1 || textColorId == 2) {
            when (themeType) {
                1 -> {
                    updateThemeProperty(110, 1)
                    updateThemeProperty(109, themeType)
                }
                2 -> {
                    updateThemeProperty(110, 2)
                    updateThemeProperty(109, themeType)
                }
            }
        }
    }

    /**
     * Dispatches on a numeric property code. Codes that are not handled do nothing, and so does
     * any code when the target object on currentTheme is null.
     */
    fun updateThemeProperty(propertyType: Int, value: Int) {
        when (propertyType) {
            101 -> currentTheme?.background?.brightness = value
            102 -> currentTheme?.background?.blurry = value
            103 -> {
                currentTheme?.customKey?.keyShape?.radius = value
                currentTheme?.customKey?.isUseImageKeyBg = false
            }
            104 -> {
                currentTheme?.customKey?.imageProgress = value
                // Maps a 0–100 percentage onto 0–255 with integer division, so 50 gives 127.
                val alpha = (value * 255) / 100
                currentTheme?.customKey?.alpha = alpha
            }
            108 -> currentTheme?.customKey?.id = value
            109 -> currentTheme?.themeTextColor?.colorType = value
            110 -> currentTheme?.themeTextColor?.id = value
            111 -> currentTheme?.themeTextColor?.colorValue = value
            112 -> {
                currentTheme?.customKey?.cornerProgress = value
                // Uses half of the 0–255 range, and toInt truncates. For example, 50 gives 63.75,
                // which becomes 63.
                val alpha = ((value * 255 * 0.5) / 100).toInt()
                currentTheme?.customKey?.cornerAlpha = alpha
            }
        }
    }

    /**
     * A non-null item switches the key to its image, stored by zipName, and records its id with
     * code 108. The imagePath and item pair is passed on even when selectedItem is null.
     */
    fun onKeyImageSelected(imagePath: String?, selectedItem: BgCategory?) {
        selectedItem?.let { item ->
            currentTheme?.customKey?.keyLocalPath = item.zipName
            currentTheme?.customKey?.isUseImageKeyBg = true
            updateThemeProperty(108, item.id)
        }
        (selectionLiveData as androidx.lifecycle.w_2<Pair<String?, BgCategory?>>).k(Pair(imagePath, selectedItem))
    }

    /**
     * Appends one FontItem per id, in the given order. Ids 2–10 map to fixed colour resources, and
     * any other id falls back to white. The item is marked selected when it matches the theme's
     * current text colour id.
     */
    fun addColorItems(colorItems: ArrayList<FontItem>, colorIds: IntArray) {
        for (colorId in colorIds) {
            val isSelected = currentTheme != null && currentTheme?.themeTextColor != null && currentTheme?.themeTextColor?.id == colorId
            val colorResId = when (colorId) {
                2 -> R.color.black
                3 -> R.color.color_FF5A5A
                4 -> R.color.color_FFAE61
                5 -> R.color.color_FFEA79
                6 -> R.color.color_7AFFAF
                7 -> R.color.color_84FFE9
                8 -> R.color.color_6FB1FF
                9 -> R.color.color_644AFF
                10 -> R.color.color_FF4A96
                else -> R.color.white
            }
            colorItems.add(
                FontItem(colorId, 2, 0, colorId, colorResId, isSelected)
            )
        }
    }

    val instanceFactory by lazy(InstanceFactory(2))

    /**
     * False when currentTheme or its customKey is null, so no entry appears selected without a
     * theme.
     */
    fun hasCustomKey(id: Int): Boolean {
        return currentTheme != null && currentTheme?.customKey != null && currentTheme?.customKey?.id == id
    }

    /**
     * Follows the same restore-then-download pattern as loadBackgroundData, using the "key_path"
     * key and the "keyconfig" file.
     */
    fun loadKeyData(context: Context?, onDone: () -> Unit) {
        if (restored) {
            val cachedPath = savedStateHandle.get<String>("key_path")
            if (cachedPath != null && cachedPath.isNotBlank()) {
                onLoadKeysDataComplete(true, cachedPath, onDone)
                return
            }
        }
        val callbackCompat = MultiCallback(5, this, onDone)
        val configCallback = ConfigPathCallback(context, "keyconfig", callbackCompat)
        FontDownloadChain.lazyDefault.value
            .download(context!!, "configs", "keyconfig", "", configCallback)
    }

    /**
     * Parsing and emitting run inside viewModelScope. onDone is called outside the coroutine in
     * both branches.
     */
    fun onLoadKeysDataComplete(
        success: Boolean,
        keyDataPath: String?,
        onDone: () -> Unit
    ) {
        if (success) {
            viewModelScope.launch {
                var jsonString: String? = ""
                if (keyDataPath != null) {
                    try {
                        jsonString = TextFiles.readText(keyDataPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                var keys: List<BgCategory>? = null
                if (jsonString != null) {
                    try {
                        // The file must be a JSON object with a "keysData" array. A null path
                        // leaves an empty string, and any parse error leaves keys null, which
                        // leads to EmptyBackgroundState.
                        val jsonArray = JSONObject(jsonString).getJSONArray("keysData")
                        val parsed = ArrayList<BgCategory>()
                        for (i in 0 until jsonArray.length()) {
                            val keyJson = jsonArray.optJSONObject(i)
                            val configVersion = keyJson.optInt("configVersion")
                            val coverUrl = keyJson.optString("coverUrl")
                            val id = keyJson.optInt("id")
                            val isNew = keyJson.optBoolean("isNew")
                            val priority = keyJson.optInt("priority")
                            val resourceUrl = keyJson.optString("resourceUrl")
                            val version = keyJson.optInt("version")
                            val keyThemeType = keyJson.optInt("keyThemeType")
                            val zipName = keyJson.optString("zipName")
                            parsed.add(
                                BgCategory(
                                    configVersion, coverUrl, id, isNew, priority, resourceUrl, version, 4, 0, 0,
                                    keyThemeType, false, zipName
                                )
                            )
                        }
                        keys = parsed
                    } catch (e: Exception) {
                        e.message
                    }
                }

                val state: BackgroundState<ArrayList<BgCategory>>
                if (keys != null) {
                    // The loaded list is built in order: a header, the default key with id -1,
                    // four preset shapes, a second header, and then the downloaded keys.
                    val radii = floatArrayOf(4.0f, 8.0f, 12.0f, 18.0f)
                    val items = ArrayList<BgCategory>()
                    items.add(BgCategory(0, "", 0, false, 0, "", 0, 1, 1, 0, 0, false, null))
                    items.add(BgCategory(0, "", -1, false, 0, "", 0, 5, 0, 10000, 0, hasCustomKey(-1), null))
                    // Preset shape keys use the ids -5 to -2
                    for ((index, radius) in radii.withIndex()) {
                        // Index 0 gives id -5 with radius 4, and index 3 gives id -2 with radius
                        // 18. These are matched against customKey.id to restore the selection.
                        val keyId = index - 5
                        val selected = hasCustomKey(keyId)
                        items.add(BgCategory(0, "", keyId, false, 0, "", 0, 2, 0, radius.toInt(), 0, selected, null))
                    }
                    items.add(BgCategory(0, "", 0, false, 0, "", 0, 1, 2, 0, 0, false, null))
                    for (key in keys) {
                        // Selection is recomputed from the current theme, overwriting whatever was
                        // parsed.
                        key.selected = hasCustomKey(key.id)
                        items.add(key)
                    }
                    state = BackgroundState.LoadedBackgroundState(items)
                } else {
                    state = BackgroundState.EmptyBackgroundState()
                }
                keysStateFlow.emit(state)
            }
            onDone()
        } else {
            viewModelScope.launch {
                keysStateFlow.emit(BackgroundState.EmptyBackgroundState())
            }
            onDone()
        }
    }

    /**
     * Builds a path for each of the ten key icons under keyDataPath. Every icon that decodes is
     * cached under imagePath followed by the icon name, for example imagePath + "enter". Icons
     * that fail to decode are skipped without error.
     */
    fun saveKeyBitmaps(keyDataPath: String?, context: Context?, imagePath: String?) {
        val modifiedPath = keyDataPath + File.separator

        val bitmapMap = HashMap<String, String>().apply {
            put("delete", modifiedPath + "delete")
            put("shift", modifiedPath + "shift")
            put("number", modifiedPath + "number")
            put("share", modifiedPath + "share")
            put("punctuation", modifiedPath + "punctuation")
            put("space", modifiedPath + "space")
            put("setting", modifiedPath + "setting")
            put("global", modifiedPath + "global")
            put("enter", modifiedPath + "enter")
            put("key", modifiedPath + "key")
        }

        for (entry in bitmapMap.entries) {
            val iconName = entry.key
            val bitmapPath = entry.value
            val bitmap = BackgroundUtils.decodeBitmap(context, bitmapPath)
            if (bitmap != null) {
                val cacheKey = imagePath + iconName
                bitmap.width
                bitmap.height
                BitmapCache.saveBitmapToCache(context, bitmap, cacheKey)
            }
        }
    }
}
