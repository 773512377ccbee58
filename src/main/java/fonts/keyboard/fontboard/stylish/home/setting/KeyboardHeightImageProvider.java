/*
 * Hands out views of the keyboard height page by index: the three layout preview images, the title
 * text, the back control and two background views. Each invoke runs a fresh findViewById on the
 * activity, so the result reflects whatever content view is set at call time and is null if the id
 * is not found there.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;
import android.widget.ImageView;
import android.widget.TextView;

public final class KeyboardHeightImageProvider implements ValueProvider {
    public final int index;
    public final KeyboardHeightActivity activity;

    public KeyboardHeightImageProvider(KeyboardHeightActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // functions.ValueProvider
    public final Object invoke() {
        KeyboardHeightActivity keyboardHeightActivity = this.activity;
        // Indices 0 to 2 map to the qwerty, qwertz and azerty preview images in that order, 3 to
        // the title and 4 to the back image, while 5 and every value outside 0 to 5 return
        // background views.
        switch (this.index) {
            case 0: {
                int ignored = KeyboardHeightActivity.initMarker;
                return (ImageView) keyboardHeightActivity.findViewById(R.id.keyboard_height_qwerty_img);
            }
            case 1: {
                int ignored = KeyboardHeightActivity.initMarker;
                return (ImageView) keyboardHeightActivity.findViewById(R.id.keyboard_height_qwertz_img);
            }
            case 2: {
                int ignored = KeyboardHeightActivity.initMarker;
                return (ImageView) keyboardHeightActivity.findViewById(R.id.keyboard_height_azerty_img);
            }
            case 3: {
                int ignored = KeyboardHeightActivity.initMarker;
                return (TextView) keyboardHeightActivity.findViewById(R.id.keyboard_height_title_tv);
            }
            case 4: {
                int ignored = KeyboardHeightActivity.initMarker;
                return keyboardHeightActivity.findViewById(R.id.back_img);
            }
            case 5: {
                int ignored = KeyboardHeightActivity.initMarker;
                return keyboardHeightActivity.findViewById(R.id.keyboard_height_qwerty_bg);
            }
            // The default also catches out-of-range indices, so index 6 and index 42 both return
            // mid_back_bg without complaint.
            default: {
                int ignored = KeyboardHeightActivity.initMarker;
                return keyboardHeightActivity.findViewById(R.id.mid_back_bg);
            }
        }
    }
}
