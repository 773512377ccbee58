/*
 * Touch listener whose fixed mode picks the handler: mode 0 goes to R9.a and any other mode to
 * y6_2.a. That call's result is returned as whether the event was consumed.
 */
package app.ads.loader;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.R9;
import com.inmobi.media.y6_2;

public final class TouchListener implements android.view.View.OnTouchListener

{

    public TouchListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (mode)
        {
        default:
            return y6_2.a(view, motionevent);

        case 0: // '\0'
            return R9.a(view, motionevent);
        }
    }

    public final int mode;
}
