/*
 * Decodes AMF-typed values from a ParsableBytes buffer into Java objects: Double, Boolean, String,
 * HashMap for objects and ECMA arrays, ArrayList for strict arrays, and Date. readAmfValue
 * dispatches on a type marker the caller has already read. It recurses through itself and
 * readEcmaArray for nested containers, so each call leaves the buffer just past the value it
 * returned.
 */
package metadata;

import androidx.media3.extractor.flv.TagPayloadReader;

import bytes.ParsableBytes;

import extractor.TrackOutput;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class Amf0Reader extends TagPayloadReader {
    public long durationUs;
    public long[] keyframeFilePositions;
    public long[] keyframeTimesUs;

    public Amf0Reader(TrackOutput output) {
        super(output);
    }

    /** Reads one AMF value of the given type marker; unsupported types give null. */
    public static Serializable readAmfValue(int i, ParsableBytes data) {
        int index = 0;
        if (i == 0) {
            // Marker 0: eight bytes are taken as a long and reinterpreted bit for bit as a double.
            return Double.valueOf(Double.longBitsToDouble(data.readLong()));
        }
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    HashMap map = new HashMap();
                    while (true) {
                        // The key string is consumed before the type byte is known, so the end
                        // marker 9 is preceded by a key like any other entry.
                        String readAmfString = readAmfString(data);
                        int type = data.readUnsignedByte();
                        if (type == 9) {
                            return map;
                        }
                        Serializable readAmfValue = readAmfValue(type, data);
                        if (readAmfValue != null) {
                            map.put(readAmfString, readAmfValue);
                        }
                    }
                } else if (i == 8) {
                    return readEcmaArray(data);
                } else {
                    if (i != 10) {
                        if (i != 11) {
                            return null;
                        }
                        // Marker 11: the double is truncated to whole milliseconds, so 1500.9
                        // becomes a Date at 1500 ms.
                        Date date = new Date((long) Double.longBitsToDouble(data.readLong()));
                        // Skip the time zone field that follows the date.
                        data.skipBytes(2);
                        return date;
                    }
                    // Marker 10: a 32-bit count followed by that many typed values, with no keys.
                    int count = data.readUnsignedIntToInt();
                    ArrayList arrayList = new ArrayList(initialCapacity(count, data));
                    while (index < count) {
                        Serializable readAmfValue2 = readAmfValue(data.readUnsignedByte(), data);
                        if (readAmfValue2 != null) {
                            arrayList.add(readAmfValue2);
                        }
                        index++;
                    }
                    return arrayList;
                }
            }
            return readAmfString(data);
        }
        // Marker 1: only a byte equal to 1 yields true; 0, 2 or 255 all yield false.
        return Boolean.valueOf(data.readUnsignedByte() != 1 ? false : true);
    }

    public static HashMap<String, Object> readEcmaArray(ParsableBytes data) {
        // Unlike marker 3, this reads exactly count key and value pairs and reads no end marker.
        int count = data.readUnsignedIntToInt();
        HashMap<String, Object> hashMap = new HashMap<>(initialCapacity(count, data));
        for (int i = 0; i < count; i++) {
            String readAmfString = readAmfString(data);
            Serializable readAmfValue = readAmfValue(data.readUnsignedByte(), data);
            if (readAmfValue != null) {
                hashMap.put(readAmfString, readAmfValue);
            }
        }
        return hashMap;
    }

    /** Each entry takes at least one byte, so the declared count cannot exceed the bytes left. */
    private static int initialCapacity(int count, ParsableBytes data) {
        // A declared count of 1,000,000 with 10 bytes left sizes the collection for 10, while the
        // loops still run count times.
        return Math.max(0, Math.min(count, data.data.length - data.position));
    }

    public static String readAmfString(ParsableBytes data) {
        int length = data.readUnsignedShort();
        // The start offset is saved before skipping, and the String is built from that offset; the
        // unsigned 16-bit length caps strings at 65535 bytes.
        int i = data.position;
        data.skipBytes(length);
        return new String(data.data, i, length);
    }
}
