/*
 * Shows the keyboard's input settings screen, with switches for auto-correction, personalized
 * dictionaries, spell checking and next-word prediction, plus rows that lead to other actions and
 * to a reset of learned words. Each resume reloads the switches from the default shared
 * preferences with their listeners detached, so loading stored state fires no change callbacks,
 * then reattaches them. The prediction switch follows the spell-check state through
 * updatePredictionState, which greys it out and turns it off when that state is off. resetMemory
 * works on the IO dispatcher, clearing cached personalization dictionaries and their files under a
 * lock, then returns to the main thread to report success.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import autocorrect.AutoCorrectDefaults
import base.BaseActivity
import hooks.ActivityHooks as InputSettingsExtra
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.FontsKeyboard
import hooks.ActivityHooks as InputSettingsHook
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import personalization.PersonalizationDictionaries
import settings.SpellCheckSettings
import text.StringDecoder
import tracking.ScreenTracker

open class InputSettingsActivity : BaseActivity() {
    private val hintText: TextView by lazy { findViewById(R.id.hint_text) }
    private val hintRow: View by lazy { findViewById(R.id.rowHint) }
    private val memoryRow: View by lazy { findViewById(R.id.rowMemory) }
    private val memoryStatusText: TextView by lazy { findViewById(R.id.memory_text) }
    private val learnRow: View by lazy { findViewById(R.id.rowLearn) }
    private val creditsRow: View by lazy { findViewById(R.id.rowCredits) }
    private val resetRow: View by lazy { findViewById(R.id.rowReset) }
    private val aboutRow: View by lazy { findViewById(R.id.rowAbout) }

    private val autoCorrectionSwitch: SwitchCompat by lazy {
        findViewById(R.id.switch_auto_correct)
    }
    private val spellCheckSwitch: SwitchCompat by lazy {
        findViewById(R.id.switch_learn_toggle)
    }
    val nextWordSwitch: SwitchCompat by lazy {
        findViewById(R.id.switch_next_word_prediction)
    }
    private val personalizedDictsSwitch: SwitchCompat by lazy {
        findViewById(R.id.switch_personalized_dicts)
    }
    private val predictionContainer: View by lazy {
        findViewById(R.id.containerPredictionSettings)
    }
    /**
     * Lazy, so the preference lookup happens on first use after the activity is attached rather
     * than during construction.
     */
    val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    /**
     * Kept as fields so the same instance can be reattached after onResume detaches it.
     */
    private val autoCorrectionListener = SwitchChangeListener(this, 1)

    private val spellCheckListener = SpellCheckChangeListener(this)

    private val personalizedDictsListener = SwitchChangeListener(this, 2)

    /**
     * When enabled, the switch shows the stored next_word_prediction value, defaulting to a
     * boolean resource; when disabled it is dimmed to 0.4 alpha and unchecked without writing the
     * preference, so the stored choice comes back once it is enabled again. For example, stored
     * true with enabled false gives wasChecked true and isChecked false, which logs an event only
     * if fromUser is true.
     */
    fun updatePredictionState(enabled: Boolean, fromUser: Boolean) {
        val wasChecked = nextWordSwitch.isChecked
        // Detached so the programmatic isChecked change below does not reach the listener and
        // write back to preferences.
        nextWordSwitch.setOnCheckedChangeListener(null)

        val isChecked =
            if (enabled) {
                predictionContainer.alpha = 1f
                nextWordSwitch.isEnabled = true
                prefs.getBoolean("next_word_prediction", resources.getBoolean(2131034118))
            } else {
                predictionContainer.alpha = 0.4f
                nextWordSwitch.isEnabled = false
                false
            }

        nextWordSwitch.isChecked = isChecked
        if (fromUser && wasChecked != isChecked) {
            com.google.android.lib.core.EventLogger.b(
                this,
                StringDecoder.decode("", ""),
                if (isChecked) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            )
        }

        // A new listener in mode 0 is attached on every call, replacing the one removed above.
        nextWordSwitch.setOnCheckedChangeListener(SwitchChangeListener(this, 0))
    }

    final override fun getLayoutId(): Int = 2131623972

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handling is posted through resetRow's handler onto the main thread, 300 ms after the
        // result arrives.
        resetRow.postDelayed(ActivityResultTask(this, requestCode, resultCode), 300)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both import aliases name ActivityHooks, so its onActivityCreated runs twice for this
        // activity.
        InputSettingsHook.onActivityCreated(this)
        InputSettingsExtra.onActivityCreated(this)
    }

    final override fun setupDefaults(): Unit = Unit

    final override fun onPause() {
        super.onPause()
        // Creates the shared tracker on first use; the null check is made outside the class lock.
        if (ScreenTracker.instance == null) {
            synchronized(ScreenTracker::class.java) {
                ScreenTracker.instance = ScreenTracker()
            }
        }
        val tracker = ScreenTracker.instance
        tracker!!.pause()
    }

    final override fun onResume() {
        super.onResume()
        if (ScreenTracker.instance == null) {
            synchronized(ScreenTracker::class.java) {
                ScreenTracker.instance = ScreenTracker()
            }
        }
        val tracker = ScreenTracker.instance
        tracker!!.resume(StringDecoder.decode("", ""))

        autoCorrectionSwitch.setOnCheckedChangeListener(null)
        // The stored value is used only when the key exists, so the true fallback is never
        // reached; otherwise AutoCorrectDefaults decides.
        autoCorrectionSwitch.isChecked =
            if (prefs.contains("pref_key_auto_correction")) {
                prefs.getBoolean("pref_key_auto_correction", true)
            } else {
                AutoCorrectDefaults.isEnabledByDefault()
            }
        autoCorrectionSwitch.setOnCheckedChangeListener(autoCorrectionListener)

        personalizedDictsSwitch.setOnCheckedChangeListener(null)
        // Personalized dictionaries count as on until the user stores a choice.
        personalizedDictsSwitch.isChecked =
            prefs.getBoolean("pref_key_use_personalized_dicts", true)
        personalizedDictsSwitch.setOnCheckedChangeListener(personalizedDictsListener)

        spellCheckSwitch.setOnCheckedChangeListener(null)
        spellCheckSwitch.isChecked = SpellCheckSettings.isEnabled(prefs)
        spellCheckSwitch.setOnCheckedChangeListener(spellCheckListener)

        // fromUser is false, so restoring state on resume never logs an event.
        updatePredictionState(spellCheckSwitch.isChecked, false)
    }

    final override fun setupViews() {
        kotlin.reflect.o_2.R(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // alternateMode shows the hint rows and hides the memory and learn rows; otherwise the
        // reverse.
        if (alternateMode) {
            hintText.visibility = View.VISIBLE
            hintRow.visibility = View.VISIBLE
            memoryStatusText.visibility = View.GONE
            memoryRow.visibility = View.GONE
            learnRow.visibility = View.GONE
        } else {
            hintText.visibility = View.GONE
            hintRow.visibility = View.GONE
            memoryStatusText.visibility = View.VISIBLE
            memoryRow.visibility = View.VISIBLE
            learnRow.visibility = View.VISIBLE
        }

        // The numbers select which action each shared listener class performs for its row.
        hintRow.setOnClickListener(InputRowClickListener(this, 0))
        learnRow.setOnClickListener(InputActionClickListener(this, 0))
        creditsRow.setOnClickListener(InputActionClickListener(this, 1))
        aboutRow.setOnClickListener(InputRowClickListener(this, 1))
        resetRow.setOnClickListener(InputActionClickListener(this, 2))
    }

    fun resetMemory() {
        // Runs in the activity's lifecycle scope, so the work is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val context = applicationContext
            val success: Boolean =
                synchronized(PersonalizationDictionaries.instances) {
                    val filesDir = context.filesDir
                    // Without a files directory the reset fails and no toast is shown.
                    if (filesDir == null) {
                        Log.e("a", "context.getFilesDir() returned null.")
                        false
                    } else {
                        // Left in place until the files are gone, so an interrupted clear can be detected.
                        val markerFile =
                            File(filesDir, ".personalization_reset_pending")
                        try {
                            // createNewFile returns false if the marker already exists; an
                            // IOException is only logged and the reset continues.
                            markerFile.createNewFile()
                        } catch (e: IOException) {
                            Log.e(
                                "a",
                                "Failed to create reset marker; interrupted clears won't self-heal.",
                                e,
                            )
                        }

                        // Entries whose value or referenced dictionary is null are skipped; each
                        // live dictionary gets the same task queued on its own executor.
                        for ((_, value) in PersonalizationDictionaries.instances.entries) {
                            val dict = value?.get()
                            if (dict != null) {
                                dict.asyncExecute(com.bumptech.glide.load.engine.b_2(dict, 2))
                            }
                        }
                        // Cleared only after the tasks are queued, so later lookups no longer find
                        // the old instances.
                        PersonalizationDictionaries.instances.clear()

                        val ok: Boolean = PersonalizationDictionaries.removeDictionaryFiles(filesDir)
                        // The marker is deleted only when file removal succeeds; on failure it
                        // stays on disk and the result is false.
                        if (!ok) {
                            val errorMessage =
                                "Cannot remove dictionary files. filesDir: ".plus(filesDir.absolutePath)
                                    .plus(", dictNamePrefix: b")
                            Log.e("a", errorMessage)
                        } else {
                            markerFile.delete()
                        }
                        ok
                    }
                }

            // The running keyboard's history dictionary gets the same task outside the lock,
            // whether or not the file removal succeeded.
            val keyboard = FontsKeyboard.instanceRef?.get()
            if (keyboard != null) {
                val dictionary = keyboard.inputLogic.dictionaries.findDictionary("history")
                if (dictionary != null) {
                    dictionary.asyncExecute(com.bumptech.glide.load.engine.b_2(dictionary, 2))
                }
            }

            // Switches to the main thread for UI work; a failed reset shows nothing to the user.
            withContext(Dispatchers.Main) {
                if (success) {
                    kotlin.reflect.o_2.P(
                        this@InputSettingsActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                    )
                    Toast.makeText(
                            this@InputSettingsActivity,
                            this@InputSettingsActivity.getString(2132017267),
                            Toast.LENGTH_SHORT,
                        )
                        .show()
                }
            }
        }
    }
}
