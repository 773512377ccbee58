/*
 * Keyboard top-bar strip that switches between an animated AI avatar and a row of three AI actions
 * (translation, tone shift, grammar check) with a close button. The layout is inflated in init,
 * and setupViews wires the clicks. Tapping the avatar fires onAiEnter; the host then calls
 * showAiActions or hideAiActions, which set visibility through setUIState and drop any highlighted
 * action. Tapping an action goes through selectAction, which debounces the tap, highlights the
 * matching row and reports its id through onAiActionSelect. The darkUI and inGuide setters restyle
 * or hide child views whenever they are assigned.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.android.lib.core.log.file.FileLog
import androidx.core.content.res.ResourcesCompat
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils.setOnClickAction
import kotlin.reflect.o_2
import prefs.Analytics

class AiEntranceView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Action ids 1 to 3 are what selectAction compares rows against and what onAiActionSelect
     * receives. DEFAULT_VALUE is 0, which equals View.VISIBLE and is used as a visibility value in
     * setupViews.
     */
    companion object {
        const val DEFAULT_VALUE = 0
        const val GRAMMAR_ACTION = 3
        const val TONE_SHIFT_ACTION = 2
        const val TRANSLATION_ACTION = 1
    }


    /**
     * Whether the view is shown inside the guide; the avatar is hidden while set
     */
    var inGuide = false
        set(value) {
            field = value

            // Only the avatar changes here. setUIState also reads inGuide and then hides the
            // actions as well, so the full guide state applies at the next showAiActions or
            // hideAiActions call.
            mIvAiAvatar.visibility = if (value) View.GONE else View.VISIBLE
        }

    /**
     * Each child lookup runs once, on first use, after init has inflated the layout into this
     * view.
     */
    private val mIvAiAvatar by lazy {
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.iv_ai_avatar)
        lottieAnimationView
    }
    private val mLlAiTip by lazy {
        findViewById<View>(R.id.ll_ai_tip)
    }
    private val mHsvAiActions by lazy {
        findViewById<HorizontalScrollView>(R.id.hsv_ai_actions)
    }
    private val mLlAiActions by lazy {
        findViewById<ViewGroup>(R.id.ll_ai_actions)
    }
    private val mLlTranslation by lazy {
        findViewById<ViewGroup>(R.id.ll_translation)
    }
    private val mTvTranslation by lazy {
        findViewById<TextView>(R.id.tv_translation)
    }

    private val mLlToneShift by lazy {
        findViewById<ViewGroup>(R.id.ll_shift_tone)
    }
    private val mTvToneShift by lazy {
        findViewById<TextView>(R.id.tv_shift_tone)
    }

    private val mLlGrammarCheck by lazy {
        findViewById<ViewGroup>(R.id.ll_grammar_check)
    }
    private val mTvGrammarCheck by lazy {
        findViewById<TextView>(R.id.tv_grammar_check)
    }

    private val mIvAiClose by lazy {
        val ivAiClose = findViewById<ImageView>(R.id.iv_ai_close)
        ivAiClose
    }


    /**
     * onAiEnter runs on an avatar tap, onAiExit on the close button, and onAiActionSelect receives
     * the id of an accepted action tap.
     */
    var inputText: ValueProvider<String>? = null
    var onAiEnter: ValueProvider<Unit>? = null
    var onAiExit: ValueProvider<Unit>? = null
    var onAiActionSelect: Consumer<Int, Unit>? = null

    /**
     * tipShown caches the persisted grammar_tip_showed flag. selectedAction is -1 when nothing is
     * highlighted. lastSelectTime starts at -1, so the first selection always clears the 600 ms
     * window.
     */
    private var tipShown: Boolean = false
    private var selectedAction = -1
    private var lastSelectTime = -1L

    var darkUI: Boolean = false
        set(value) {
            // All three action texts get the base theme colour: white when dark, color_1a1a1a when
            // light. The close icon tint, action backgrounds and strip background are swapped to
            // match.
            field = value
            if (context == null) {
                return
            }
            if (value) {
                val white = ResourcesCompat.getColor(resources, R.color.white, null)
                mIvAiClose.drawable.setTint(white)
                mLlTranslation.setBackgroundResource(R.drawable.rb_ai_action_bg_dark)
                mLlToneShift.setBackgroundResource(R.drawable.rb_ai_action_bg_dark)
                mLlGrammarCheck.setBackgroundResource(R.drawable.rb_ai_action_bg_dark)
                setBackgroundResource(R.drawable.bg_keyboard_top_dark)

                mTvTranslation.setTextColor(white)
                mTvToneShift.setTextColor(white)
                mTvGrammarCheck.setTextColor(white)
            } else {
                val v = ResourcesCompat.getColor(
                    resources,
                    R.color.color_1a1a1a, null
                )
                mIvAiClose.drawable.setTint(v)
                mLlTranslation.setBackgroundResource(R.drawable.rb_ai_action_bg)
                mLlToneShift.setBackgroundResource(R.drawable.rb_ai_action_bg)
                mLlGrammarCheck.setBackgroundResource(R.drawable.rb_ai_action_bg)
                setBackgroundResource(R.drawable.bg_keyboard_top_light)

                mTvTranslation.setTextColor(v)
                mTvToneShift.setTextColor(v)
                mTvGrammarCheck.setTextColor(v)
            }
        }

    /**
     * The text is color_1a1a1a only when the UI is light and the action is not selected; otherwise
     * it is white. For example, darkUI false with selected true gives white, and darkUI true with
     * selected false also gives white.
     */
    fun updateTextColor(textView: TextView, selected: Boolean) {
        if (textView.context == null) {
            return
        }
        textView.isSelected = selected

        if (!darkUI && !selected) {
            textView.setTextColor(
                ResourcesCompat.getColor(
                    textView.resources,
                    R.color.color_1a1a1a, null
                )
            )
        } else {
            textView.setTextColor(
                ResourcesCompat.getColor(
                    textView.resources,
                    R.color.white, null
                )
            )
        }

    }

    /**
     * If inflation or setupViews throws, a lone dp_40 by dp_35 avatar with a dp_14 end margin is
     * added. It reuses the iv_ai_avatar id so mIvAiAvatar still resolves, and its click only
     * forwards to onAiEnter.
     */
    init {
        try {
            inflate(context, R.layout.item_ai_entrance, this)
            setupViews()
        } catch (exception: Exception) {
            // Fallback: show only the avatar when the layout cannot be inflated
            val lottieAnimationView = LottieAnimationView(context)
            lottieAnimationView.id = R.id.iv_ai_avatar
            val layoutParams = ConstraintLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp_40),
                context.resources.getDimensionPixelSize(R.dimen.dp_35)
            )
            layoutParams.topToTop = 0
            layoutParams.bottomToBottom = 0
            layoutParams.endToEnd = 0
            layoutParams.marginEnd = context.resources.getDimensionPixelSize(R.dimen.dp_14)
            lottieAnimationView.layoutParams = layoutParams
            addView(lottieAnimationView)
            try {
                lottieAnimationView.setOnClickListener {
                    onAiEnter?.invoke()
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Each row is marked selected only when its id equals the argument, so passing 0 or -1 leaves
     * every row unhighlighted. updateTextColor is called after each row so the label colour
     * follows its row's state.
     */
    fun selectAction(selected: Int) {
        // Ignore selections made within 600 ms of the previous one
        val now = SystemClock.elapsedRealtime()
        if (now - lastSelectTime < 600) {
            return
        }
        // The timestamp moves only on accepted taps, so the window counts from the last accepted
        // one. Example: a tap at 1000 ms is accepted, one at 1400 ms is ignored, and one at 1700
        // ms is accepted because 700 ms have passed since 1000.
        lastSelectTime = now

        selectedAction = selected

        mLlTranslation.isSelected = selected == TRANSLATION_ACTION
        updateTextColor(mTvTranslation, mLlTranslation.isSelected)

        mLlToneShift.isSelected = selected == TONE_SHIFT_ACTION
        updateTextColor(mTvToneShift, mLlToneShift.isSelected)

        mLlGrammarCheck.isSelected = selected == GRAMMAR_ACTION
        updateTextColor(mTvGrammarCheck, mLlGrammarCheck.isSelected)

        // Ids of 0 or below only reset the highlights and are not reported to the host.
        if (selectedAction > 0) {
            onAiActionSelect?.invoke(selectedAction)
        }
    }

    fun clearSelection() {
        // This skips restyling when nothing is selected. After selectAction(0), selectedAction is
        // 0 rather than -1, so the reset still runs.
        if (selectedAction == -1) {
            return
        }
        selectedAction = -1
        mLlTranslation.isSelected = false
        updateTextColor(mTvTranslation, mLlTranslation.isSelected)


        mLlToneShift.isSelected = false
        updateTextColor(mTvToneShift, mLlToneShift.isSelected)

        mLlGrammarCheck.isSelected = false
        updateTextColor(mTvGrammarCheck, mLlGrammarCheck.isSelected)
    }

    /**
     * enterAi 1 shows the action scroller and close button and hides the avatar; any other value
     * does the reverse. While inGuide is set, all three are hidden regardless of enterAi.
     */
    private fun setUIState(enterAi: Int) {
        val pair = if (inGuide) {
            Pair(View.GONE, View.GONE);
        } else {
            when (enterAi) {
                1 -> Pair(View.VISIBLE, View.GONE)
                else -> Pair(View.GONE, View.VISIBLE)
            }
        }
        val (showAiActions, animatedAiAvatar) = pair

        mHsvAiActions.visibility = showAiActions
        mIvAiClose.visibility = showAiActions
        mIvAiAvatar.visibility = animatedAiAvatar
    }

    /**
     * The tip is shown only when grammar_tip_showed is unset, getFirstOpenCode returns 36 to 40,
     * and the current app version code is higher. For example, 38 with a current code of 45 shows
     * it, while 41 does not.
     */
    fun setupViews() {
        if (!tipShown) {
            tipShown = Analytics.getBoolean(context, "grammar_tip_showed", false)
            if (!tipShown) {
                var oldInstalledAppVersionCode = ViewFinder.getFirstOpenCode(context)
                if (oldInstalledAppVersionCode in 36..40 && CollectionUtils.getAppVersionCode(
                        context
                    ) > oldInstalledAppVersionCode
                ) {
                    // tipShown is always false at this point, so this yields DEFAULT_VALUE, which
                    // is View.VISIBLE.
                    mLlAiTip.visibility = if (tipShown) View.GONE else DEFAULT_VALUE
                }
            }
        }

        try {
            // Software rendering is forced on API 23 only. Any failure while setting up the
            // animation is swallowed, so the click wiring below still runs.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                mIvAiAvatar.setRenderMode(RenderMode.SOFTWARE)
            }

            mIvAiAvatar.enableMergePathsForKitKatAndAbove(true)
            mIvAiAvatar.setAnimation("lottie/ai_entrance_anim.json")
        } catch (e: Exception) {

        }

        // The first avatar tap hides the tip and persists the flag, so later setups read it back
        // and the tip never reappears.
        mIvAiAvatar.setOnClickAction {
            if (!tipShown) {
                mLlAiTip.visibility = View.GONE
                tipShown = true
                Analytics.putBoolean(context, "grammar_tip_showed", true)
            }
            o_2.J(context, "ai_entrance", "ip")
            onAiEnter?.invoke()
        }
        mIvAiClose.setOnClickAction {
            onAiExit?.invoke()
        }

        mLlTranslation.setOnClickAction {
            selectAction(TRANSLATION_ACTION)
        }
        mLlToneShift.setOnClickAction {
            selectAction(TONE_SHIFT_ACTION)
        }
        mLlGrammarCheck.setOnClickAction {
            selectAction(GRAMMAR_ACTION)
        }
    }

    /**
     * Starts one play of the avatar animation (repeat count 0), skipped when the guard condition
     * holds. Both overrides below call it so the avatar animates again after a configuration
     * change or a state restore.
     */
    fun startAvatarAnimation() {
        if (!mIvAiAvatar.isAnimating) {
            mIvAiAvatar.setRepeatCount(0)
            mIvAiAvatar.playAnimation()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        FileLog.e("Ai Entrance onConfigurationChanged")
        startAvatarAnimation()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        FileLog.e("Ai Entrance onRestoreInstanceState")
        startAvatarAnimation()
    }

    /**
     * Clearing after the switch means reopening the actions never shows an old highlight, and
     * clearing never invokes onAiActionSelect.
     */
    fun showAiActions() {
        setUIState(1)
        clearSelection()
    }

    fun hideAiActions() {
        setUIState(0)
        clearSelection()
    }

}

/**
 * These are the function types used for the view callbacks: a no-argument supplier and a
 * one-argument function.
 */
typealias ValueProvider<T> = () -> T
typealias Consumer<T, R> = (T) -> R
