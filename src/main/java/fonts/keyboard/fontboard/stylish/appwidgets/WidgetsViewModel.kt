/*
 * The widgets tab's list: getHomeWidgetList loads it through WidgetsRepository and publishes it
 * in widgetListFlow.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import androidx.lifecycle.ViewModel
import fonts.keyboard.fontboard.stylish.appwidgets.entities.WidgetShowItem
import kotlinx.coroutines.flow.MutableStateFlow

class WidgetsViewModel : ViewModel() {

    val widgetListFlow = MutableStateFlow<List<WidgetShowItem>>(emptyList())

    suspend fun getHomeWidgetList(context: Context) {
        widgetListFlow.value = WidgetsRepository.getHomeWidgetList(context)
    }
}
