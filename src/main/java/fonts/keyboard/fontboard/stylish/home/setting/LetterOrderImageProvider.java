/*
 * Resolves views of the letter order page by index: the done text, the middle title, the middle
 * back image, a spacer and the three layout preview images. The lookup runs through findViewById
 * on every invoke, so a missing id yields null, and a view of the wrong type in a cast case raises
 * ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;
import android.widget.ImageView;
import android.widget.TextView;

public final class LetterOrderImageProvider implements ValueProvider {
    public final int index;
    public final LetterOrderActivity activity;

    public LetterOrderImageProvider(LetterOrderActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // functions.ValueProvider
    public final Object invoke() {
        LetterOrderActivity host = this.activity;
        // Indices 4, 5 and the default hold the qwerty, qwertz and azerty previews, so index 6 and
        // any out-of-range value such as -1 both return the azerty image.
        switch (this.index) {
            case 0: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.letter_order_done_tv);
            }
            case 1: {
                int ignored = LetterOrderActivity.initMarker;
                return (TextView) host.findViewById(R.id.mid_title);
            }
            case 2: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.mid_back_img);
            }
            case 3: {
                int ignored = LetterOrderActivity.initMarker;
                return host.findViewById(R.id.content_space1);
            }
            case 4: {
                int ignored = LetterOrderActivity.initMarker;
                return (ImageView) host.findViewById(R.id.letter_order_qwerty_img);
            }
            case 5: {
                int ignored = LetterOrderActivity.initMarker;
                return (ImageView) host.findViewById(R.id.letter_order_qwertz_img);
            }
            default: {
                int ignored = LetterOrderActivity.initMarker;
                return (ImageView) host.findViewById(R.id.letter_order_azerty_img);
            }
        }
    }
}
