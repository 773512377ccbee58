package duration

import app.util2.EntityDbHelper

/**
 * Adds two durations in EntityDbHelper's packed form (amount shl 1; low bit 0 = nanoseconds,
 * 1 = milliseconds). A sum that leaves the nanosecond range is kept in milliseconds.
 */
object DurationMath {
    private const val MAX_NANOS = 4611686018426999999L

    fun plus(a: Long, b: Long): Long {
        val x = a shr 1
        val y = b shr 1
        if ((a and 1L) == 0L && (b and 1L) == 0L) {
            val sum = x + y
            return if (sum in -MAX_NANOS..MAX_NANOS) EntityDbHelper.encodeNanosDuration(sum)
            else EntityDbHelper.durationFromMillis(sum / 1_000_000L)
        }
        val millisA = if ((a and 1L) == 0L) x / 1_000_000L else x
        val millisB = if ((b and 1L) == 0L) y / 1_000_000L else y
        return EntityDbHelper.durationFromMillis(millisA + millisB)
    }
}
