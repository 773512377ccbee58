package fonts.keyboard.fontboard.stylish.home

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import app.ui.actions.PrimaryClickListener
import app.ui.actions.SecondaryClickListener
import base.BaseDialogFragment
import compat.ColorCompat
import data.EntityDbHelper
import dictionary.download.DictionaryManager
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.DialogShowListener
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import app.ads.loader.ActionClickDispatcher
import prefetch.DataPrefetcher
import preload.ResourcePreloader

class SetupKeyboardDialog : BaseDialogFragment() {

    companion object {
        val modeArgument = EntityDbHelper.decode("", "")
        val modeDefault = EntityDbHelper.decode("", "")
        val modeTypeA = EntityDbHelper.decode("", "")
        val modeTypeB = EntityDbHelper.decode("", "")
        val modeTypeC = EntityDbHelper.decode("", "")
    }

    var closeButton: ImageView? = null
    var enableKeyboardContainer: View? = null
    var enableKeyboardImage: ImageView? = null
    var enableKeyboardText: TextView? = null
    var enableKeyboardNextArrow: View? = null
    var switchKeyboardContainer: View? = null
    var switchKeyboardText: TextView? = null
    var switchKeyboardNextArrow: View? = null
    var setupTipText: TextView? = null

    var settingsObserver: SecureSettingObserver? = null
    var settingsReceiver: SettingsChangeReceiver? = null
    var inputMethodManager: InputMethodManager? = null

