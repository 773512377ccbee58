/*
 * Counts nested blocks under the instance monitor. acquire adds one unless released is set.
 * release subtracts one and throws IllegalStateException once the count drops below zero.
 */
package locks

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import functions.ValueProvider

/**
 * Counts active blocks; new blocks are refused while the released flag is set.
 */
class CallbackBlocker(@JvmField val action: ValueProvider<Unit>) {
    @JvmField
    val blockCount = AtomicInteger(0)
    @JvmField
    val released = AtomicBoolean(false)

    /**
     * Returns false and leaves the count unchanged while released is true.
     */
    fun acquire(): Boolean {
        synchronized(this) {
            return if (!released.get()) {
                blockCount.incrementAndGet()
                true
            } else {
                false
            }
        }
    }

    fun release() {
        synchronized(this) {
            blockCount.decrementAndGet()
            if (blockCount.get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }
}
