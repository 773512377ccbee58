/*
 * Runnable that applies q1_2.g to its target for action 0 and q1_2.f for any other value; the
 * action is fixed at construction.
 */
package app.ads.loader;

import com.inmobi.media.q1_2;

public final class Q1AlternateActionRunnable implements Runnable
{

    public Q1AlternateActionRunnable(q1_2 target, int action)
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
            q1_2.g(target);
            return;

        default:
            q1_2.f(target);
            return;
        }
    }

    public final int action;
    public final q1_2 target;
}
