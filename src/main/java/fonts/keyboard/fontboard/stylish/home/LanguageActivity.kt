/*
 * Shows a list of languages and applies the chosen one. onCreate reads whether to return to the
 * main screen, checks a slice of the stored signature against expected bytes, then runs the
 * startup guard. initData loads the current language setting and the language list into
 * LanguageAdapter. The done button finishes early when nothing new is selected; otherwise it
 * clears emoji entries, stores the language, reloads the dictionary, drops cached bitmaps by
 * prefix, refreshes app widgets, optionally starts MainActivity and finishes. Tapping the
 * background also finishes, and finish plays a slide-out animation.
 */
package fonts.keyboard.fontboard.stylish.home

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.f_2
import com.google.android.lib.core.log.file.LogWriter
import dictionary.download.DictionaryManager
import app.fonts.FontEmojiManager
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AppWidgetUpdater
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.bean.LanguageShowBean
import fonts.keyboard.fontboard.stylish.view.CustomRecyclerView
import integrity.IntegrityChecker
import java.util.Arrays
import kotlin.random.Random
import startup.StartupGuard
import app.util2.EntityDbHelper
import app.base.BaseClickListener
import app.base.ViewHolderBase

class LanguageActivity : ViewHolderBase() {

    lateinit var languageList: CustomRecyclerView
    lateinit var doneView: View
    lateinit var backgroundView: View
    /**
     * Language in effect when the screen opened; the done handler compares the selection against
     * it.
     */
    var currentLanguage: String? = null
    /**
     * Decides whether applying a new language also starts MainActivity; the intent extra overrides
     * the default of true.
     */
    var returnToMain: Boolean = true
    var adapter: LanguageAdapter? = null

    override fun initViews() {
        doneView = findViewById(R.id.done_tv)
        languageList = findViewById(R.id.recycler_view)
        backgroundView = findViewById(R.id.mid_back_bg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        returnToMain = intent.getBooleanExtra(EXTRA_RETURN_TO_MAIN, true)
        // Integrity check: a slice of the stored signature must match the expected bytes
        try {
            // substring(2464, 2495) takes 31 characters because the end index is exclusive. A
            // shorter signature throws, and the catch below turns that into a failure.
            val signaturePart = IntegrityChecker.readSignature(this).substring(2464, 2495)
            val actual = signaturePart.toByteArray()
            val expected = "".toByteArray()
            // The parity of the current time picks between two comparisons: a prefix compare of
            // random length, or a full Arrays.equals.
            if (System.currentTimeMillis() % 2 == 0L) {
                val random: Random = IntegrityChecker.random
                val half = actual.size / 2
                var index = 0
                // limit falls in [0, half), and the loop compares indices 0 through limit
                // inclusive.
                val limit = random.nextInt(0, half)
                var result = 0
                while (true) {
                    if (index > limit) {
                        // 134217728 is 0x8000000, so a loop that passes limit with no mismatch
                        // makes the xor zero and skips fail(). A mismatch leaves 16, whose xor is
                        // non-zero, so fail() is called.
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during the check, including an out-of-range index, is treated as a
            // failed check.
            IntegrityChecker.fail()
        }
        StartupGuard.guard(this)
    }

     override fun initData() {
         currentLanguage = LocaleUtils.getLanguageSetting(this)
         languageList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
         val list: ArrayList<LanguageShowBean?> = LocaleUtils.getLanguageList(this)
         val languageAdapter = LanguageAdapter()
         languageAdapter.languages = list
         adapter = languageAdapter
         languageList.adapter = languageAdapter

         doneView.setOnClickListener(object : View.OnClickListener {
             override fun onClick(v: View) {
                 adapter?.apply {
                     // The first item flagged selected is applied. No selection, or one with an
                     // empty languageType, just closes the screen.
                     val item = languages?.firstOrNull { it?.selected == true }
                     if (item == null || TextUtils.isEmpty(item.languageType)) {
                         finishSafely(this@LanguageActivity)
                         return
                     }
                     // Picking the language already in effect closes the screen without resetting
                     // any caches.
                     if (TextUtils.equals(currentLanguage, item.languageType)) {
                         finishSafely(this@LanguageActivity)
                         return
                     }
                     LogWriter.logActivity(
                         EntityDbHelper.decodeString("", "")+
                                 currentLanguage+ EntityDbHelper.decodeString("", "")+item.languageType
                     )
                     val emojiManager = FontEmojiManager.Holder.instance
                     // Failures while clearing emoji entries are swallowed, so the language change
                     // still goes ahead.
                     try {
                         for (entry in emojiManager.entries.values) {
                             entry.clear()
                         }
                     } catch (e: Exception) {
                     }
                     // The new language is stored before the dictionary reload, bitmap purge and
                     // widget refresh that follow it.
                     LocaleUtils.setLanguage(this@LanguageActivity, item.languageType)
                     val dictionaryDir = DictionaryManager.dictDir
                     DictionaryManager.InstanceHolder.instance.resetAndLoad(this@LanguageActivity)
                     val appWidgetManager = AppWidgetManager.getInstance(this@LanguageActivity)
                     val cache = BitmapCache.bitmapCache
                     BitmapCache.removeByPrefix(EntityDbHelper.decodeString("", ""))
                     BitmapCache.removeByPrefix(EntityDbHelper.decodeString("", ""))
                     AppWidgetUpdater(this@LanguageActivity, appWidgetManager).updateWidgets()
                     // Only when the caller asked to return to the main screen is MainActivity
                     // started, followed by the two f_2 calls.
                     if (returnToMain) {
                         MainActivity.start(this@LanguageActivity, false, null)
                         f_2.G()
                         f_2.F()
                     }
                     // Reached on every path that applies a change, whether or not MainActivity
                     // was started.
                     finishSafely(this@LanguageActivity)
                 }
             }
         })
         // Tapping the dimmed background dismisses the screen without applying the selection.
         backgroundView.setOnClickListener(object : BaseClickListener() {
             override fun onViewClick(v: View) {
                 finishSafely(this@LanguageActivity)
             }
         })

    }

    class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var languages: ArrayList<LanguageShowBean?>? = null
        override fun getItemCount(): Int {
            // A list that is still null shows an empty list rather than throwing.
            return if (languages != null) languages!!.size else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return LanguageViewHolder(
                m_2.e(parent, R.layout.item_language_layout, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as LanguageViewHolder).apply {
                val item = languages?.get(position)
                if (item != null) {
                    nameText.text =
                        if (TextUtils.isEmpty(item.languageName)) "" else item.languageName
                    statusImage.setSelected(item.selected)
                    // The listener gets the adapter and the position captured at bind time, so the
                    // position is only as current as the last bind.
                    rootView.setOnClickListener(LanguageItemClickListener(this@LanguageAdapter,
                        position))
                }
            }
        }

        class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameText: TextView = view.findViewById(R.id.name_tv)
            val statusImage: ImageView = view.findViewById(R.id.status_img)
            val rootView: View = view.findViewById(R.id.root_cs)

        }
    }

    companion object {
        @JvmField
        val EXTRA_RETURN_TO_MAIN = EntityDbHelper.decodeString("", "")

        @JvmStatic
        fun finishSafely(activity: LanguageActivity) {
            if (ViewFinder.isActivityAlive(activity)) {
                activity.finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit uses slide_out_right while the screen underneath
        // does not animate.
        overridePendingTransition(R.anim.slide_none, R.anim.slide_out_right)
    }
}
