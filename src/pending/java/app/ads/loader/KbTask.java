/*
 * Runnable that calls a static Kb method on the stored handler when run: kind 0 selects c, and
 * every other kind selects b. The thread it is posted to decides where that call executes.
 */
package app.ads.loader;

import com.inmobi.media.Kb;

public final class KbTask
implements Runnable {
    public final int kind;
    public final Kb kbHandler;

    public KbTask(Kb kbHandler, int kind) {

        this.kind = kind;
        this.kbHandler = kbHandler;


    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {


                Kb.c(kbHandler);
                return;
            }

            default: {
                Kb.b(kbHandler);
                break;
            }
        }
    }
}
