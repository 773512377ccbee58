/*
 * Runnable forwarding a stored flag and string with their handler to p5.a for kind 0, or to p5.b
 * for any other kind. The arguments keep their stored order, and all three are fixed at
 * construction.
 */
package app.ads.loader;

import com.inmobi.media.p5;

public final class BooleanStringTask
implements Runnable {
    public final int kind;
    public final p5 p5Handler;
    public final boolean flag;
    public final String text;

    public BooleanStringTask(p5 p5Handler, boolean flag, String text, int kind) {
        this.kind = kind;
        this.p5Handler = p5Handler;
        this.flag = flag;
        this.text = text;

    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
               p5.a(p5Handler, flag, text);
               return;


            }
            default: {
                p5.b(p5Handler, flag, text);
            }
        }
    }
}
