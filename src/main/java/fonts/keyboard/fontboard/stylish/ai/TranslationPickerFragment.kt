/*
 * Shows a dialog with two wheel pickers for choosing a translation source and target language,
 * where the source list starts with an "auto" entry. initContent fills both lists from LocaleUtils
 * and wires the confirm and swap controls. It labels each code in the app's chosen language. The
 * labels and the starting rows are rebuilt only when that language differs from currentLocale.
 * initialSourceCode and initialTargetCode must be set before initContent runs to preselect rows,
 * and a saved flag closes a recreated dialog (its host opens a fresh one with the saved picks).
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Bundle
import android.view.View

import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LanguageUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import app.ads.loader.ActionClickDispatcher
import app.ads.loader.ViewClickDispatcher

import java.util.ArrayList
import java.util.Locale

class TranslationPickerFragment : AiPickerDialogFragment() {

    lateinit var sourceLanguages: ArrayList<String>
    lateinit var targetLanguages: ArrayList<String>
    var currentLocale: Locale? = null

    lateinit var sourceLanguagePicker: NumberPickerView
    lateinit var targetLanguagePicker: NumberPickerView

    lateinit var swapView: View

    var languageState: DispatchingFunction? = null

    var initialSourceCode: String? = null

    var initialTargetCode: String? = null

    override fun getLayoutId(): Int {
        return R.layout.view_translation_picker
    }

    override fun initContent() {
        inflateContent()

        titleView.value.text = resources.getString(R.string.language)
        sourceLanguagePicker = getContentView().findViewById(R.id.npv_source_languages)
        targetLanguagePicker = getContentView().findViewById(R.id.npv_target_languages)
        // Each wheel shows seven rows at once.
        sourceLanguagePicker.showCount = 7
        targetLanguagePicker.showCount = 7
        swapView = getContentView().findViewById(R.id.iv_switch)
        sourceLanguages = ArrayList()
        targetLanguages = ArrayList()

        val languages = LocaleUtils.getLanguageList()
        // Because "auto" comes first, source index i + 1 and target index i refer to the same
        // language.
        sourceLanguages.add("auto")
        sourceLanguages.addAll(languages)
        targetLanguages.addAll(languages)

        // The confirm button and the swap view both get this fragment with code 12, through
        // different dispatcher classes.
        confirmButton.value.setOnClickListener(ViewClickDispatcher(this, 12))
        swapView.setOnClickListener(ActionClickDispatcher(this, 12))

        val langCode = LanguageUtils.getLanguageCode(context)
        // The pickers are relabelled on the first run or when the app language changed; otherwise
        // they keep their earlier labels and values even though the lists were rebuilt.
        if (currentLocale == null || currentLocale!!.language != langCode) {
            currentLocale = Locale(langCode)
            sourceLanguagePicker.displayedValues =
                sourceLanguages.mapIndexed { index, code ->
                    if (code == "auto") {
                        getString(R.string.auto_detect)
                    } else {
                        // A code such as pt-BR becomes Locale("pt", "BR"), so the name includes
                        // the region; destructuring takes only the first two parts of a longer
                        // code.
                        code.split("-").let {
                            if (it.size > 1) {
                                val (lang, country) = it
                                Locale(lang, country).getDisplayName(currentLocale!!)
                            } else {
                                Locale(code).getDisplayName(currentLocale!!)
                            }
                        }
                    }
                }.toTypedArray()
            sourceLanguagePicker.minValue = 0
            // Setting maxValue to the last index makes each wheel row map to exactly one list
            // entry.
            sourceLanguagePicker.maxValue = sourceLanguages.size - 1

            targetLanguagePicker.displayedValues =
                targetLanguages.mapIndexed { index, code ->
                    code.split("-").let {
                        if (it.size > 1) {
                            val (lang, country) = it
                            Locale(lang, country).getDisplayName(currentLocale!!)
                        } else {
                            Locale(code).getDisplayName(currentLocale!!)
                        }
                    }
                }.toTypedArray()
            targetLanguagePicker.minValue = 0
            targetLanguagePicker.maxValue = targetLanguages.size - 1

            // An unset or unknown source code falls back to "auto", and an unset or unknown target
            // code falls back to "en".
            var index = sourceLanguages.indexOf(initialSourceCode ?: "auto")
            var index2 = targetLanguages.indexOf(initialTargetCode ?: "en")

            if (index < 0) {
                index = sourceLanguages.indexOf("auto")
            }
            sourceLanguagePicker.value = index

            if (index2 < 0) {
                index2 = targetLanguages.indexOf("en")
            }
            targetLanguagePicker.value = index2
        }
    }

    override fun inflateContent() {
        super.inflateContent()
        val paddingInPx8 = resources.getDimensionPixelSize(R.dimen.dp_8)
        // The padding is horizontal only, 8dp on each side.
        containerLayout.value.setPadding(paddingInPx8, 0, paddingInPx8, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag lets onViewCreated tell a recreated fragment from a fresh one.
        outState.putBoolean("isRestore", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRestore")) {
            // A recreated dialog has lost its callbacks, so it closes; the host reopens a fresh one.
            dismissSafely()
        }
    }
}
