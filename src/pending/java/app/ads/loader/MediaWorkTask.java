/*
 * Runnable dispatching on kind: kind 0 passes the handler to p0_2.b, while any other kind calls
 * w0_2.d, so the two branches go to different classes with the same argument.
 */
package app.ads.loader;

import com.inmobi.media.p0_2;
import com.inmobi.media.w0_2;

public final class MediaWorkTask
implements Runnable {
    public final int kind;
    public final w0_2 w0Handler;

    public MediaWorkTask(w0_2 w0Handler, int kind) {

        this.kind = kind;
        this.w0Handler = w0Handler;


    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                p0_2.b(w0Handler);
                return;
            }
            default: {

                w0_2.d(w0Handler);
            }
        }
    }
}
