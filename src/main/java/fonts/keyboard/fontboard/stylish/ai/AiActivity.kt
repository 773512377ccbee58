/*
 * Hosts a single AI feature fragment chosen by an action code from 1 to 3. That code comes from
 * the launch Intent, from a later Intent, or from saved state. The from and action values are
 * saved and read back, so they survive recreation. The restored flag lets commitFeatureFragment
 * reuse fragments the fragment manager already holds, but only on the first commit after a
 * restore. Finishing an activity that was opened from the keyboard also starts MainActivity and
 * records a pending action first. IntentHelper builds the launch intents.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.m_2
import app.base.ViewHolderBase
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.KeyboardUtils
import fonts.keyboard.fontboard.stylish.home.MainActivity
import kotlin.reflect.o_2
import settings.AutoCorrectSettings.Holder as ActionStore
import screen.ScreenSetup
import theme.ThemeHelper

open class AiActivity : ViewHolderBase() {

    /**
     * A value of "from_keyboard" makes finish open MainActivity; action -1 means no feature.
     */
    var from: String? = null
    var restored = false
    var action = -1

    @SuppressLint("CommitTransaction")
    override fun initViews() {
        ScreenSetup.apply(this)
        ThemeHelper.applyTheme(this)
        commitFeatureFragment()
    }

    override fun getLayoutId(): Int = R.layout.activity_ai

    override fun finish() {
        // Any exception while starting MainActivity is swallowed, so super.finish still runs.
        if (from == "from_keyboard") {
            try {
                val intent = Intent(this, MainActivity::class.java).apply {
                    putExtra("from_splash", false)
                }
                ActionStore.instance.pendingAction = "goto_ai_action"
                ActivityUtils.startActivitySafely(this, intent)
            } catch (_: Exception) { }
        }
        super.finish()
    }

    override fun onSetupComplete() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Values are read before the base onCreate runs, and restored is set only when saved state
        // exists.
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("key_from")
            action = savedInstanceState.getInt("key_action", -1)
            restored = true
        } else {
            from = intent.getStringExtra("key_from")
            action = actionOf(intent)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // restored is normally false here, so commitFeatureFragment creates fresh fragment
        // instances for the new action.
        from = intent.getStringExtra("key_from")
        action = actionOf(intent)
        setIntent(intent)
        commitFeatureFragment()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // Actions other than 1 to 3, including -1, log nothing; only 1 and 3 also call m_2.a.
        when (action) {
            1 -> {
                o_2.M(this, "ai_function", "trans")
                m_2.a(this)
            }
            2 -> o_2.M(this, "ai_function", "tone")
            3 -> {
                o_2.M(this, "ai_function", "grammar")
                m_2.a(this)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key_from", from)
        outState.putInt("key_action", action)
    }

    /**
     * The feature of a start: "key_action", or with "paste_result" (the grammar revise screen's Apply)
     * the store's "ai_action", whose screen then takes the input and result left in the store.
     */
    private fun actionOf(intent: Intent): Int =
        if (intent.getBooleanExtra("paste_result", false)) ActionStore.instance.get("ai_action") as Int? ?: -1
        else intent.getIntExtra("key_action", -1)

    fun commitFeatureFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // If action is outside 1 to 3, no fragment is added, but f is still called on the
        // transaction.
        when (action) {
            1 -> transaction.replace(
                R.id.fl_feature_container,
                findFragment("TranslationFragment") ?: TranslationFragment(),
                "TranslationFragment",
            )

            2 -> transaction.replace(
                R.id.fl_feature_container,
                findFragment("ToneShiftFragment") ?: ToneShiftFragment(),
                "ToneShiftFragment",
            )

            3 -> transaction.replace(
                R.id.fl_feature_container,
                findFragment("GrammarCheckFragment") ?: GrammarCheckFragment(),
                "GrammarCheckFragment",
            )
        }
        transaction.commit()
        // Cleared after the first commit, so later commits never reuse tagged fragments.
        restored = false
    }

    // Reuses a fragment only after the activity was restored from saved state
    fun findFragment(tag: String): Fragment? {
        // For example, after recreation with action 2, the existing "ToneShiftFragment" is
        // returned; on a normal launch, null is returned and a new instance is made.
        if (tag.isEmpty() || !restored) return null
        return supportFragmentManager.findFragmentByTag(tag)
    }

    companion object {
        /** The extra that says where the AI screens were opened from ("key_from"). */
        const val EXTRA_COMING_FROM = "key_from"

        fun createIntent(context: Context, action: Int, from: String): Intent =
            IntentHelper.createIntent(context, action, from)
    }

    object IntentHelper {
        fun createIntent(context: Context, action: Int, from: String): Intent {
            return Intent(context, AiActivity::class.java).apply {
                putExtra("key_from", from)
                putExtra("key_action", action)
            }
        }

        fun startFeature(activity: FragmentActivity, action: Int) {
            // The "from_ai_hub" tag means finish will not start MainActivity.
            activity.startActivity(createIntent(activity, action, "from_ai_hub"))
        }

    }
}
