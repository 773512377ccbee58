/*
 * Shows two wheel pickers for choosing a translation's source and target languages, filled from
 * LocaleUtils.getLanguageList with an extra "auto" entry leading the source list. initViews builds the
 * lists and click handlers, so it must run before refreshData. refreshData labels every code in
 * the current app language and preselects the languages that the sourceLang and targetLang
 * callbacks report. Confirming passes the chosen codes, wrapped in Language, to onPickerConfirm,
 * and the switch button swaps the two selections.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.util.Locale

@Keep
class TranslationPickerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePickerView(context, attributeSet, defStyleAttr) {

    private lateinit var mNpvSourceLanguages: NumberPickerView
    private lateinit var mNpvTargetLanguages: NumberPickerView
    private lateinit var mIvSwitch: View

    private lateinit var mSourceLanguages: MutableList<String>
    private lateinit var mTargetLanguages: MutableList<String>
    private var mCurLocale: Locale? = null
    private lateinit var mVBg: View

    /**
     * Receives the chosen source and target, and the source code may be "auto".
     */
    var onPickerConfirm: ((Language, Language) -> Unit)? = null
    /**
     * Queried only by refreshData to preselect the wheels; a null result or an unlisted code falls
     * back to "auto" for the source and "en" for the target.
     */
    var sourceLang: (() -> Language?)? = null
    var targetLang: (() -> Language?)? = null

    private fun initPickerView() {
        mNpvSourceLanguages = mContentView.findViewById(R.id.npv_source_languages)
        mNpvTargetLanguages = mContentView.findViewById(R.id.npv_target_languages)
        mIvSwitch = mContentView.findViewById(R.id.iv_switch)

        mSourceLanguages = ArrayList()
        mTargetLanguages = ArrayList()
        val languages = LocaleUtils.getLanguageList()
        mSourceLanguages.add("auto")
        mSourceLanguages.addAll(languages)
        mTargetLanguages.addAll(languages)
        setOnClickListener { }
        mBtnPickerConfirm.setOnClickListener { onPickerClick(this, it) }
        mIvSwitch.setOnClickListener { onPanelClick(this, it) }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_translation_picker
    }

    override fun initViews() {
        setContentView()
        mTvPickerTitle.text = resources.getString(R.string.source_translation)
        initPickerView()
    }

    fun refreshData() {
        val lang = LocaleUtils.getLanguageCode(context)
        // Returns early while the app language is unchanged, so the wheels keep the user's picks
        // and the callbacks are not re-read until the language changes.
        if (mCurLocale != null) {
            if (mCurLocale!!.language == lang) {
                return
            }
        }
        val locale = Locale(lang)
        mCurLocale = locale
        val tFrom = mSourceLanguages.map {
            if(it == "auto") {
                context.getString(R.string.detect_language)
            } else {
                // A code such as "pt-BR" becomes a language and a country, so the shown name
                // includes the region, while plain codes use the language alone.
                val la = it.split("-")
                if (la.size > 1) {
                    Locale(la[0], la[1]).getDisplayName(locale)
                } else {
                    Locale(it).getDisplayName(locale)
                }
            }
        }.toTypedArray()
        mNpvSourceLanguages.displayedValues = tFrom
        mNpvSourceLanguages.minValue = 0
        mNpvSourceLanguages.maxValue = mSourceLanguages.size - 1

        val tTo = mTargetLanguages.map {
            val la = it.split("-")
            if (la.size > 1) {
                Locale(la[0], la[1]).getDisplayName(locale)
            } else {
                Locale(it).getDisplayName(locale)
            }
        }.toTypedArray()
        mNpvTargetLanguages.displayedValues = tTo
        mNpvTargetLanguages.maxValue = 0
        mNpvTargetLanguages.maxValue = mTargetLanguages.size - 1
        val sourceCode = sourceLang?.invoke()?.code?: "auto"
        var lineupIndex = mSourceLanguages.indexOf(sourceCode)
        val double = targetLang?.invoke()?.code?: "en"
        var doubleIndex = mTargetLanguages.indexOf(double)
        if (lineupIndex < 0) {
            lineupIndex = mSourceLanguages.indexOf("auto")
        }
        mNpvSourceLanguages.value = lineupIndex
        if (doubleIndex < 0) {
            doubleIndex = mTargetLanguages.indexOf("en")
        }
        mNpvTargetLanguages.value = doubleIndex
    }

    companion object {
        /** The confirm button: hands the two picked languages to onPickerConfirm. */
        @JvmStatic
        fun onPickerClick(picker: TranslationPickerView, v: View) {
            // Wheel values are indices into the code lists, so index 0 of the source wheel yields
            // Language("auto").
            val sourceLang = Language(picker.mSourceLanguages[picker.mNpvSourceLanguages.value])
            val targetLang = Language(picker.mTargetLanguages[picker.mNpvTargetLanguages.value])
            picker.onPickerConfirm?.invoke(sourceLang, targetLang)
        }

        /** The switch button: swaps the two selections. */
        @JvmStatic
        fun onPanelClick(picker: TranslationPickerView, v: View) {
            // The source list starts with "auto", so its indices are one ahead of the target list
            val tl = picker.mNpvTargetLanguages.value + 1
            // When the source shows "auto" (index 0), the target goes to index 0; for example,
            // source 3 and target 1 swap to source 2 and target 2.
            val nl = if (picker.mNpvSourceLanguages.value - 1 == -1) 0 else (picker.mNpvSourceLanguages.value - 1)
            picker.mNpvSourceLanguages.value = tl
            picker.mNpvTargetLanguages.value = nl
        }
    }
}
