/*
 * Lets the user pick either a language or a font, chosen by an int extra. Mode 2 shows a
 * two-column language grid with a done button; any other value shows a three-column font grid
 * inside a scroll view. bindClickListeners reads views that initViews assigns, so initViews must
 * run first. Both adapters are always built and filled, and only visibility decides which grid
 * appears. Item taps go to per-position click listeners, and onCreate runs a signing-certificate
 * check before AppChecker.check.
 */
package fonts.keyboard.fontboard.stylish.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.media3.common.m_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewHolderBase
import app.checker.AppChecker
import app.fonts.FontEmojiManager
import app.integrity.SignatureVerifier
import app.listener.ColorResolver
import app.strings.DefaultStrings
import app.ui.actions.PrimaryClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.home.bean.LanguageShowBean
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean
import fonts.keyboard.fontboard.stylish.view.CustomRecyclerView

open class SelectFontActivity : ViewHolderBase() {

    lateinit var fontRecyclerView: CustomRecyclerView
    lateinit var languageRecyclerView: CustomRecyclerView
    lateinit var titleTv: TextView
    lateinit var backImg: View
    lateinit var languageDoneTv: View
    lateinit var languageRecyclerViewBg: View
    lateinit var reminderTv: TextView
    lateinit var fontsScrollView: NestedScrollView

    /**
     * Defaults to 1. Only the value 2 switches the screen to the language grid.
     */
    var fontType = 1
    /**
     * Filled in bindClickListeners from the stored language setting.
     */
    var currentLanguage: String? = null


