/*
 * Takes the path of a downloaded background image, hands it with the item and list to the view
 * model, runs onDone, then reports an event.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import model.BackgroundItem

class SaveThemeCallback(
    private val viewModel: CustomViewModel,
    private val item: BackgroundItem,
    private val itemList: java.util.ArrayList<BackgroundItem>,
    private val onDone: () -> Unit,
    private val context: Context?
) : (String) -> Unit {

    override fun invoke(bitmapPath: String) {
        viewModel.onDefaultSelectBgDownloaded(item, bitmapPath, itemList)
        onDone()
        val theme = viewModel.currentTheme
        // An empty string is sent when the view model has no current theme.
        kotlin.reflect.o_2.J(context, "keyboard_custom", "custom bj", if (theme == null) "" else theme.background.eventName)
    }

}
