/*
 * Full-screen dialog fragment that reuses activity_center_card_ad to show the shared preview
 * native ad with a close icon. Like CenterCardAdActivity, it creates
 * NativeCardAdManager.previewInstance with 0 when missing and shows the ad in preview_card_layout.
 * Destroying the view resets the manager's isShowing to false. Back is swallowed, so only the
 * close icon's ActionClickDispatcher or code holding the fragment can dismiss it.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ads.NativeCardAdManager
import app.base.AppDialogFragment
import app.base.BaseBottomSheetFragment
import fonts.keyboard.fontboard.stylish.R
import app.ads.loader.ActionClickDispatcher

class ThemeKeyboardDialog : AppDialogFragment() {
    var closeButton: AppCompatImageView? = null
    var previewCardLayout: LinearLayout? = null
    var callback: BaseBottomSheetFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_center_card_ad, container, false)
    }

    /**
     * Runs whenever the view is torn down. It creates the manager if needed, so isShowing is reset
     * either way.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (NativeCardAdManager.previewInstance == null) {
            NativeCardAdManager.previewInstance = NativeCardAdManager(0)
        }
        val manager = NativeCardAdManager.previewInstance!!
        manager.shown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle back key
        dialog?.setOnKeyListener(BackKeyDismissListener())

        closeButton = view.findViewById<AppCompatImageView>(R.id.iv_close)
        previewCardLayout = view.findViewById<LinearLayout>(R.id.preview_card_layout)

        closeButton?.setOnClickListener(ActionClickDispatcher(this, 16))
        previewCardLayout?.let {
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val manager = NativeCardAdManager.previewInstance!!
            manager.showAd(activity, it)
        }
    }

    /**
     * A non-null saved state means the system recreated the fragment, so the dialog dismisses
     * itself instead of staying open.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            dismissSafely()
        }
    }

    interface OnCloseListener {
        fun onClose()
    }

    /**
     * Returns true for KEYCODE_BACK on both down and up events, so back never closes the dialog.
     * Other keys fall through.
     */
    class BackKeyDismissListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
