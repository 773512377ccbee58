package app.ui.actions

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import fonts.keyboard.fontboard.stylish.R

/**
 * The splash's low-storage notice. Both buttons close it through the action listeners' kind 0,
 * which first hands the click to buttonListener.
 */
class DialogHolder(context: Activity) : AppCompatDialog(context) {

    var activity: Activity? = context

    var buttonListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_low_storage)
        setCancelable(false)
        findViewById<View>(R.id.btn_ok)?.setOnClickListener(PrimaryClickListener(this, 0))
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener(SecondaryClickListener(this, 0))
    }
}
