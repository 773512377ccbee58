package app.ui.actions

import M5.AppDialogFragment
import M5.BaseClickListener
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import fonts.keyboard.fontboard.stylish.R

class SaveDialogFragment : AppDialogFragment() {

    interface SaveDialogCallback {
        fun onSaveChoice(which: Int?, dialog: SaveDialogFragment)
    }

    var discardButton: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SaveDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_save_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        discardButton = view.findViewById(R.id.tv_discard)
        
        view.findViewById<AppCompatTextView>(R.id.tv_save)?.also {
            it.setOnClickListener(object : BaseClickListener() {
                override fun onClick(v: View?) {
                    val callback =
                        context as? SaveDialogCallback
                    callback?.onSaveChoice(v?.id, this@SaveDialogFragment)
                }
            })
        }
        
        discardButton?.also {
            it.setOnClickListener(object : BaseClickListener() {
                override fun onClick(v: View?) {
                    val callback =
                        context as? SaveDialogCallback
                    callback?.onSaveChoice(v?.id, this@SaveDialogFragment)
                }
            })
        }
    }
}
