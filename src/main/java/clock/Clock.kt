package clock

/** A source of the current time in milliseconds (app.util2.EntityDbHelper implements it). */
interface Clock {
    fun now(): Long
}
