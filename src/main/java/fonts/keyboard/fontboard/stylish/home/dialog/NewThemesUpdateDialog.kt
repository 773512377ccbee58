package fonts.keyboard.fontboard.stylish.home.dialog

import base.AppDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import decoder.StringDecoder
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.launchDefault
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.databinding.DialogNewThemesUpdateBinding

class NewThemesUpdateDialog : AppDialogFragment() {
    lateinit var binding: DialogNewThemesUpdateBinding

    var listener: OnClickCallback? = null

    interface OnClickCallback {
        fun onClick(view: View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogNewThemesUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        SP.CLOUD_THEMES.putBoolean(StringDecoder.str("", ""), false)
        SP.CLOUD_THEMES.putBoolean(StringDecoder.str("", ""), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this@NewThemesUpdateDialog.lifecycleScope.launchDefault {
            loadThemeUpdate()
        }
        binding.ivNewClose.setOnClickListener(ButtonClickListener(this))
        binding.tvNewBtn.setOnClickListener(){
            listener?.onClick(it)
        }
    }
}
