/*
 * Finds a transcoder for a decoded class and a wanted result class among the transcoders entries,
 * and lists which result types are reachable. Both lookups lock on the registry.
 */
package app.transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {
    public final ArrayList<TranscoderEntry<?, ?>> transcoders = new ArrayList<TranscoderEntry<?, ?>>();

    public final synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> decodedClass,
                                                                            Class<R> transcodedClass) {
        // When the wanted class is a supertype of the decoded one, such as decoded Bitmap and
        // wanted Object, no conversion is needed and the shared identity transcoder is returned.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.INSTANCE;
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            // Entries are checked in list order. The first whose input accepts the decoded class
            // and whose output fits the wanted class wins, so earlier additions take precedence.
            if (entry.decodedClass.isAssignableFrom(decodedClass)
                    && transcodedClass.isAssignableFrom(entry.transcodedClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + decodedClass + " to " + transcodedClass);
    }

    public final synchronized <Z, R> ArrayList<Class<R>> getTranscodeTypes(Class<Z> decodedClass,
                                                                          Class<R> resourceClass) {
        ArrayList<Class<R>> result = new ArrayList<>();
        if (resourceClass.isAssignableFrom(decodedClass)) {
            result.add(resourceClass);
            return result;
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.decodedClass.isAssignableFrom(decodedClass)
                    && resourceClass.isAssignableFrom(entry.transcodedClass)) {
                // The requested class is added once per matching entry, so two matches give it
                // twice and no match gives an empty list.
                result.add(resourceClass);
            }
        }
        return result;
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> decodedClass;
        public final ResourceTranscoder<Z, R> transcoder;
        public final Class<R> transcodedClass;

        public TranscoderEntry(Class<Z> decodedClass, Class<R> transcodedClass,
                               ResourceTranscoder<Z, R> transcoder) {
            this.decodedClass = decodedClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }
    }
}
