package fonts.keyboard.fontboard.stylish.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.Key;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardSwitcher;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView;
import prefs.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import fonts.keyboard.fontboard.stylish.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard types a tapped key into the editor, in the font chosen in the font strip. */
@RunWith(AppTestRunner.class)
public class FontsKeyboardTest {

    @Test
    public void tappedKeyArrivesInTheChosenFont() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Analytics.putString(context, "selected_font", "bold");
        // The one-time "daily use" event is a job of its own; it is marked as sent here.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("publish_change_font_event", true).apply();
        FontsKeyboard keyboard = Robolectric.setupService(FontsKeyboard.class);

        EditText field = new EditText(context);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection connection = field.onCreateInputConnection(editorInfo);
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, editorInfo);
        keyboard.setInputView(keyboard.onCreateInputView());
        keyboard.onStartInputView(editorInfo, false);

        // The font strip loads off the main thread, then picks the saved font.
        for (int i = 0; i < 100 && FontEmojiManager.Holder.INSTANCE.currentFont == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainKeyboardView view = KeyboardSwitcher.instance.keyboardView;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        tap(view, keyTagged(view, "h"));
        tap(view, keyTagged(view, "i"));
        tap(view, keyTagged(view, "shift"));
        tap(view, keyTagged(view, "a"));

        assertEquals("\uD835\uDC21\uD835\uDC22\uD835\uDC00", field.getText().toString());
    }

    private static Key keyTagged(MainKeyboardView view, String tag) {
        for (Key key : view.getKeyboard().keys) {
            if (tag.equals(key.tag)) {
                return key;
            }
        }
        throw new AssertionError("no key " + tag);
    }

    private static void tap(MainKeyboardView view, Key key) {
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
