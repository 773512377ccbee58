/*
 * Shows a grammar-revision result as the original text with clickable spans marking each inserted,
 * replaced or deleted word, plus a horizontal list with one card per change inside a fixed,
 * expanded bottom sheet. On a fresh start and in onNewIntent, data comes from the
 * AutoCorrectSettings cache through loadFromSharedCache. After recreation it comes from the bundle
 * strings plus the companion's pendingText and pendingEntries, which onSaveInstanceState fills.
 * The clickableSpans list runs parallel to viewModel.grammarChanges, so the card at position n
 * finds its word through span n. Accept and dismiss on a card rewrite highlightedText through
 * ViewUtils, reset the text view, rebind every card and refresh the count badge.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import adtracking.AdTracker
import app.base.ViewHolderBase
import settings.AutoCorrectSettings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import screen.ScreenSetup
import java.util.ArrayList

class GrammarReviseActivity : ViewHolderBase() {

    private val applyButton by lazy { findViewById<View>(fonts.keyboard.fontboard.stylish.R.id.iv_revise_apply) }
    private val reviseCopyView by lazy { findViewById<View>(fonts.keyboard.fontboard.stylish.R.id.iv_revise_copy) }
    val recyclerView by lazy { findViewById<RecyclerView>(fonts.keyboard.fontboard.stylish.R.id.rv_corrections) }
    private val itemSpacing by lazy { resources.getDimensionPixelSize(fonts.keyboard.fontboard.stylish.R.dimen.dp_4) }
    private val itemDecoration by lazy { EdgeSpacingDecoration(this, itemSpacing) }
    private var snapHelper: androidx.recyclerview.widget.LinearSnapHelper? = null
    val viewModel: GrammarState by viewModels()
    private var correctionAdapter: CorrectionAdapter? = null
    val resultTextView by lazy { findViewById<TextView>(fonts.keyboard.fontboard.stylish.R.id.tv_revise_result) }
    /**
     * Holds one span per change entry, in the same order as viewModel.grammarChanges.
     * CorrectionAdapter indexes it by adapter position, so both lists must keep the same length
     * and order whenever either is rebuilt.
     */
    val clickableSpans = ArrayList<ClickableSpan>()
    private var scrollListener: ScrollIdleListener? = null
    val bottomSheetBehavior by lazy { BottomSheetBehavior.from(findViewById<View>(fonts.keyboard.fontboard.stylish.R.id.sheet)) }
    private val floatingReviseCountView by lazy { findViewById<TextView>(fonts.keyboard.fontboard.stylish.R.id.tv_revise_count) }
    private val dismissButton by lazy { findViewById<View>(fonts.keyboard.fontboard.stylish.R.id.v_dismiss_toast) }
    private val closeButton by lazy { findViewById<View>(fonts.keyboard.fontboard.stylish.R.id.iv_close) }
    val handler by lazy { Handler(Looper.getMainLooper()) }
    private var sheetCallback: GrammarReviseSheetCallback? = null
    private var pendingIndex: Int = -1
    /**
     * Comes from the "key_from" extra on a fresh load or from the bundle on restore, and is
     * written back in onSaveInstanceState.
     */
    private var fromSource: String? = null

    companion object {
        /**
         * These static holders carry the change list and the spanned text across recreation, since
         * neither is put in the bundle. onSaveInstanceState sets them, and onCreate copies them
         * and then nulls them, so each saved value is used only once.
         */
        @JvmField
        var pendingEntries: ArrayList<GrammarChangeEntry>? = null
        @JvmField
        var pendingText: Spannable? = null

        /**
         * Updates the badge right away. When there is at least one real correction, it posts a
         * second refresh on the recycler view 50 ms later, so the count is read again after the
         * list and text have had time to change.
         */
        @JvmStatic
        fun scheduleScrollRefresh(host: GrammarReviseActivity) {
            host.refreshCountBadge()
            if (host.countCorrections() != 0) {
                host.recyclerView.postDelayed({
                    refresh(host, false)
                }, 50L)
            }
        }

        /**
         * Only re-reads the correction count into the badge; the postDelay flag does not change
         * what happens.
         */
        fun refresh(host: GrammarReviseActivity, postDelay: Boolean) {
            host.refreshCountBadge()
        }
    }

    override fun initData() {}

    override fun layoutResId(): Int = fonts.keyboard.fontboard.stylish.R.layout.activity_grammar_revise

    /**
     * The view model is filled before super.onCreate runs, so anything the base class does during
     * that call already sees the restored or cached data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            fromSource = savedInstanceState.getString("key_from")
            viewModel.originalText = savedInstanceState.getString("input_text_normal") ?: ""
            viewModel.resultText = savedInstanceState.getString("result_text") ?: ""
            clickableSpans.clear()
            // Rebuild the saved text with fresh span instances bound to this activity
            val ssb = if (pendingText != null) {
                val newSpannable = SpannableStringBuilder(pendingText!!.toString())
                pendingText!!.getSpans(0, pendingText!!.length, ClickableSpan::class.java).forEach { span ->
                    val start = pendingText!!.getSpanStart(span)
                    val end = pendingText!!.getSpanEnd(span)
                    when (span) {
                        is InsertedWordSpan -> {
                            val span2 = InsertedWordSpan()
                            newSpannable.setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            clickableSpans.add(span2)
                        }
                        is DeletedWordSpan -> {
                            val span2 = DeletedWordSpan()
                            newSpannable.setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            clickableSpans.add(span2)
                        }
                        is ReplacedWordSpan -> {
                            val span2 = ReplacedWordSpan()
                            newSpannable.setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            clickableSpans.add(span2)
                        }
                    }
                }
                newSpannable
            } else {
                SpannableStringBuilder()
            }
            viewModel.highlightedText = ssb
            // With no saved entries the list is empty, so the adapter shows no cards and the badge
            // reads 0.
            viewModel.grammarChanges = pendingEntries ?: ArrayList()
            pendingText = null
            pendingEntries = null
        } else {
            // A fresh start reads the shared cache, which also clears it.
            loadFromSharedCache()
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Undoes what setUp registered: the scroll listener, the sheet callback (the same stored
     * instance is needed to remove it) and the item decoration. It also drops pending handler
     * posts such as the copy toast.
     */
    override fun onDestroy() {
        super.onDestroy()
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        val cb = sheetCallback
        if (cb != null) {
            bottomSheetBehavior.removeBottomSheetCallback(cb)
        }

        recyclerView?.removeItemDecoration(itemDecoration)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A reused instance reloads from the cache, shows the new text, rebinds all cards, jumps to
     * the first card, refreshes the badge and forces the sheet open again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadFromSharedCache()
        resultTextView.text = viewModel.highlightedText
        correctionAdapter?.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
        scheduleScrollRefresh(this)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onResume() {
        super.onResume()
        // The function use is reported only while the sheet is expanded; setUp always expands it
        // and makes it non-draggable.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            reportAiFunction()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key_from", fromSource)
        outState.putString("input_text_normal", viewModel.originalText)
        outState.putString("result_text", viewModel.resultText)
        // The cast needs the text view to hold a Spannable, which holds because it is only ever
        // given viewModel.highlightedText.
        resultTextView.text.also {
            pendingText = it as Spannable
        }
        pendingEntries = viewModel.grammarChanges
    }

    override fun onStart() {
        super.onStart()
        kotlin.reflect.o_2.M(this, "ai_function", "revise")
    }

    @SuppressLint("CommitTransaction")
    override fun setUp() {
        AdTracker.init(this)
        ScreenSetup.apply(this)
        // One shared movement method instance is created lazily and reused. It is what lets taps
        // on the ClickableSpans reach their onClick.
        if (ClickableLinkMovementMethod.INSTANCE == null) {
            ClickableLinkMovementMethod.INSTANCE = ClickableLinkMovementMethod()
        }
        resultTextView.movementMethod = ClickableLinkMovementMethod.INSTANCE
        // This colour shows behind a span while it is being tapped.
        resultTextView.highlightColor = resources.getColor(fonts.keyboard.fontboard.stylish.R.color.color_ff2323_20)
        resultTextView.text = viewModel.highlightedText
        refreshCountBadge()
        // Opens the result screen (AiActivity, as Close does) with "paste_result" set: it shows the
        // grammar screen with the input and the revised text, left in the store (which
        // loadFromSharedCache emptied). FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is
        // already on top instead of stacking a new one.
        applyButton.setOnClickListener({ _ ->
            AutoCorrectSettings.AutoCorrectSettingsHolder.instance.data.putAll(mapOf("ai_action" to 3,
                "input_text" to viewModel.originalText, "result_text" to (viewModel.highlightedText ?: viewModel.resultText).toString()))
            val intent = Intent(this@GrammarReviseActivity, AiActivity::class.java)
            intent.putExtra("paste_result", true)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        })
        ViewUtils.setClickListener(reviseCopyView) { _ ->
            var success = false
            androidx.room.util.f_2.x(this@GrammarReviseActivity, viewModel.resultText) { success = true }
            this@GrammarReviseActivity.handler.post {
                if (success) {
                    Toast.makeText(this@GrammarReviseActivity, fonts.keyboard.fontboard.stylish.R.string.keyboard_net_tip_copy_success, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@GrammarReviseActivity, fonts.keyboard.fontboard.stylish.R.string.keyboard_net_tip_copy_fail, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The sheet is pinned: it opens expanded and cannot be dragged or hidden. The peek height
        // of 200 is in pixels, not dp.
        bottomSheetBehavior.peekHeight = 200
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.halfExpandedRatio = 0.2f
        bottomSheetBehavior.expandedOffset = resources.getDimensionPixelSize(fonts.keyboard.fontboard.stylish.R.dimen.dp_64)
        bottomSheetBehavior.isFitToContents = true
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.skipCollapsed = false
        bottomSheetBehavior.isGestureInsetBottomIgnored = true
        // Brings AiActivity (the AI entrance screen) to the front and forwards the coming-from extra only when
        // it is non-empty. This activity is not finished.
        closeButton.setOnClickListener {
            val lastFrom = intent.extras?.getString(AiActivity.EXTRA_COMING_FROM) ?: ""
            if (!TextUtils.isEmpty(lastFrom)) {
                val intent = Intent(this@GrammarReviseActivity, AiActivity::class.java)
                intent.putExtra(AiActivity.EXTRA_COMING_FROM, lastFrom)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            } else {
                val intent = Intent(this@GrammarReviseActivity, AiActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
        }
        // The callback is kept in a field so onDestroy can remove this exact instance.
        sheetCallback = GrammarReviseSheetCallback(this)
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback!!)
        // Setup RecyclerView
        correctionAdapter = CorrectionAdapter()
        recyclerView.adapter = correctionAdapter
        snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
        // The snapHelper is attached once to the list here.
        snapHelper!!.attachToRecyclerView(recyclerView)
        // Add scroll listener to refresh the badge when scrolling stops
        scrollListener = ScrollIdleListener()
        recyclerView.addOnScrollListener(scrollListener!!)
        // itemDecoration is a lazy single instance, added once here and removed in onDestroy.
        recyclerView.addItemDecoration(itemDecoration)
        scheduleScrollRefresh(this)

    }

    /**
     * Rebuilds highlightedText from the original text and the change list. It assumes entries are
     * sorted by o_sindex and do not overlap. o_sindex and o_eindex are inclusive character indexes
     * into originalText.
     */
    fun loadFromSharedCache() {
        fromSource = intent.getStringExtra("key_from")

        val settings = AutoCorrectSettings.AutoCorrectSettingsHolder.instance
        if (settings == null) return
        // A missing key leaves the earlier view-model value in place.
        settings.get("input_text_normal")?.let {
            viewModel.originalText = it as String
        }
        settings.get("result_text")?.let {
            viewModel.resultText = it as String
        }
        settings.get("result_extra_data")?.let { rawData ->
            viewModel.grammarChanges.clear()
            viewModel.grammarChanges.addAll(rawData as List<GrammarChangeEntry>)
            // Spans are rebuilt from scratch so clickableSpans matches the new change list.
            clickableSpans.clear()

            val ssb = SpannableStringBuilder()
            val originalText = viewModel.originalText

            if (countCorrections() == 0) {
                ssb.append(originalText)
            } else {
                // i is the index in the original text up to which content has been written
                var i = 0
                for (item in viewModel.grammarChanges) {

                    // Example: original "he go home" with a replace of "go" at o_sindex 3 and
                    // o_eindex 4. From i=0, "he " is copied and "go" is appended with a
                    // ReplacedWordSpan. i becomes 4, then 5, and the tail " home" is appended,
                    // giving "he go home".
                    if (i < item.o_sindex) {
                        var originalPrecedingText = originalText.substring(i, item.o_sindex)

                        // A space is added when neither the built text ends with one nor the next
                        // piece starts with one. So span positions can drift from the original
                        // indexes when the source lacks spaces around a change.
                        if (!ssb.endsWith(" ") && !originalPrecedingText.startsWith(" ")) {
                            ssb.append(" ")
                        }

                        ssb.append(originalPrecedingText)
                    }

                    // Replaced and deleted words show o_word, the original text, while inserts
                    // show c_word. The new wording appears only on the card.
                    when (item.tag) {
                        "insert" -> {
                            if (!ssb.endsWith(" ") && !item.c_word.startsWith(" ")) {
                                ssb.append(" ")
                            }

                            val span = InsertedWordSpan()
                            ssb.append(item.c_word, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            clickableSpans.add(span)

                            // An insertion consumes no original text, so the index is not moved past it
                            if (item.o_sindex >= i) {
                                // Unlike replace and delete, no "+1" follows. The character at
                                // o_sindex is still copied on the next step.
                                i = item.o_sindex
                            }
                            continue
                        }
                        "replace" -> {
                            if (!ssb.endsWith(" ") && !item.o_word.startsWith(" ")) {
                                ssb.append(" ")
                            }

                            val span = ReplacedWordSpan()
                            ssb.append(item.o_word, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            clickableSpans.add(span)

                            // o_eindex is the last consumed index, so the shared "i += 1" below
                            // moves the cursor just past the changed word.
                            i = item.o_eindex
                        }
                        "delete" -> {
                            if (!ssb.endsWith(" ") && !item.o_word.startsWith(" ")) {
                                ssb.append(" ")
                            }

                            val span = DeletedWordSpan()
                            ssb.append(item.o_word, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            clickableSpans.add(span)

                            i = item.o_eindex
                        }
                        else -> continue
                    }

                    i += 1
                }

                // Copies whatever original text follows the last change. When i is past the last
                // index, nothing is added.
                if (i <= originalText.lastIndex) {
                    var originalPrecedingText = originalText.substring(i)

                    if (!ssb.endsWith(" ") && !originalPrecedingText.startsWith(" ")) {
                        ssb.append(" ")
                    }

                    ssb.append(originalPrecedingText)
                }
            }

            viewModel.highlightedText = ssb

            if (viewModel.grammarChanges.isEmpty()) {
                // An empty change list gets a single "type_no_mistakes" placeholder, so the list
                // shows the no-mistakes card. countCorrections counts it as 0, and no span is
                // added for it.
                viewModel.grammarChanges.add(GrammarChangeEntry(-1, -1, -1, "", -1, -1, -1, "", "type_no_mistakes"))
            }
        }

        // The cache is cleared after every read, even when the change data was missing, so the
        // same result is never loaded twice.
        settings.clear()
    }

    /**
     * Used only in card previews to draw the original word: bold from the base span, struck
     * through and red, with no underline.
     */
    inner class CorrectionDeleteSpan : BaseCorrectionSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.isStrikeThruText = true
            ds.color = resources.getColor(fonts.keyboard.fontboard.stylish.R.color.color_ff2323)
        }

    }

    /**
     * Sets the bold font when FontCompat returns one. It does not call UnderlineSpan's own
     * drawing, so subclasses decide whether to underline.
     */
    open inner class BaseCorrectionSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            androidx.core.content.res.ResourcesCompat.getFont(this@GrammarReviseActivity, fonts.keyboard.fontboard.stylish.R.font.roboto_bold)?.also {
                ds.typeface = it
            }
        }
    }


    /**
     * "well done" is reported only when the sole entry carries the "type_done" tag; every other
     * list reports "suggestion".
     */
    fun reportAiFunction() {
        if (viewModel.grammarChanges.size == 1 && "type_done" == viewModel.grammarChanges[0].tag) {
            kotlin.reflect.o_2.M(this, "ai_function", "well done")
        } else {
            kotlin.reflect.o_2.M(this, "ai_function", "suggestion")
        }
    }

    inner class ScrollIdleListener : RecyclerView.OnScrollListener() {
        /**
         * Once scrolling settles, it does the same work as scheduleScrollRefresh: badge now, and a
         * second refresh after 50 ms when there are corrections.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshCountBadge()
                if (countCorrections() != 0) {
                    this@GrammarReviseActivity.recyclerView.postDelayed({
                        refresh(this@GrammarReviseActivity, true)
                    }, 50)
                }
            }
        }
    }

    inner class InsertedWordSpan : BaseClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // linkColor is set before super, because ClickableSpan's drawing copies linkColor into
            // the paint colour and turns on underline.
            ds.linkColor = resources.getColor(fonts.keyboard.fontboard.stylish.R.color.main_blue)
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }

    inner class CorrectionInsertSpan : BaseCorrectionSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.isStrikeThruText = false
            ds.color = resources.getColor(fonts.keyboard.fontboard.stylish.R.color.main_blue)
        }

    }

    inner class ReplacedWordSpan : BaseClickableSpan() {
        /**
         * It does not call super, so ClickableSpan's link colour and underline are not applied;
         * both are set here directly.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = resources.getColor(fonts.keyboard.fontboard.stylish.R.color.color_ff2323)
        }
    }

    inner class DeletedWordSpan : BaseClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = resources.getColor(android.R.color.darker_gray)
            ds.isStrikeThruText = true
        }
    }

    open inner class BaseClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // A tap on a marked word only schedules a badge refresh through the text view's queue.
            // It does not scroll the card list.
            resultTextView.post{
                scheduleScrollRefresh(this@GrammarReviseActivity)
            }
        }
    }

    // ===== RecyclerView Adapter =====
    inner class CorrectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        /**
         * Shortens strings longer than 28 characters. With spaces, the first word and everything
         * from the last space are kept. For example, the 30-character "aaaaa bbbbbbbbbbbbbbbbbb
         * ccccc" becomes "aaaaa ... ccccc". Without spaces, the first and last 14 characters are
         * kept around "...".
         */
        fun abbreviateText(s: String): String {

            if (s.length > 28) {
                val firstWhitespace = s.indexOf(" ")
                val lastWhitespace = s.lastIndexOf(" ")
                if (firstWhitespace >= 0 && lastWhitespace >= 0) {
                    return s.substring(0, firstWhitespace) + " ..." + s.substring(lastWhitespace)
                } else {
                    return s.substring(0, 14) + "..." + s.substring(s.length - 14)
                }
            }

            return s
        }

        /**
         * Placeholder tags map to their own negative types. Every real change uses the default
         * type from super.
         */
        override fun getItemViewType(position: Int): Int {
            val tag = viewModel.grammarChanges[position].tag

            return when (tag) {
                "type_done" -> TYPE_DONE
                "type_no_mistakes" -> TYPE_NO_MISTAKES
                else -> super.getItemViewType(position)
            }
        }

        override fun getItemCount(): Int = viewModel.grammarChanges.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutRes = when (viewType) {
                TYPE_NO_MISTAKES -> fonts.keyboard.fontboard.stylish.R.layout.item_correction_no_mistakes
                TYPE_DONE -> fonts.keyboard.fontboard.stylish.R.layout.item_correction_no_more
                else -> fonts.keyboard.fontboard.stylish.R.layout.item_correction_card
            }

            val view = LayoutInflater.from(parent.context)
                .inflate(layoutRes, parent, false)

            return when (viewType) {
                TYPE_NO_MISTAKES, TYPE_DONE -> DoneViewHolder(view)
                else -> CorrectionViewHolder(view)
            }
        }

        /**
         * The negative values cannot collide with the default view type, which is 0.
         */
        private val TYPE_DONE = -101;
        private val TYPE_NO_MISTAKES = -102;

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // Each card's width is the value from f_2.O minus dp_48. This is set before the early
            // return, so placeholder cards get the same width.
            val screenWidth = androidx.room.util.f_2.O(holder.itemView.context)
            val over = holder.itemView.resources.getDimensionPixelSize(fonts.keyboard.fontboard.stylish.R.dimen.dp_48)
            var width = screenWidth - over
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = width
            holder.itemView.layoutParams = layoutParams

            if (holder.itemViewType == TYPE_DONE || holder.itemViewType == TYPE_NO_MISTAKES) {
                return
            }

            val viewHolder = holder as CorrectionViewHolder
            val entry = viewModel.grammarChanges[position] ?: return


            // Shows a 1-based counter, for example "2 / 5" for the second of five entries.
            viewHolder.positionText.text = "${position + 1} / ${viewModel.grammarChanges.size}"

            // Get the layout to calculate line numbers
            val layout = resultTextView.layout
            // This needs clickableSpans[position] to be the span for this entry and the result
            // text to be laid out already. getSpanStart returns -1 for a span that is no longer in
            // the text.
            val clickableSpan = clickableSpans[position]
            val textStartIndex = (resultTextView.text as Spannable).getSpanStart(clickableSpan)
            val textEndIndex = (resultTextView.text as Spannable).getSpanEnd(clickableSpan)

            // Get line numbers
            val startLine = layout.getLineForOffset(textStartIndex)
            val endLine = layout.getLineForOffset(textEndIndex)

            // Get start and end offsets of those lines
            val lineStart = layout.getLineStart(startLine)
            val lineEnd = layout.getLineEnd(endLine)

            // Extract the text of those lines
            val ssb = resultTextView.text.subSequence(lineStart, lineEnd) as Spannable
            // Clear all spans from the subsequence
            val spansToRemove = ssb.getSpans(0, ssb.length, Any::class.java)
            spansToRemove.forEach { ssb.removeSpan(it) }

            val correctionText = SpannableStringBuilder()
            when (entry.tag) {
                "delete" -> {
                    correctionText.append(abbreviateText(entry.o_word), CorrectionDeleteSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                "insert" -> {
                    correctionText.append(entry.c_word, CorrectionInsertSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                "replace" -> {
                    correctionText.append(abbreviateText(entry.o_word) + " ", CorrectionDeleteSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    correctionText.append(entry.c_word, CorrectionInsertSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            val ssb2 = ViewUtils.replaceRange(ssb, textStartIndex - lineStart, textEndIndex - lineStart, correctionText)
            viewHolder.contentText.text = ssb2

            // Accept and dismiss rewrite the text by the span of this row, drop the entry and
            // its span together, and leave a "type_done" row after the last one.
            viewHolder.acceptText.setOnClickListener(SuggestionAcceptListener(viewHolder, this@GrammarReviseActivity, entry, this))

            viewHolder.dismissText.setOnClickListener(SuggestionDismissListener(viewHolder, this@GrammarReviseActivity, entry, this))
        }

    }

    /**
     * Placeholder cards have no views to bind.
     */
    class DoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CorrectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentText: TextView = itemView.findViewById(fonts.keyboard.fontboard.stylish.R.id.tv_correction_content)
        val acceptText: TextView = itemView.findViewById(fonts.keyboard.fontboard.stylish.R.id.tv_correction_accept)
        val dismissText: TextView = itemView.findViewById(fonts.keyboard.fontboard.stylish.R.id.tv_correction_dismiss)
        val positionText: TextView = itemView.findViewById(fonts.keyboard.fontboard.stylish.R.id.tv_correction_nth)
    }

    /**
     * A single entry counts as 1 only when its tag is a real change, so placeholder cards give 0.
     * Lists of any other size count every entry.
     */
    fun countCorrections(): Int {
        if (viewModel.grammarChanges.size == 1) {
            val firstEntry = viewModel.grammarChanges[0]

            return when (firstEntry.tag) {
                "delete", "insert", "replace" -> 1
                else -> 0
            }
        } else {
            return viewModel.grammarChanges.size
        }
    }

    fun refreshCountBadge() {
        val count = countCorrections()
        floatingReviseCountView.text = count.toString()
        // The badge is hidden when there is nothing to review.
        floatingReviseCountView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
