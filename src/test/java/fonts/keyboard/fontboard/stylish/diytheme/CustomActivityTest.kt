package fonts.keyboard.fontboard.stylish.diytheme

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.SeekBar
import app.ui.actions.SaveDialogFragment
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.LocalFileServer
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.awaitTrue
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeViewModel
import fonts.keyboard.fontboard.stylish.preview.TransparentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import ui.viewholder.CategoryPhotoViewHolder

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class CustomActivityTest {
    private fun editor(): CustomActivity {
        // What FontsKeyboardApp holds for the session tracker and the blur
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(CustomActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val server = LocalFileServer()
    private var serving = false

    @After
    fun stopServer() {
        if (serving) server.stop()
    }

    /** Serves a config where the editor fetches it from the file host. */
    private fun serveConfig(name: String, body: String) {
        server.files["/appself/fonts.keyboard.fontboard.stylish/configs/$name"] = body
        server.start()
        serving = true
    }

    /** The editor once its key page has come from the key config the file host serves. */
    private fun keyPage(config: String = """{"keysData":[]}"""): CustomActivity {
        serveConfig("keyconfig", config)
        return editor().also { editor -> waitFor { editor.keyAdapter != null } }
    }

    /** What a view draws, at its own size. */
    private fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) }

    /** Lets the editor's downloads (on their own threads) come back to the main thread. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }

    /** A text colour pick goes into the edited theme, Save previews it, and applying saves it to My Themes. */
    @Test
    fun colourPickSavePreviewAndApplyStoresTheTheme() {
        val editor = editor()
        val colours = editor.fontAdapter!!
        val red = colours.items.first { it.id == 3 }
        colours.listener!!.onFontSelected(red)
        assertEquals(3, editor.viewModel.currentTheme!!.themeTextColor!!.id)
        // Only the picked colour's cell shows its ring (the selection group held no view)
        val ringed = colours.items.indices.filter { i ->
            val cell = colours.createViewHolder(FrameLayout(editor), colours.getItemViewType(i)).also { colours.bindViewHolder(it, i) }
            cell.itemView.findViewById<View>(R.id.font_color_ring)?.visibility == View.VISIBLE
        }
        assertEquals(listOf(colours.items.indexOf(red)), ringed)

        editor.findViewById<View>(R.id.tv_custom_save).performClick()
        idle()
        val preview = shadowOf(editor).nextStartedActivity
        assertEquals(TransparentActivity::class.java.name, preview.component!!.className)

        // Applying in the preview runs the callback the editor registered
        ThemeActionRegistry.callbacks["custom_theme"]!!.invoke(TransparentActivity.pendingTheme!!)
        val saved = ThemeStorage.getThemeList(RuntimeEnvironment.getApplication())
        assertTrue(saved.first().themeTextColor!!.id == 3)
    }

    /**
     * Background page: the editor fetches the background config from the file host (its images
     * already in the app's cache, so no image is fetched) and shows its default pick; a photo of the
     * "choose" row is picked, shown, and blurred and brightened into the theme.
     */
    @Test
    fun backgroundPickWithBlurAndBrightnessGoesIntoTheTheme() {
        serveConfig("backgroundconfig", """[{"isTop":true,"name":"top","resources":[{"id":1,"imageUrl":"cached","imageName":"1.png","themeBaseType":2}]},
            {"name":"Nature","categories":[{"id":12,"imageUrl":"cached","imageName":"12.png","themeBaseType":1}]}]""")
        val app = RuntimeEnvironment.getApplication()
        for ((group, name) in listOf("top" to "1.png", "Nature" to "12.png")) {
            File(FileUtils.getOrCreateDir(app, "background/$group"), name).outputStream().use {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        val editor = editor()
        waitFor { editor.backgroundAdapter != null }
        val theme = editor.viewModel.currentTheme!!
        assertEquals("12", theme.background!!.id)

        val backgrounds = editor.backgroundAdapter!!
        val top = backgrounds.items.indexOfFirst { it.type == 5 }
        val chooser = backgrounds.createViewHolder(FrameLayout(editor), backgrounds.getItemViewType(top))
        backgrounds.bindViewHolder(chooser, top)
        assertEquals(1, (chooser as CategoryPhotoViewHolder).adapter.itemCount)
        val photo = backgrounds.items[top].subCategories!!.first()
        backgrounds.listener!!.onItemClick(photo, View(editor))
        idle()
        assertEquals("1", theme.background!!.id)
        assertTrue(photo.selected)
        assertFalse(backgrounds.items.first { it.id == 12 }.selected)
        assertNotNull(editor.sourceBitmap)

        editor.findViewById<SeekBar>(R.id.sb_custom_blur).progress = 40
        editor.findViewById<SeekBar>(R.id.sb_custom_brightness).progress = 70
        assertEquals(40, theme.background!!.blurry)
        assertEquals(70, theme.background!!.brightness)
    }

    /** Key page: the key config fetched from the file host fills the page; a key style and the key opacity go into the theme and the preview keyboard. */
    @Test
    fun keyStyleAndOpacityGoIntoTheTheme() {
        val editor = keyPage("""{"keysData":[{"id":7,"zipName":"k7","coverUrl":"","resourceUrl":"","keyThemeType":2},{"id":8,"zipName":"k8"}]}""")
        val keys = editor.keyAdapter!!
        keys.listener!!.onKeySelected(keys.items.first { it.id == 7 })
        val key = editor.viewModel.currentTheme!!.customKey!!
        assertEquals(7, key.id)
        assertEquals("k7", key.keyLocalPath)
        assertTrue(key.isUseImageKeyBg)
        assertTrue(editor.keyboardView!!.customUseImageBg)
        // Only the picked style's cell shows its border
        val bordered = keys.items.filter { it.viewType == 4 }.map { k ->
            val cell = keys.createViewHolder(FrameLayout(editor), 4).also { keys.bindViewHolder(it, keys.items.indexOf(k)) }
            k.id to (cell.itemView.findViewById<View>(R.id.view).visibility == View.VISIBLE)
        }
        assertEquals(listOf(7 to true, 8 to false), bordered)

        editor.findViewById<SeekBar>(R.id.sb_custom_key_opacity).progress = 50
        assertEquals(127, key.alpha)
    }

    /** Key page, key shapes: each sample shows on its card, and a picked shape marks only its own cell. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun keyShapesShowAndOnlyThePickedOneIsMarked() {
        val editor = keyPage()
        val keys = editor.keyAdapter!!
        val shapes = keys.items.indices.filter { keys.items[it].viewType == 2 || keys.items[it].viewType == 5 }
        fun cell(i: Int) = keys.createViewHolder(FrameLayout(editor), keys.items[i].viewType).also {
            keys.bindViewHolder(it, i)
            editor.addContentView(it.itemView, ViewGroup.LayoutParams(240, 192))
            idle()
        }
        val shape = cell(shapes.first { keys.items[it].viewType == 2 }).itemView
        val bitmap = drawn(shape)
        val card = shape.findViewById<View>(R.id.group_background)
        val sample = shape.findViewById<View>(R.id.view_background)
        val sampleColour = bitmap.getPixel(card.left + sample.width / 2, card.top + sample.height / 2)
        val cardColour = bitmap.getPixel(card.right - 4, card.bottom - 4)
        assertTrue(sampleColour != cardColour)

        cell(shapes[2]).itemView.findViewById<View>(R.id.group_background).performClick()
        idle()
        val marked = shapes.filter { i ->
            val view = cell(i).itemView
            view.findViewById<View>(if (keys.items[i].viewType == 2) R.id.view_background_color else R.id.view).visibility == View.VISIBLE
        }
        assertEquals(listOf(shapes[2]), marked)
        assertEquals(keys.items[shapes[2]].corner, editor.viewModel.currentTheme!!.customKey!!.keyShape.radius)
    }

    /** Key page: the preview keyboard shows the key opacity and a preset shape's corner picked in the editor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun previewKeysTakeTheOpacityAndShapePicked() {
        val editor = keyPage()
        val preview = editor.keyboardView!!
        val key = preview.keyboard!!.keys.first { it.code == 'a'.code }
        fun pixel(x: Int, y: Int) = drawn(preview).getPixel(x, y)
        val inside = pixel(key.x + 2, key.y + key.height / 2)
        editor.findViewById<SeekBar>(R.id.sb_custom_key_opacity).progress = 30
        assertTrue(inside != pixel(key.x + 2, key.y + key.height / 2))

        val keys = editor.keyAdapter!!
        val corner = (key.height * 0.07f).toInt()
        shadowOf(preview).clearWasInvalidated()
        keys.listener!!.onKeySelected(keys.items.first { it.id == -2 })
        assertTrue(shadowOf(preview).wasInvalidated())
        assertEquals(0, pixel(key.x + corner, key.y + corner))
        keys.listener!!.onKeySelected(keys.items.first { it.id == -5 })
        assertTrue(pixel(key.x + corner, key.y + corner) != 0)
    }

    /** Leaving asks whether to save: Save opens the theme preview, Discard closes the editor. */
    @Test
    fun leavingAsksSaveOrDiscard() {
        fun leave(choice: Int): CustomActivity {
            val editor = editor()
            editor.findViewById<View>(R.id.tv_custom_back).performClick()
            idle()
            val dialog = editor.supportFragmentManager.findFragmentByTag("save_theme") as SaveDialogFragment
            dialog.requireView().findViewById<View>(choice).performClick()
            idle()
            return editor
        }
        val saving = leave(R.id.tv_save)
        assertEquals(TransparentActivity::class.java.name, shadowOf(saving).nextStartedActivity.component!!.className)
        assertFalse(saving.isFinishing)
        assertTrue(leave(R.id.tv_discard).isFinishing)
    }

    /** The editor's banner row shows the ad its banner manager loads. */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun editorShowsItsBanner() {
        val editor = editor()
        idle()
        val row = editor.findViewById<ViewGroup>(R.id.ad_layout)
        assertEquals("Ad", (row.getChildAt(0) as TextView).text.toString())
    }

    /**
     * Two themes made in the editor get ids of their own; editing one (the edit extra My Themes
     * passes) replaces it in place under its id, and deleting the other in My Themes leaves the edited one.
     */
    @Test
    fun madeThemesKeepTheirIdsThroughEditAndDelete() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.appContext = app
        fun make(intent: Intent, colour: Int) {
            val editor = Robolectric.buildActivity(CustomActivity::class.java, intent).setup().get()
            val colours = editor.fontAdapter!!
            colours.listener!!.onFontSelected(colours.items.first { it.id == colour })
            editor.findViewById<View>(R.id.tv_custom_save).performClick()
            idle()
            ThemeActionRegistry.callbacks["custom_theme"]!!.invoke(TransparentActivity.pendingTheme!!)
        }
        make(Intent(app, CustomActivity::class.java), 7)
        make(Intent(app, CustomActivity::class.java), 3)
        val made = ThemeStorage.getThemeList(app)
        assertEquals(listOf(3, 7), made.map { it.themeTextColor!!.id })
        assertTrue(made[0].id.isNotEmpty() && made[0].id != made[1].id)

        make(Intent(app, CustomActivity::class.java).putExtra("edit_custom_theme", made[1]), 5)
        assertEquals(made.map { it.id }, ThemeStorage.getThemeList(app).map { it.id })
        MyThemeViewModel(app).deleteCustomTheme(made[0].id)
        awaitTrue { ThemeStorage.getThemeList(app).size == 1 }
        val saved = ThemeStorage.getThemeList(app).single()
        assertEquals(made[1].id, saved.id)
        assertEquals(5, saved.themeTextColor!!.id)
    }
}
