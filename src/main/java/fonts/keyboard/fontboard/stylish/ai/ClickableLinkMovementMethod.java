/*
 * Maps a touch on a TextView to a text offset through the widget's Layout and fires the
 * ClickableSpan found at that offset.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

// Clicks a span only when the tap lands within the line's text; every event is consumed.
public final class ClickableLinkMovementMethod extends LinkMovementMethod {

    public static ClickableLinkMovementMethod INSTANCE;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Subtracting padding and adding scroll moves from view to layout coordinates. For
        // example, a tap at x=120 with 20 px of left padding and no scroll lands at layout x=100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, (float) x);
        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        if (link.length != 0) {
            ClickableSpan cs = link[0];
            // getOffsetForHorizontal snaps to the nearest offset even to the right of the text, so
            // the line-width check stops taps in the empty space past a line's end. Only the first
            // span is used, and only on ACTION_UP.
            if (action == MotionEvent.ACTION_UP && ((float) x) <= layout.getLineWidth(line)) {
                cs.onClick(widget);
            }
        }
        return true;
    }
}
