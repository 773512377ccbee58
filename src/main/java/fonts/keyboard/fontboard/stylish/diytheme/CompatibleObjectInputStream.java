/*
 * Deserializes Java-serialized theme data while tolerating class names and serialVersionUIDs that
 * differ from the local classes. The constructor fills classByName after the ObjectInputStream
 * constructor has already read the stream header. The map is consulted later, each time
 * readClassDescriptor reads a class descriptor during readObject. A name found in the map, or one
 * Class.forName can load, yields a local Serializable class. When its serialVersionUID differs
 * from the stream's, its descriptor replaces the stream's, so the object is rebuilt from the local
 * class's field layout instead of failing.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import android.util.Log;

import fonts.keyboard.fontboard.stylish.common.data.compatible.Background;
import fonts.keyboard.fontboard.stylish.common.data.compatible.CustomKey;
import fonts.keyboard.fontboard.stylish.common.data.compatible.KeyInfo;
import fonts.keyboard.fontboard.stylish.common.data.compatible.KeyShape;
import fonts.keyboard.fontboard.stylish.common.data.compatible.ThemeModel;
import fonts.keyboard.fontboard.stylish.common.data.compatible.ThemeTextColor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

public final class CompatibleObjectInputStream extends ObjectInputStream {

    /**
     * Maps stream class names to local classes. Its two groups of six names point at the same six
     * classes, so either spelling resolves to one type. The map is public and mutable.
     */
    public final HashMap<String, Class> classByName = new HashMap<>();

    public CompatibleObjectInputStream(InputStream in) throws IOException {
        super(in);
        // 对不同版本的class进行兼容处理
        classByName.put("sc.a", Background.class);
        classByName.put("sc.b", CustomKey.class);
        classByName.put("sc.c", KeyInfo.class);
        classByName.put("sc.d", KeyShape.class);
        classByName.put("sc.e", ThemeModel.class);
        classByName.put("sc.f", ThemeTextColor.class);
        classByName.put("lc.a", Background.class);
        classByName.put("lc.b", CustomKey.class);
        classByName.put("lc.c", KeyInfo.class);
        classByName.put("lc.d", KeyShape.class);
        classByName.put("lc.e", ThemeModel.class);
        classByName.put("lc.f", ThemeTextColor.class);
    }

    @Override
    public final ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {

        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

        Class localClass; // the class in the local JVM that this descriptor represents.
        HashMap<String, Class> tempHashMap = classByName;
        try {
            // The map is checked before Class.forName, so a listed name is never passed to
            // Class.forName.
            if (tempHashMap.containsKey(resultClassDescriptor.getName()))
                localClass = tempHashMap.get(resultClassDescriptor.getName());
            else
                localClass = Class.forName(resultClassDescriptor.getName());
        } catch (Exception e) {
            Log.e("CompatibleInputStream", "No local class for " + resultClassDescriptor.getName(), e);
            // Any failure, including ClassNotFoundException, is only logged. The stream's own
            // descriptor is returned and resolution is left to ObjectInputStream.
            return resultClassDescriptor;
        }
        // ObjectStreamClass.lookup returns null for a class that is not Serializable, and in that
        // case the stream descriptor is kept.
        ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);
        if (localClassDescriptor != null) { // only if class implements serializable
            final long localSUID = localClassDescriptor.getSerialVersionUID();
            final long streamSUID = resultClassDescriptor.getSerialVersionUID();
            if (streamSUID != localSUID) { // check for serialVersionUID mismatch.

                final StringBuffer s = new StringBuffer("Overriding serialized class version mismatch: ");
                s.append("local class = ").append(localClassDescriptor.getName());
                s.append(" stream class = ").append(resultClassDescriptor.getName());
                s.append(" local serialVersionUID = ").append(localSUID);
                s.append(" stream serialVersionUID = ").append(streamSUID);
                Exception e = new InvalidClassException(s.toString());
                Log.e("CompatibleInputStream", "Potentially Fatal Deserialization Operation.", e);
                // Example: a stream UID of 1 against a local UID of 2 logs an
                // InvalidClassException without throwing it and continues with the local
                // descriptor. Matching UIDs return the stream descriptor unchanged.
                resultClassDescriptor = localClassDescriptor; // Use local class descriptor for deserialization
            }
        }
        return resultClassDescriptor;
    }
}
