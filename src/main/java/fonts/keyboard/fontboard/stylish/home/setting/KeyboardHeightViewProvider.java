/*
 * Returns further views of the keyboard height page by index: two spacer views, the qwertz and
 * azerty backgrounds, the done text, the middle title and the middle back image. Like the other
 * providers for this page it looks the view up on each call rather than holding a reference, and
 * only index 4 is cast, to TextView.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;
import android.widget.TextView;

public final class KeyboardHeightViewProvider implements ValueProvider {
    public final int index;
    public final KeyboardHeightActivity activity;

    public KeyboardHeightViewProvider(KeyboardHeightActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // functions.ValueProvider
    public final Object invoke() {
        KeyboardHeightActivity host = this.activity;
        // Index 0 is content_space2 while the default, reached by 6 or any other unmatched value,
        // is content_space1, so the two spacers are not in numeric order.
        switch (this.index) {
            case 0: {
                int ignored = KeyboardHeightActivity.initMarker;
                return host.findViewById(R.id.content_space2);
            }
            case 1: {
                int ignored = KeyboardHeightActivity.initMarker;
                return host.findViewById(R.id.keyboard_height_qwertz_bg);
            }
            case 2: {
                int ignored = KeyboardHeightActivity.initMarker;
                return host.findViewById(R.id.keyboard_height_azerty_bg);
            }
            case 3: {
                int ignored = KeyboardHeightActivity.initMarker;
                return host.findViewById(R.id.keyboard_height_done_tv);
            }
            case 4: {
                int ignored = KeyboardHeightActivity.initMarker;
                return (TextView) host.findViewById(R.id.mid_title);
            }
            case 5: {
                int ignored = KeyboardHeightActivity.initMarker;
                return host.findViewById(R.id.mid_back_img);
            }
            default: {
                int ignored = KeyboardHeightActivity.initMarker;
                return host.findViewById(R.id.content_space1);
            }
        }
    }
}
