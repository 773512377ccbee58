/*
 * Opens the subscription screen from a theme preview's pro button, after logging an event and
 * passing along the theme id and where the tap came from.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.text.TextUtils
import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.diytheme.ThemeActionRegistry
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import kotlin.reflect.o_2

class ProButtonClickListener(
    val owner: PreviewDialogFragment,
) : BaseClickListener() {

    /**
     * Custom themes report from_custom; others log a try pro unlock event and report from_theme.
     * The id sent is the model's id when the model is cloud and the id is all digits, else
     * themeConfig's themeId, else -1. For example, cloud id "125" sends 125. The type argument is
     * custom only when theme_data_key is custom, else style.
     */
    override fun onViewClick(view: View?) {
        val eventGroup: String
        if (owner.isCustomTheme) {
            o_2.J(owner.context, "keyboard_custom", "preview", "pro")
            eventGroup = "from_custom"
        } else {
            PreviewDialogFragment.logUnlockEvent(owner, "try pro")
            eventGroup = "from_theme"
        }
        val eventValue = owner.arguments?.getString("theme_data_key")
        val callbacks = ThemeActionRegistry.callbacks

        val model = owner.getThemeModel()
        val themeId = owner.themeConfig?.themeId
        val cloudId = model?.takeIf { it.isCloud }?.id?.takeIf { TextUtils.isDigitsOnly(it) }
        SubscribeActivity.IntentFactory.launch(
                owner.context,
            cloudId?.toInt() ?: themeId ?: -1, owner.source, eventGroup,
                if (eventValue == "custom") "custom" else "style", "")
        PreviewDialogFragment.returnedFromPurchase = true


    }
}
