/*
 * Exposes the calling thread's id as a top-level property, read afresh on each access.
 */
package locks

val threadId: Long inline get() = Thread.currentThread().id
