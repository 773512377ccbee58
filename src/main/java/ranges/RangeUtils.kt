package ranges

/** Bounds for durations kept in milliseconds. */
object RangeUtils {
    private const val MAX_MILLIS = Long.MAX_VALUE / 2

    fun clampMillis(value: Long): Long = value.coerceIn(-MAX_MILLIS, MAX_MILLIS)
}
