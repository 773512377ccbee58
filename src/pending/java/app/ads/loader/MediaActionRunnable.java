/*
 * Runnable that defers one of two calls, chosen by the constructor that built it. The first
 * constructor sets action 0 and leads to Y1_2.c with the string, flag and A4_2 host. The second
 * sets action 1 and leads to w6_2.a with its subject, y6_2 argument and flag.
 */
package app.ads.loader;

import com.inmobi.media.A4_2;
import com.inmobi.media.Y1_2;
import com.inmobi.media.w6_2;
import com.inmobi.media.y6_2;

public final class MediaActionRunnable implements Runnable
{

    public MediaActionRunnable(String subject, boolean flag, A4_2 argument)
    {
        action = 0;
        this.subject = subject;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final void run()
    {
        // action is final and set only by the constructors, and the fields are typed Object to
        // hold either argument set. Each cast below therefore matches what that constructor
        // stored.
        switch (action)
        {
        case 0:
        {
            boolean flag = this.flag;
            A4_2 host = (A4_2) argument;
            Y1_2.c((String) subject, flag, host);
            return;
        }

        default:
        {
            y6_2 view = (y6_2) argument;
            boolean flag = this.flag;
            w6_2.a((w6_2) subject, view, flag);
            return;
        }
        }
    }

    public MediaActionRunnable(w6_2 subject, y6_2 argument, boolean flag)
    {
        action = 1;
        this.subject = subject;
        this.argument = argument;
        this.flag = flag;
    }

    public final int action;
    public final Object subject;
    public final Object argument;
    public final boolean flag;
}
