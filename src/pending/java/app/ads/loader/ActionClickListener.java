/*
 * Click listener whose action code, fixed at construction, picks the handler. Action 0 passes
 * target, extra and the clicked view to x7.a. Any other value reads field a of target and calls
 * its g with extra and the view's context.
 */
package app.ads.loader;

import ad.parser.AdData;

import android.content.Context;
import android.view.View;

import com.inmobi.media.W6_2;
import com.inmobi.media.x7;
import com.my.target.T_2;

public final class ActionClickListener implements android.view.View.OnClickListener

{

    public ActionClickListener(int action, Object target, Object extra)
    {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view)
    {
        // target and extra are untyped, so a mismatch between the action and the stored objects
        // fails with ClassCastException only at click time.
        switch (action)
        {
        case 0:
            x7.a((x7) target, (W6_2) extra, view);
            return;

        default:
        {
            T_2.a_2 handler = ((com.my.target.A_2) target).a;
            Context context = view.getContext();
            handler.g((AdData) extra, context);
            return;
        }
        }
    }

    public final int action;
    public final Object target;
    public final Object extra;
}