    lateinit var fontAdapter: FontAdapter
    lateinit var languageAdapter: LanguageAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_select_font_layout
    }

    override fun initViews() {
        fontRecyclerView = findViewById(R.id.font_recycler_view)
        languageRecyclerViewBg = findViewById(R.id.language_recycler_view_bg)
        languageRecyclerView = findViewById(R.id.language_recycler_view)
        titleTv = findViewById(R.id.title)
        backImg = findViewById(R.id.back_img)
        reminderTv = findViewById(R.id.reminder)
        fontsScrollView = findViewById(R.id.fonts_ns)
        languageDoneTv = findViewById(R.id.language_done_tv)
    }

    override fun bindClickListeners() {
        // If the extra is missing the value is 1, so the font grid is shown.
        fontType = intent.getIntExtra(EXTRA_KEY, 1)
        reminderTv.text = getString(2132017799, getString(2132017798))
        // Mode 2 hides the font scroll view and shows the language grid, its background and the
        // done button. Any other mode shows the reverse.
        if (fontType == 2) {
            languageRecyclerView.visibility = View.VISIBLE
            languageRecyclerViewBg.visibility = View.VISIBLE
            titleTv.text = getString(2132017464)
            fontsScrollView.visibility = View.GONE
            languageDoneTv.visibility = View.VISIBLE
        } else {
            fontsScrollView.visibility = View.VISIBLE
            titleTv.text = getString(2132017206)
            languageRecyclerView.visibility = View.GONE
            languageRecyclerViewBg.visibility = View.GONE
            languageDoneTv.visibility = View.GONE
        }
        backImg.setOnClickListener(PrimaryClickListener(this, 5))
        languageDoneTv.setOnClickListener(FontSaveClickListener(this))

        // FontAdapter's init dereferences this list with !!, so a null result would throw when the
        // adapter is created.
        val fontShowBeans = FontEmojiManager.Holder.INSTANCE.getFontsForLanguage(this)
        fontAdapter = FontAdapter(fontShowBeans as ArrayList<FontShowBean>?)

        // The font grid uses three columns and the language grid below uses two.
        fontRecyclerView.layoutManager = GridLayoutManager(this, 3)
        fontRecyclerView.adapter = fontAdapter

        currentLanguage = LocaleUtils.getLanguageSetting(this)
        val languageShowBeans = LocaleUtils.getLanguageList(this)
        languageAdapter = LanguageAdapter()
        // The list is set before the adapter is attached, so the first layout pass already sees
        // every item.
        languageAdapter.languages = languageShowBeans

        languageRecyclerView.layoutManager = GridLayoutManager(this, 2)
        languageRecyclerView.adapter = languageAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Compares part of the signing certificate, either a random-length prefix or the whole part
        try {
            // The slice is 31 characters, from 1844 up to 1875. An even millisecond compares a
            // random-length prefix and an odd one compares the whole slice. Any exception,
            // including a string that is too short, also calls fail.
            val signature = SignatureVerifier.getSignature(this).substring(1844, 1875)
            val actual = signature.toByteArray()
            val expected = "".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureVerifier.random.nextInt(0, actual.size / 2)
                var matched = true
                for (index in 0..end) {
                    if (actual[index] != expected[index]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureVerifier.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }
        // Runs only after the certificate check has finished.
        AppChecker.check(this)
    }

    /**
     * Back is routed through closeWithAnimation, so the slide transition also applies to the back
     * button.
     */
    override fun onBackPressed() {
        closeWithAnimation()
    }

    fun closeWithAnimation() {
        finish()
        // This is called right after finish so the slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_bottom)
    }

    inner class FontAdapter(val fontItems: ArrayList<FontShowBean>?) : RecyclerView.Adapter<FontAdapter.FontViewHolder>() {


        /**
         * Holds the index of the first bean marked selected, or 0 if none is selected. Example:
         * selected flags [false, true, true] give 1.
         */
        var selectedPosition = 0

        fun getActivity() = this@SelectFontActivity

        init {
            selectedPosition = 0
            val size = fontItems!!.size
            for (i in 0 until size) {
                val bean = fontItems[i]
                // Null entries are skipped during the scan.
                if (bean != null && bean.selected) {
                    selectedPosition = i
                    break
                }
            }
        }

        /**
         * A bean's showType becomes the view type, and a null bean gives 0. onCreateViewHolder
         * ignores the type, so every row uses the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            val FontShowBean = fontItems?.get(position)
            return FontShowBean?.showType ?: 0
        }

        override fun getItemCount(): Int {
            return fontItems?.size ?: 0
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FontViewHolder {
            val view = m_2.e(viewGroup, R.layout.item_select_font_layout, viewGroup, false)
            val viewHolder = FontViewHolder(view)
            viewHolder.nameText = view.findViewById(R.id.font_tv)
            viewHolder.backgroundView = view.findViewById(R.id.font_tv_bg)
            return viewHolder
        }

        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            val font = fontItems!![position]
            holder.nameText.text = font.font.fontName
            val selected = font.selected
            // Selected items get white text and others black. The background's selected state
            // below mirrors this, so its state-dependent drawable matches.
            holder.nameText.setTextColor(if (selected) ColorResolver.getColor(holder.nameText.context, R.color.white) else ColorResolver.getColor(holder.nameText.context, R.color.black))
            val isSelected = font.selected
            holder.backgroundView.isSelected = isSelected
            holder.nameText.context

            // Compound drawables are cleared on every bind, so a reused holder carries none over.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            // Each bind makes a fresh listener that captures this bean and its current position.
            holder.nameText.setOnClickListener(FontItemClickListener(this, font, position))
        }

        /**
         * An inner class; onCreateViewHolder sets its lateinit views right after construction,
         * before any bind.
         */
        inner class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var nameText: TextView
            lateinit var backgroundView: View
        }
    }

    class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

        /**
         * Stays null until bindClickListeners assigns it. While it is null, getItemCount reports 0
         * rows.
         */
        var languages: ArrayList<LanguageShowBean?>? = null


        override fun getItemCount(): Int {
            return languages?.size ?: 0
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = m_2.e(viewGroup, R.layout.item_select_font_language_layout, viewGroup, false)
            val viewHolder = LanguageViewHolder(view)
            viewHolder.nameText = view.findViewById(R.id.name_tv)
            return viewHolder
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val language = languages?.get(position)
            // A null entry sets nothing, so the reused holder keeps whatever text and listener it
            // had before.
            language?.let { lang ->
                val languageName = lang.getLanguageName()
                // An empty or null name is shown as blank text.
                val name = if (TextUtils.isEmpty(languageName)) "" else languageName
                holder.nameText.text = name
                val selected = lang.selected
                holder.nameText.isSelected = selected
                holder.nameText.setTextColor(if (lang.selected) ColorResolver.getColor(holder.nameText.context, R.color.white) else ColorResolver.getColor(holder.nameText.context, R.color.black))
                // The listener gets this adapter and the position, so it can change selection
                // within this adapter's list.
                holder.nameText.setOnClickListener(FontItemClickListener2(this, position))
            }
        }

        inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var nameText: TextView
        }
    }

    companion object {

        /**
         * getIntExtra reads fontType under this key, so callers must put the mode under the same
         * key.
         */
        @JvmField
        val EXTRA_KEY = DefaultStrings.getString("", "")
    }
}
