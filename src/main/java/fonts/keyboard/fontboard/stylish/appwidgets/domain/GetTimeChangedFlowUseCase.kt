/*
 * Keeps one process-wide stream of dates for widgets. The init block subscribes to timeTopic,
 * drops consecutive equal dates and pushes the rest into timeChanges, while tick pushes a date
 * straight in. Both run in the dispatcher scope, and getTimeChangedState exposes the stream
 * read-only.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.SubscribeTimeUseCase
import java.util.Date
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

object GetTimeChangedFlowUseCase {

  private val timeTopic by lazy { SubscribeTimeUseCase() }
  private val dispatcher by lazy { AppCoroutineScope }
  /**
   * With replay = 1, a new collector gets the last date at once.
   */
  private val timeChanges = MutableSharedFlow<Date>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    // Forwards every date published on the time topic into the shared flow.
    channelFlow<Date> {
      val t = timeTopic.subscribe(FlowTargetAdapter(this, 2))
      // When collection ends, unsubscribing releases the topic listener.
      awaitClose {
        t.unsubscribe()
      }
    }.distinctUntilChanged().onEach {
      timeChanges.emit(it)
    }.launchIn(dispatcher)
  }

  fun getTimeChangedState(): SharedFlow<Date> = timeChanges.asSharedFlow().shareIn(dispatcher, SharingStarted.WhileSubscribed())

  fun tick(time: Date?) {
    dispatcher.launch {
      // A null time falls back to the current moment, and this path skips the duplicate filter.
      val date = time ?: Date()
      timeChanges.emit(date)
    }
  }

  /** The one read-only view of the dates that the widget use cases and flows share. */
  val timeChangedFlow: SharedFlow<Date> by lazy { getTimeChangedState() }

  operator fun invoke(): SharedFlow<Date> = timeChangedFlow
}
