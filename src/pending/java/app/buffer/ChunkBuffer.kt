/*
 * Wraps one backing store whose kind is fixed by the type code given at construction, and reuses
 * size as a fill count, a bit set or a byte tally depending on that kind. Each method casts buffer
 * to the store it expects. So long methods need type 3, setInt and peekFlags need type 4, char
 * methods need a CharArray buffer, add needs an object array, and readVarLong needs the default
 * holder.
 */
package app.buffer

import androidx.constraintlayout.core.b_2
import com.android.billingclient.api.d_2
import io.AdIconCallback
import util.ByteArrayHolder

class ChunkBuffer {
    val type: Int
    var size: Int = 0
    var buffer: Any? = null

    constructor(type: Int) {
        this.type = type
        // Type 1 starts size at 60 while the other codes start at 0; unknown codes fall back to an
        // eight-byte holder.
        buffer = when (type) {
            1 -> {
                size = 60
                ArrayList<Any>()
            }

            3 -> LongArray(32)
            4 -> IntArray(10)
            5 -> ArrayDeque<CharArray>()
            6 -> null
            7 -> arrayOfNulls<Any>(256)
            else -> ByteArrayHolder(8)
        }
    }

    constructor(buffer: d_2, size: Int) {
        this.type = 2
        this.buffer = buffer
        this.size = size
    }

    fun add(element: b_2) {
        // Once the array is full, further elements are silently dropped.
        if (size < (buffer as Array<Any?>).size) {
            (buffer as Array<Any?>)[size] = element
            size += 1
        }
    }

    fun ensureCapacity(offset: Int, length: Int) {
        val requiredCapacity = offset + length
        val buffer = buffer as CharArray

        // Also grows when the array is exactly full; offset 10 and length 5 in a 12-char array
        // give required 15 and a new length of max(20, 15) = 20.
        if (buffer.size <= requiredCapacity) {
            this.buffer = buffer.copyOf(maxOf(offset * 2, requiredCapacity))
        }
    }

    fun setInt(index: Int, value: Int) {
        if (index in 0..<(buffer as IntArray).size) {
            // Here size records which indices were written; writing index 7 sets bit 0x80, which
            // peekFlags tests.
            size = size or (1 shl index)
            (buffer as IntArray)[index] = value
        }
    }

    fun addLong(value: Long) {
        val longs = buffer as LongArray
        // Doubles the array when full, so 32 slots become 64.
        if (size == longs.size) {
            buffer = longs.copyOf(size * 2)
        }
        (buffer as LongArray)[size++] = value
    }

    fun appendString(text: String) {
        val length = text.length
        if (length == 0) return

        ensureCapacity(size, length)

        text.toCharArray(buffer as CharArray, destinationOffset = size, startIndex = 0, endIndex = length)
        size += length
    }


    fun appendNumber(value: Long) {
        appendString(value.toString())
    }

    fun getLong(index: Int): Long {
        if (index !in 0..<size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return (buffer as LongArray)[index]
    }

    /**
     * Hands the char array back to the shared pool while the pool stays below its limit.
     */
    fun recycle() {
        val pool = kotlinx.serialization.json.internal.c_2.d
        val array = buffer as CharArray
        synchronized(pool) {
            // Adds the array only if the pooled total stays strictly under the limit; otherwise
            // the array is not pooled.
            if (array.size + pool.size < kotlinx.serialization.json.internal.b_2.a) {
                pool.size += array.size
                @Suppress("UNCHECKED_CAST")
                (pool.buffer as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }


    fun peekFlags(): Int {
        return if (size and 0x80 != 0) {
            val currentFlags = (buffer as IntArray)[7]

            return currentFlags
        } else {
            65535
        }
    }

    /**
     * Reads a variable-length integer whose byte count is given by the leading zero bits
     * of the first byte, and advances size by the bytes read.
     */
    fun readVarLong(reader: AdIconCallback): Long {
        val holder = buffer as ByteArrayHolder
        reader.readFully(holder.bytes, 0, 1, false)
        val firstByte = holder.bytes[0].toInt() and 0xFF
        // A zero first byte has no marker bit and is reported as Long.MIN_VALUE.
        if (firstByte == 0) return Long.MIN_VALUE
        var extraByteCount = 0
        var bitmask = 0x80
        // Each leading zero bit adds one byte; a first byte of 0x40 gives one extra byte, and
        // clearing the 0x40 marker leaves 0, so the result is just the next byte.
        while ((firstByte and bitmask) == 0) {
            extraByteCount++
            bitmask = bitmask shr 1
        }
        var raw = (firstByte and bitmask.inv()).toLong()
        reader.readFully(holder.bytes, 1, extraByteCount, false)
        for (i in 0..<extraByteCount) {
            raw = raw shl 8
            raw += holder.bytes[i + 1].toInt() and 0xFF
        }
        size += 1 + extraByteCount
        return raw.toLong()
    }
    override fun toString(): String {
        return when (this.type) {
            6 -> String(buffer as CharArray, 0, size)

            else -> super.toString()
        }
    }
}
