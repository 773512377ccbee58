/*
 * Passes a resource through unchanged; since it holds no state, one shared INSTANCE is cast to
 * whatever types a caller needs.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import load.Options;

public final class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<>();

    @Override
    public final Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        return toTranscode;
    }
}
