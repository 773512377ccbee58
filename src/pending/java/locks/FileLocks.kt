/*
 * Gives every instance built with the same filename the same ReentrantLock, kept in a shared map
 * guarded by a monitor object. When useFile is true, it also pairs that lock with a
 * ProcessFileLock on the same name.
 */
package locks

import filelock.ProcessFileLock
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * UNIVERSAL FILE LOCKS FOR SYNCHRONIZED DATA MODIFICATION BETWEEN PROCESSES AND THREADS.
 */
class FileLocks(filename: String, useFile: Boolean) {
    @JvmField
	val file: ProcessFileLock?
    @JvmField
	val lock: ReentrantLock

    class LockMonitor
    init {
        // Both lookup and creation run under monitor, so two threads asking for a new name still
        // end up sharing one lock.
        lock = synchronized(monitor) {
            locksByName.getOrPut(filename) { ReentrantLock() }
        }
        file = if (useFile) ProcessFileLock(filename) else null
    }
    companion object {
        @JvmField
		val locksByName: LinkedHashMap<String, ReentrantLock> = LinkedHashMap()
        @JvmField
		val monitor: LockMonitor = LockMonitor()
    }
}
