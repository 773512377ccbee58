/*
 * Runnable that calls Q7.C on the stored handler for kind 0 and Q7.B for any other kind; the
 * handler is fixed at construction.
 */
package app.ads.loader;

import com.inmobi.media.Q7;

public final class Q7Task
implements Runnable {
    public final int kind;
    public final Q7 q7Handler;

    public Q7Task(Q7 q7Handler, int kind) {

        this.kind = kind;
        this.q7Handler = q7Handler;

    }

    @Override
    public final void run() {
        switch (kind){

            case 0:
              Q7.C(q7Handler);
                break;

            default:
                Q7.B(q7Handler);
                break;

        }
    }
}
