/*
 * Declares conversion of a resource of one type into another, given load options.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import load.Options;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> input, Options options);
}
