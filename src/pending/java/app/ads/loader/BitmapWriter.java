/*
 * Runnable that calls a static M6_2 method on the stored writer: kind 0 calls d, kind 1 calls a,
 * and any other kind calls b.
 */
package app.ads.loader;

import com.inmobi.media.M6_2;

public final class BitmapWriter
implements Runnable {
    public final int kind;


    public final M6_2 writer;

    public BitmapWriter(M6_2 writer, int kind) {

        this.kind = kind;
        this.writer = writer;

    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                M6_2.d(writer);
                break;
            }
            case 1: {
                M6_2.a(writer);
                break;
            }
            default: {
                M6_2.b(writer);
            }
        }
    }
}
