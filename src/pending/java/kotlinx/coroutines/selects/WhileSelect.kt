/*
 * Runs select repeatedly until the chosen clause returns false.
 */
package kotlinx.coroutines.selects

public suspend inline fun whileSelect(builder: SelectBuilder<Boolean>.() -> Unit) {
    @Suppress("ILLEGAL_SUSPENSION_POINT")
    while (select<Boolean> { builder() }) {}
}
