/*
 * Runnable that calls p5.c on the stored handler for kind 0 and p5.b for any other kind; the
 * handler is fixed at construction.
 */
package app.ads.loader;

import com.inmobi.media.p5;

public final class P5Task
implements Runnable {
    public final int kind;
    public final p5 p5Handler;

    public P5Task(p5 p5Handler, int kind) {

        this.kind = kind;
        this.p5Handler = p5Handler;
    }

    @Override
    public final void run() {
        switch (kind){

            case 0:

                p5.c(p5Handler);
                return;
            default:
                p5.b(p5Handler);
                return;
        }
    }
}
