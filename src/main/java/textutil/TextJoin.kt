package textutil

/** Joins two pieces of text (FeedbackUtils' folder paths). */
object TextJoin {
    @JvmStatic
    fun join(first: String, second: String): String = first + second
}
