package fonts.keyboard.fontboard.stylish.input.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The strip above the keys that shows the field's text for the AI action picked in the top bar
 * (1, 2 or 3) with that action highlighted.
 */
public class SuggestionStripView extends TextView {
    /** Told about the strip by the keyboard panel. */
    public interface Callback {
    }

    private Callback listener;
    private int highlight;

    public SuggestionStripView(Context context) {
        this(context, null);
    }

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
    }

    public void setOnShowSuggestionListener(Callback listener) {
        this.listener = listener;
    }

    public void setHighlight(int action) {
        highlight = action;
        setSelected(action != 0);
    }

    public void showSuggestions(int action, String text) {
        setHighlight(action);
        setText(text);
    }
}
