/*
 * Turns a decoded Bitmap resource into in-memory JPEG bytes at full quality, wrapped in a
 * BytesResource.
 */
package app.transcode;

import android.graphics.Bitmap;

import bytes.BytesResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import load.Options;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
    public final int mQuality = 100;

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(this.mFormat, this.mQuality, os);
        // The source resource is recycled only after compress has written all bytes. JPEG keeps no
        // alpha channel, so any transparency is lost.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
