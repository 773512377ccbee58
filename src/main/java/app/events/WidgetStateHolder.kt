/*
 * Holds one process-wide event stream and a cache map. Events have no replay and a single buffer
 * slot that drops the oldest on overflow, so a late collector misses earlier events and a slow one
 * keeps only the newest.
 */
package app.events

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Singleton holding a shared event flow and a cache map.
 */
internal object WidgetStateHolder {
    val _events = MutableSharedFlow<Any?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    /**
     * Public events flow.
     */
    val flow: SharedFlow<Any?> = _events.asSharedFlow()

    init {
        MutableSharedFlow<Any?>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        ).asSharedFlow()
    }

    val cache = LinkedHashMap<Any?, Any?>()

}
