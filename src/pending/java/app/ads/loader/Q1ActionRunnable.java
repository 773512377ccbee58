/*
 * Runnable that applies one of three static q1_2 calls to its target: e for action 0, d for 1, and
 * c for any other value.
 */
package app.ads.loader;

import com.inmobi.media.q1_2;

public final class Q1ActionRunnable implements Runnable
{

    public Q1ActionRunnable(q1_2 target, int action)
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
            q1_2.e(target);
            return;

        case 1:
            q1_2.d(target);
            return;

        default:
            q1_2.c(target);
            return;
        }
    }

    public final int action;
    public final q1_2 target;
}
