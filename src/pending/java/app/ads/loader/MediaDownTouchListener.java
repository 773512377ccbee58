/*
 * Routes touch events for one handler to a static m3 method picked by kind: kind 0 uses a and any
 * other value uses d.
 */
package app.ads.loader;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.m3;

public final class MediaDownTouchListener
implements View.OnTouchListener {
    public final int kind;
    public final m3 mediaHandler;

    public MediaDownTouchListener(m3 mediaHandler, int kind) {

        this.kind = kind;
        this.mediaHandler = mediaHandler;


    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                // The boolean returned by the handler is passed straight back, so the handler
                // decides whether the touch is consumed.
                return m3.a(mediaHandler, view, event);
            }
            default: {

                return m3.d(mediaHandler, view, event);
            }
        }
    }
}
