/*
 * Runs as a coroutine body that collects UI states received from the view model's uiState channel
 * and reacts only to Loaded. The first Loaded state builds the ThemeAdapter with the items, the
 * keyboard bean and a ThemeSelectListener, then attaches it to a two-column grid. Later Loaded
 * states refill the existing adapter in place. Each Loaded state ends with updateState. An
 * exception ends the collection without being rethrown.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.receiveAsFlow

internal class ThemeFragmentInitListenerClosure2x1(private val fragment: ThemeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            fragment.viewModel.uiState.receiveAsFlow().collect { uiState ->
                if (uiState is ThemeFragment.UiState.Loaded) {
                    val items = uiState.items
                    val themeAdapter = fragment.themeAdapter
                    val keyboardShowBean = uiState.keyboardShowBean
                    if (themeAdapter == null) {
                        fragment.themeAdapter = ThemeFragment.ThemeAdapter(
                            fragment.context,
                            items,
                            keyboardShowBean,
                            ThemeSelectListener(fragment)
                        )
                        // The grid has 2 spans per row, and ThemeSpanSizeLookup decides how many
                        // of the 2 each position takes.
                        val gridLayoutManager = GridLayoutManager(fragment.context, 2)
                        gridLayoutManager.spanSizeLookup = ThemeSpanSizeLookup(fragment)
                        fragment.recyclerView.layoutManager = gridLayoutManager
                        fragment.recyclerView.adapter = fragment.themeAdapter
                    } else {
                        // The existing adapter receives the new keyboard bean and has its list
                        // cleared and refilled, so the RecyclerView keeps the same adapter and
                        // layout manager.
                        themeAdapter.keyboardBean = keyboardShowBean
                        themeAdapter.items.clear()
                        themeAdapter.items.addAll(items)
                        themeAdapter.notifyDataSetChanged()
                    }
                    fragment.updateState()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
