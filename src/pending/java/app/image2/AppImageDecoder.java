/*
 * Implements one ImageDecoder whose behaviour is chosen by the kind fixed at construction. Kind 0
 * decodes a stream into a BitmapDrawable through the bitmap decoder held by the FeedbackPayload
 * singleton. Kind 1 hands the stream to that singleton's gif decoder. Kind 2 wraps a Drawable, and
 * any other kind wraps a File. canDecode follows the same split: kinds 0 and 1 accept input only
 * when the ANIMATE option is true, and the rest accept everything.
 */
package app.image2;

import decode.DecodeOptions;
import decode.ImageDecoder;

import imaging.DecodeOption;
import imaging.FeedbackPayload;

import resource.DrawableResource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.u_2;

import stream.WrappedInputStream;

import drawable.DrawableWrapper;

import file.FileWrapper;

import gif.GifDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class AppImageDecoder implements ImageDecoder {
    /**
     * Any value other than 0, 1 or 2 selects the File branch, so the object passed must be a File.
     */
    public final int kind;

    public AppImageDecoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Resource<?> decode(Object obj, int width, int height, DecodeOptions options) throws IOException {
        switch (kind) {
            case 0:
                InputStream inputStream = (InputStream) obj;
                try {
                    Log.i("ACME_IMG_LOG", "AcmeGlideDrawableDecoder decode start");
                    FeedbackPayload payload = FeedbackPayload.getInstance();
                    WrappedInputStream wrappedInputStream = new WrappedInputStream(inputStream);
                    BitmapDrawable bitmapDrawable = null;
                    Object bitmapDecoder = payload.bitmapDecoder;
                    // When the payload has no bitmap decoder, decoding is skipped and a
                    // DrawableResource holding a null drawable is returned rather than an error.
                    if (bitmapDecoder != null) {
                        try {
                            Resource<Bitmap> decodeResource = ((u_2) bitmapDecoder).a(wrappedInputStream, width, height, options);
                            if (decodeResource != null) {
                                // The bitmap is taken from field a of the BitmapResource, and the
                                // drawable is bound to the payload's resources.
                                bitmapDrawable = new BitmapDrawable((Resources) payload.resources, ((BitmapResource) decodeResource).a);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The rethrown IOException is still inside the outer try, so it
                            // reaches the catch below and gets wrapped a second time.
                            throw e;
                        }
                    }
                    return new DrawableResource(bitmapDrawable);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw new IOException("AcmeGlideDrawableDecoder decode Exception", e2);
                }
            case 1:
                InputStream inputStream2 = (InputStream) obj;
                try {
                    Log.i("ACME_IMG_LOG", "AcmeGlideGifDecoder decode start");
                    WrappedInputStream gifInputStream = new WrappedInputStream(inputStream2);
                    // The gif decoder's result is returned unchanged; if the payload has no gif
                    // decoder, the resulting NullPointerException becomes an IOException.
                    return ((GifDecoder) FeedbackPayload.getInstance().gifDecoder).decode(gifInputStream, width, height, options);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    throw new IOException("AcmeGlideGifDecoder Decoder InputStream Exception", e3);
                }
            case 2:
                Drawable drawable = (Drawable) obj;
                if (drawable != null) {
                    return new DrawableWrapper(drawable, 0);
                }
                // A null drawable yields a null resource instead of an exception.
                return null;
            default:
                File file = (File) obj;
                return new FileWrapper(file);
        }
    }

    @Override
    public final boolean canDecode(Object obj, DecodeOptions options) {
        switch (kind) {
            case 0:
                InputStream inputStream = (InputStream) obj;
                Boolean animate = options.get(DecodeOption.ANIMATE);
                // A missing ANIMATE option counts as false, so this kind only takes streams that
                // are explicitly animated.
                return animate != null && animate;
            case 1:
                InputStream inputStream2 = (InputStream) obj;
                Boolean animate2 = options.get(DecodeOption.ANIMATE);
                return animate2 != null && animate2;
            case 2:
                Drawable drawable = (Drawable) obj;
                return true;
            default:
                File file = (File) obj;
                return true;
        }
    }
}
