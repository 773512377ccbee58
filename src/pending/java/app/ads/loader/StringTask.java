/*
 * Runnable that forwards one string with its handler to a static p5 method chosen by kind: kind 0
 * calls a and any other value calls c. Both values are fixed at construction, so each run repeats
 * the same call.
 */
package app.ads.loader;

import com.inmobi.media.p5;

public final class StringTask
implements Runnable {
    public final int kind;
    public final p5 p5Handler;
    public final String text;
    public StringTask(p5 p5Handler, String text, int kind) {

        this.kind = kind;
        this.p5Handler = p5Handler;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
               p5.a(p5Handler, text);
               return;
            }
            default: {
              p5.c(p5Handler, text);


            }
        }
    }
}
