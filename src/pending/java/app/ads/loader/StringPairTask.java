/*
 * Runnable that forwards two strings and their handler to one of four static p5 methods picked by
 * kind: 0 calls a, 1 calls d, 2 calls e, and every other value calls b.
 */
package app.ads.loader;

import com.inmobi.media.p5;

public final class StringPairTask
implements Runnable {
    public final int kind;
    public final p5 p5Handler;
    public final String first;
    public final String second;

    public StringPairTask(p5 p5Handler, String first, String second, int kind) {

        this.kind = kind;
        this.p5Handler = p5Handler;
        this.first = first;
        this.second = second;

    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                // The strings are always passed in stored order, first before second, so swapping
                // the constructor arguments swaps them in every branch.
                p5.a(p5Handler, first, second);
                return;
            }
            case 1: {
                p5.d(p5Handler, first, second);
                return;

            }
            case 2: {
                p5.e(p5Handler, first, second);
                return;
            }

            default: {
                p5.b(p5Handler, first, second);
                return;
            }
        }
    }
}
