/*
 * Supplies the remaining letter order page views by index: the three layout background views, the
 * title text, the back image, the middle background and a spacer. Each invoke searches the
 * activity's hierarchy again, so a view swapped in later is found and a missing id returns null.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;
import android.widget.TextView;

public final class LetterOrderViewProvider implements ValueProvider {
    public final int index;
    public final LetterOrderActivity activity;

    public LetterOrderViewProvider(LetterOrderActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // functions.ValueProvider
    public final Object invoke() {
        LetterOrderActivity host = this.activity;
        // Backgrounds sit at 0 for qwerty, 5 for qwertz and the default for azerty, so index 6 or
        // any unmatched value such as 9 returns the azerty background. Only index 1 is cast, to
        // TextView.
        switch (this.index) {
            case 0: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.letter_order_qwerty_bg);
            }
            case 1: {
                int ignored = LetterOrderActivity.initMarker;
                return (TextView) host.findViewById(R.id.letter_order_title_tv);
            }
            case 2: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.letter_order_back_img);
            }
            case 3: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.mid_back_bg);
            }
            case 4: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.content_space2);
            }
            case 5: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.letter_order_qwertz_bg);
            }
            default: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.letter_order_azerty_bg);
            }
        }
    }
}
