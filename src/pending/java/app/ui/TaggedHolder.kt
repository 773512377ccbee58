/*
 * Multipurpose holder whose two untyped slots, first and second, hold different types depending on
 * the constructor. Each method casts them, so it works only on an instance built for its use.
 * Constructors set kind to 0 for gradient arrays, 7 for a WorkDatabase_Impl, 9 for a lock path and
 * 4 for an EditText; the others keep the given id. The a and b tag methods run against the
 * database. hasEntry, getOrCreate, removeEntry and removeByWorkSpecId share a LinkedHashMap and
 * lock on first. Kind 1 gets value-based equals, hashCode and toString.
 */
package app.ui

import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.m_2
import androidx.work.impl.model.l
import androidx.work.impl.model.x_2
import androidx.work.impl.model.y_2
import app.systembar.ConsentCache.FormCallback
import app.util2.EntityDbHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class TaggedHolder : y_2, y3.e {
    @JvmField
    val kind: Int   // distinguishes which use-site this holder is for

    /**
     * The map methods also lock on this slot, so they need it to be non-null; after clearFields
     * they throw NullPointerException.
     */
    @JvmField
    var first: Any?

    @JvmField
    var second: Any?

    constructor(id: Int, first: Any?, second: Any?) {
        kind = id
        this.first = first
        this.second = second
    }

    // gradient holder: colours paired with their positions
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        kind = 0
        // Both lists are copied into arrays of colors.size. If positions is shorter,
        // IndexOutOfBoundsException is thrown; extra positions are dropped.
        val n = colors.size
        first = IntArray(n) { colors[it] }
        second = FloatArray(n) { positions[it] }
    }

    // gradient holder: two-colour shorthand
    constructor(startColor: Int, endColor: Int) {
        kind = 0
        first = intArrayOf(startColor, endColor)
        second = floatArrayOf(0f, 1f)
    }

    // gradient holder: three-colour shorthand
    constructor(startColor: Int, midColor: Int, endColor: Int) {
        kind = 0
        first = intArrayOf(startColor, midColor, endColor)
        second = floatArrayOf(0f, 0.5f, 1f)
    }

    /**
     * flag is ignored, so (id, true) and (id, false) build the same holder.
     */
    constructor(id: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
        kind = id
        first = null
        second = null
    }

    // tag DAO: database plus its insertion helper
    constructor(db: WorkDatabase_Impl) {
        kind = 7
        first = db
        second = androidx.work.impl.model.c_2(db, 5)
        androidx.work.impl.model.i_2(db, 9)
    }

    // single holder: file lock
    constructor(filePath: String) {
        kind = 9
        // For example, cache/db becomes cache/db.lck; second stays null until lockFile opens a
        // channel.
        first = "$filePath.lck"
        second = null
    }

    // emoji support attached to an EditText
    constructor(editText: EditText) {
        kind = 4
        first = editText
        second = T.a_2(editText)
    }

    constructor(id: Int) {
        kind = id
        first = null
        second = null
        // Id 8 gives a HashMap for unmodifiableMap, and id 10 gives an AtomicReference with an
        // androidx.collection.a_2 for cacheMethodList. Any other id gives a lock object with the
        // LinkedHashMap the map methods use.
        when (id) {
            8 -> first = HashMap<Any, Any>()
            10 -> {
                first = AtomicReference<Any>()
                second = androidx.collection.a_2<Any?, Any?>()
            }
            else -> {
                first = Any()
                second = LinkedHashMap<Any, Any>()
            }
        }
    }

    /**
     * Each tag is passed to c_2.j in its own transaction. If one throws, the tags handled before
     * it stay committed; an empty set does nothing.
     */
    override fun a(workSpecId: String, tags: LinkedHashSet<String>) {
        for (tag in tags) {
            val workTag = x_2(tag, workSpecId)
            val _db = first as WorkDatabase_Impl
            _db.assertNotSuspendingTransaction()
            _db.beginTransaction()
            try {
                (second as androidx.work.impl.model.c_2).j(workTag)
                _db.setTransactionSuccessful()
            } finally {
                _db.endTransaction()
            }
        }
    }

    /**
     * Returns the distinct tags for workSpecId in cursor order, with null where the column is
     * null. The cursor and statement are released in finally, even if reading throws.
     */
    override fun b(workSpecId: String?): ArrayList<String?> {
        val _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
        val _statement = androidx.room.s_2.e(1, _sql)
        if (workSpecId == null) {
            _statement.c(1)
        } else {
            _statement.j(1, workSpecId)
        }
        val _db = first as WorkDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = androidx.room.util.b_2.h(_db, _statement, false)
        try {
            val _result = ArrayList<String?>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: String?
                if (_cursor.isNull(0)) {
                    _item = null
                } else {
                    _item = _cursor.getString(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    fun clearFields() {
        first = null
        second = null
    }

    /**
     * Takes the same monitor on first as the other map methods, so a check never interleaves with
     * an update.
     */
    fun hasEntry(key: l): Boolean {
        synchronized(first!!) { return (second as LinkedHashMap<*, *>).containsKey(key) }
    }

    /**
     * NumberKeyListener and existing T.e instances are returned unchanged and null stays null; any
     * other listener is wrapped in a new T.e, so repeated calls never nest wrappers.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        if (keyListener is NumberKeyListener) return keyListener
        if (keyListener is T.e) return keyListener
        if (keyListener == null) return null
        return T.e(keyListener)
    }

    /**
     * Only kind 1 compares by value, against an androidx.core.util.b_2 whose a and b must equal
     * first and second. For example, ("x", null) equals a b_2 with a = "x" and b = null. Other
     * kinds use identity.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            1 -> {
                if (other !is androidx.core.util.b_2) return false
                val s1 = first as String?
                val s2 = second as String?
                val os1 = other.a
                val os2 = other.b
                return os1 == s1 && os2 == s2
            }
            else -> return super.equals(other)
        }
    }

    @Synchronized
    fun unmodifiableMap(): Map<*, *> {
        if (second == null) second = Collections.unmodifiableMap(HashMap(first as HashMap<Any, Any>))
        return second as Map<*, *>
    }

    /**
     * The flag defaults to true when the attribute is missing. The array is recycled even if
     * reading throws, and only then is the value applied.
     */
    fun readEditableAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = (first as EditText).context.obtainStyledAttributes(
            attrs, d.a_2.i, defStyleAttr, 0)
        val enabled = try {
            if (array.hasValue(14)) array.getBoolean(14, true) else true
        } finally {
            array.recycle()
        }
        setEmojiEnabled(enabled)
    }

    /**
     * A second call returns once a channel is held. The channel is stored before lock(), which
     * blocks until the lock is granted, so a failed lock can close it. The state is then reset and
     * the error rethrown as IllegalStateException with the path.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val path = first as String
        if (second != null) {
            return
        }

        try {
            val lockFile = File(path)
            // ensures that the parent directory exists
            lockFile.parentFile?.mkdirs()
            val file = FileOutputStream(lockFile)
            val channel = file.channel
            second = channel
            channel?.lock()
        } catch (t: Throwable) {
            (second as FileChannel?)?.close()
            second = null
            throw IllegalStateException("Unable to lock file: '$path'.", t)
        }
    }

    /**
     * For kind 1 this matches equals: the XOR of both string hashes, with 0 for null. For example,
     * ("a", null) gives 97.
     */
    override fun hashCode(): Int {
        when (kind) {
            1 -> {
                val s1 = first as String?
                val s2 = second as String?
                return (s1?.hashCode() ?: 0) xor (s2?.hashCode() ?: 0)
            }
            else -> return super.hashCode()
        }
    }

    /**
     * The cast runs first, so a holder not built from an EditText throws even for null input.
     * Otherwise null gives null, an existing T.c_2 passes through, and any other connection is
     * wrapped in a new T.c_2.
     */
    fun createInputConnection(
        inputConnection: InputConnection?,
        outAttrs: EditorInfo?
    ): T.c_2? {
        val helper = second as T.a_2
        if (inputConnection == null) return null
        val helperInternal = helper.a
        if (inputConnection is T.c_2) return inputConnection
        return T.c_2(helperInternal.a, inputConnection, outAttrs)
    }

    /**
     * Locks on the map in second and stores classes under a key that m2.i_2 builds from the three
     * classes; a put under an equal key replaces the earlier list.
     */
    fun cacheMethodList(
        baseClass: Class<*>,
        secondClass: Class<*>,
        thirdClass: Class<*>,
        classes: List<*>
    ) {
        synchronized(second as androidx.collection.a_2<Any?, Any?>) {
            (second as androidx.collection.a_2<Any?, Any?>).put(
                m2.i_2(baseClass, secondClass, thirdClass),
                classes
            )
        }
    }

    fun removeEntry(key: l): m_2? {
        return synchronized(first!!) {
            (second as LinkedHashMap<l, m_2>).remove(key)
        }
    }

    /**
     * Matches are collected first and removed in a second pass, because removing while iterating
     * the entries would throw ConcurrentModificationException. The result keeps insertion order
     * and is empty when nothing matches.
     */
    fun removeByWorkSpecId(workSpecId: String): List<m_2> {
        return synchronized(first!!) {
            val map = second as LinkedHashMap<l, m_2>
            val removed = LinkedHashMap<l, m_2>()
            for (entry in map.entries) {
                if (entry.key.a == workSpecId) {
                    removed[entry.key] = entry.value
                }
            }
            for (entry in removed.keys) map.remove(entry)
            removed.values.toList()
        }
    }

    /**
     * Does nothing when state.c already equals enabled. Otherwise it removes any state.b from
     * f_2's collection b under the write lock of its a. It then stores the flag, and when
     * enabling, passes the current f_2 state to T.g_2.a.
     */
    fun setEmojiEnabled(enabled: Boolean) {
        val state = (second as T.a_2).a.b
        if (state.c != enabled) {
            if (state.b != null) {
                val emojiCompat = androidx.emoji2.text.f_2.a()
                val initCallback = state.b
                EntityDbHelper.checkNotNull(initCallback, "initCallback cannot be null")
                val lock = emojiCompat.a
                lock.writeLock().lock()
                try {
                    emojiCompat.b.remove(initCallback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            state.c = enabled
            if (enabled) {
                val loadState = androidx.emoji2.text.f_2.a().b()
                T.g_2.a(state.a, loadState)
            }
        }
    }

    /**
     * The lookup and the insert happen under one lock, so concurrent callers with an equal key get
     * the same m_2; a new one is built only when none is stored.
     */
    fun getOrCreate(key: l): m_2 {
        synchronized(first!!) {
            var entry = (second as LinkedHashMap<l, m_2>)[key]
            if (entry == null) {
                entry = m_2(key)
                (second as LinkedHashMap<l, m_2>)[key] = entry
            }
            return entry
        }
    }

    /**
     * Needs a holder whose second is a FormCallback. The message includes formError.a when an
     * error is given, goes to d_2.u, and then to onLoadFailed, which resets the consent flags.
     */
    override fun onConsentFormLoadFailure(formError: y3.d_2?) {
        var msg = if (formError != null) {
            "ConsentManager onConsentFormLoadFailure:" + formError.a
        } else {
            "ConsentManager onConsentFormLoadFailure"
        }
        androidx.core.view.d_2.u(msg)
        (second as FormCallback).onLoadFailed(msg)
    }

    /**
     * Kind 1 prints both slots; for example, first "a" and second null give Pair{a null}. Other
     * kinds use the default form.
     */
    override fun toString(): String {
        when (kind) {
            1 -> return "Pair{" + first + " " + second + "}"
            else -> return super.toString()
        }
    }
}
