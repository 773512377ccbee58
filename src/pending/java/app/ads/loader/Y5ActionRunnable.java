/*
 * Runnable that calls y5_2.a on its target for action 0 and y5_2.b for any other value; the action
 * is fixed at construction.
 */
package app.ads.loader;

import com.inmobi.media.y5_2;

public final class Y5ActionRunnable
    implements Runnable
{

    public Y5ActionRunnable(y5_2 target, int action)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
        case 0:
            y5_2.a(target);
            return;

        default:
            y5_2.b(target);
            return;
        }
    }

    public final int action;
    public final y5_2 target;
}
