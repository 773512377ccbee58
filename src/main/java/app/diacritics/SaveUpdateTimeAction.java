/*
 * When invoked, stores the time given at construction under check_update_time in the CLOUD_THEMES
 * preferences, then returns Unit.
 */
package app.diacritics;

import callbacks.ValueProvider;
import fonts.keyboard.fontboard.stylish.common.sp.SP;

public final class SaveUpdateTimeAction implements ValueProvider {
    public final int time;

    public SaveUpdateTimeAction(int time) {
        this.time = time;
    }

    @Override
    public final Object invoke() {
        SP.CLOUD_THEMES.putInt("check_update_time", this.time);
        return kotlin.Unit.INSTANCE;
    }
}
