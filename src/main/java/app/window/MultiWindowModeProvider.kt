package app.window

import androidx.core.util.Consumer

interface MultiWindowModeProvider {

    /**
     * Adds a listener that receives a [MultiWindowModeInfo] when the app
     * enters or exits multi window mode.
     * Remove it with [removeOnMultiWindowModeChangedListener].
     */
    fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)

    /**
     * Removes a listener that was previously added via
     * [addOnMultiWindowModeChangedListener].
     */
    fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)
}
