/*
 * Image media item whose bitmap lives in the inherited data field until recycle is called. recycle
 * moves the bitmap into one LruCache shared by all instances and keyed by URL, and getBitmap then
 * reads from that cache. After eviction getBitmap returns null, as it does for an item whose
 * bitmap was never set.
 */
package app.image;

import ad.parser.MediaData;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Objects;

public final class ImageData extends MediaData {
    public volatile boolean recycled;
    /**
     * Shared by all instances; two items with the same URL use one cache slot, the later put
     * replacing the earlier bitmap.
     */
    public static volatile BitmapCache bitmapCache = new BitmapCache(30 * 1024 * 1024);

    public ImageData(String url) {
        super(url);
    }

    public final Bitmap getBitmap() {
        if (recycled) {
            return bitmapCache.get(url);
        } else {
            return (Bitmap) data;
        }
    }

    public final void recycle() {
        // Makes recycle idempotent: a second call cannot overwrite the cached bitmap with the
        // now-null data.
        if (recycled == true) {
            return;
        }
        recycled = true;

        // Move the bitmap into the shared cache so it can be evicted under memory pressure
        Bitmap bitmap =  (Bitmap) data;
        if (null != bitmap) {
            data = null;
            bitmapCache.put(url, bitmap);
        }
    }

    public static final class BitmapCache extends LruCache<String, Bitmap> {
        public BitmapCache(int max) {
            super(max);
        }
        @Override
        public final int sizeOf(String key, Bitmap value) {
            // Measuring entries in bytes turns the constructor's max into a byte budget, 30 * 1024
            // * 1024 = 31457280 bytes here.
            return value.getAllocationByteCount();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because recycled is compared, the same item before and after recycle is not equal;
        // hashCode includes it too, keeping the two consistent.
        if (null == obj || ImageData.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ImageData other = (ImageData) obj;
        return recycled == other.recycled;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), recycled);
    }

    @Override
    public final String toString() {
        // getBitmap here reads the cache after recycle, which also marks that entry as recently
        // used.
        return "ImageData{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", bitmap=" + getBitmap() +
                '}';
    }
}
