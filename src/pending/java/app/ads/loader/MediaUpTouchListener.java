/*
 * Routes touch events for one handler to a static m3 method picked by kind: kind 0 uses b and any
 * other value uses c. The handler's boolean result is returned unchanged, so it decides whether
 * the event is consumed.
 */
package app.ads.loader;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.m3;

public final class MediaUpTouchListener
implements View.OnTouchListener {
    public final int kind;
    public final m3 mediaHandler;

    public MediaUpTouchListener(m3 mediaHandler, int kind) {

        this.kind = kind;
        this.mediaHandler = mediaHandler;


    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                return m3.b(mediaHandler, view, event);
            }
            default: {

                return m3.c(mediaHandler, view, event);
            }
        }
    }
}