    var step = -1
    var mode = EntityDbHelper.decode("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mode = arguments?.getString(modeArgument) ?: modeDefault
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        dialog.setOnShowListener(DialogShowListener(1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_setup_keyboard, container, false)
    }

    override fun onDestroy() {
        try {
            settingsObserver?.also {
                activity?.contentResolver?.unregisterContentObserver(it)
            }
        } catch (e: Exception) { }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (CollectionUtils.isActivityAlive(activity)) {
            activity?.finish()
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun onStart() {
        super.onStart()

        settingsReceiver = SettingsChangeReceiver()
        val filter = IntentFilter()
        filter.addAction(EntityDbHelper.decode("", ""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.let { com.google.android.gms.internal.ads.ExportedReceivers.register(it, settingsReceiver, filter) }
        } else {
            activity?.registerReceiver(settingsReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        activity?.unregisterReceiver(settingsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputMethodManager = activity?.getSystemService(EntityDbHelper.decode("", "")) as InputMethodManager

        try {
            settingsObserver = SecureSettingObserver()
            val contentResolver = activity?.contentResolver
            contentResolver?.registerContentObserver(Settings.Secure.getUriFor(EntityDbHelper.decode("", "")), false, settingsObserver!!)
        } catch (e: Exception) { }

        closeButton = view.findViewById(R.id.iv_close)
        val activateTitle = view.findViewById<TextView>(R.id.tv_activate_title)
        enableKeyboardContainer = view.findViewById(R.id.enable_keyboard_cs)
        enableKeyboardImage = view.findViewById(R.id.enable_keyboard_img)
        enableKeyboardText = view.findViewById(R.id.enable_keyboard_tv)
        switchKeyboardContainer = view.findViewById(R.id.switch_keyboard_cs)
        val switchKeyboardImage = view.findViewById<ImageView>(R.id.switch_keyboard_img)
        switchKeyboardText = view.findViewById(R.id.switch_keyboard_tv)
        setupTipText = view.findViewById(R.id.setup_keyboard_tip_tv)
        enableKeyboardNextArrow = view.findViewById(R.id.enable_keyboard_next_img)
        switchKeyboardNextArrow = view.findViewById(R.id.switch_keyboard_next_img)

        try {
            val originalText = getString(R.string.setup_keyboard_tip)

            // Strips the two markers and makes the text between them a clickable link
            val key1 = EntityDbHelper.decode("", "")
            val key2 = EntityDbHelper.decode("", "")
            val firstIndex = originalText.indexOf(key1) + 1
            val startIndex = originalText.replace(key1, " ").indexOf(key2)
            val newText = originalText.replace(key1, " ").replace(key2, " ")

            val ss = SpannableString(newText)

            ss.setSpan(PolicyLinkSpan2(this, newText.substring(firstIndex, startIndex)), firstIndex, startIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(ColorCompat.getColor(com.google.android.lib.core.AppContext.a(), R.color.main_blue)),
                firstIndex,
                startIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setupTipText?.setText(ss)
            setupTipText?.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) { }

        val enableString = getString(R.string.setup_keyboard_step_tip, getString(R.string.app_name))
        val setupString = getString(R.string.setup_keyboard_step2_tip, getString(R.string.app_name))

        enableKeyboardText?.text = enableString
        switchKeyboardText?.text = setupString

        closeButton?.setOnClickListener(ActionClickDispatcher(this, 14))

        enableKeyboardContainer?.setOnClickListener(SecondaryClickListener(this, 3))

        switchKeyboardContainer?.setOnClickListener(PrimaryClickListener(this, 6))

        activity?.let {
            DictionaryManager.InstanceHolder.instance.loadDictionary(it)
            ResourcePreloader.preload(it)
            DataPrefetcher.prefetch(it)
        }
    }

    fun refreshState() {
        if (!CollectionUtils.isActivityAlive(activity)) {
            return
        }

        val enableSuccess = ActivityUtils.isKeyboardEnabled(activity, inputMethodManager)
        val switchSuccess = ActivityUtils.isKeyboardSelected(activity, inputMethodManager)

        if (enableSuccess && switchSuccess) {
            if (CollectionUtils.isActivityAlive(activity)) {
                dismiss()
            }
        } else if (!(enableSuccess || switchSuccess)) {
            setEnableStepState(false)
            setSwitchStepState(true)

            if (step != 1) {
                trackStep(EntityDbHelper.decode("", ""))
                kotlin.reflect.o_2.N(context, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
                step = 1
            }
        } else {
            setEnableStepState(enableSuccess)
            setSwitchStepState(switchSuccess)

            if (step != 2) {
                trackStep(EntityDbHelper.decode("", ""))
                kotlin.reflect.o_2.N(context, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
                step = 2
            }
        }
    }

    fun trackEvent(event: String) {
        when (mode) {
            modeDefault -> kotlin.reflect.o_2.J(context, EntityDbHelper.decode("", ""), event)
            modeTypeA, modeTypeB, modeTypeC -> kotlin.reflect.o_2.J(context, EntityDbHelper.decode("", ""), event)
        }
        kotlin.reflect.o_2.J(context, EntityDbHelper.decode("", ""), event)
    }

    fun trackStep(step: String) {
        when (mode) {
            modeDefault -> kotlin.reflect.o_2.M(context, EntityDbHelper.decode("", ""), step)
            modeTypeA, modeTypeB, modeTypeC -> kotlin.reflect.o_2.M(context, EntityDbHelper.decode("", ""), step)
        }
        kotlin.reflect.o_2.M(context, EntityDbHelper.decode("", ""), step)
    }

    fun setEnableStepState(success: Boolean) {
        enableKeyboardContainer?.isEnabled = !success
        enableKeyboardText?.isEnabled = !success
        enableKeyboardNextArrow!!.visibility = if (success) View.GONE else View.VISIBLE
        enableKeyboardImage?.setImageResource(if (success) R.drawable.ic_setup_finish else R.drawable.ic_setup_1)
    }

    fun setSwitchStepState(success: Boolean) {
        switchKeyboardContainer?.isEnabled = !success
        switchKeyboardText?.isEnabled = !success
        switchKeyboardNextArrow!!.visibility = if (success) View.GONE else View.VISIBLE
    }

    inner class SettingsChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == EntityDbHelper.decode("", "")) {
                    refreshState()
                }
            } catch (e: Exception) { }
        }
    }

    inner class SecureSettingObserver : ContentObserver(Handler(Looper.getMainLooper())) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (ActivityUtils.isKeyboardEnabled(activity, inputMethodManager)) {
                SetupKeyboardTranspActivity.start(activity, mode)
            }
        }
    }
}
