/*
 * A bottom sheet dialog shell that inflates a shared picker layout and fills its container with
 * the subclass's getLayoutId content. showDialog first dismisses any BaseBottomSheetFragment that
 * the fragment manager holds under this class's simple name, then shows this one. Once the view exists, initContent
 * inflates the content. Each dismissal is reported to listener.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.BaseBottomSheetFragment
import app.serial.LazyInitializer
import fonts.keyboard.fontboard.stylish.R

abstract class AiPickerDialogFragment() : BaseBottomSheetFragment() {
    val titleView = lazy { PickerViewProvider(this, 0).invoke() as TextView }
    val containerLayout = lazy { LazyInitializer(this, 5).invoke() as FrameLayout }
    val confirmButton = lazy { PickerViewProvider(this, 1).invoke() as View }
    lateinit var mContentView: View
    var listener: DismissListener? = null

    abstract fun getLayoutId(): Int

    fun getContentView(): View = mContentView

    open fun initContent() {
        inflateContent()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            val existingFragment = fragmentManager.findFragmentByTag(javaClass.simpleName)
            (existingFragment as? BaseBottomSheetFragment)?.dismissSafely()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showSafely(fragmentManager)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // DialogShowListener runs its mode 0 branch on the sheet each time this dialog is shown.
        dialog.setOnShowListener(DialogShowListener(0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_ai_picker_layout, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContent()
    }

    open fun inflateContent() {
        // This runs from onViewCreated through initContent, so the fragment's view exists when the
        // container is resolved. Reading mContentView before this runs throws
        // UninitializedPropertyAccessException. Each further call adds another content view to the
        // same container.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), containerLayout.value, false)
        containerLayout.value.addView(mContentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
