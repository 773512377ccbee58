/*
 * Each call builds a new notification channel with id CHANNELS_ID_APPWIDGET, name
 * "fonts.appwidget" and importance 2.
 */
package fonts.keyboard.fontboard.stylish.appwidgets;

import android.app.NotificationChannel;

public final class AppWidgetChannels {
    public static final String CHANNELS_ID_APPWIDGET = "fonts";

    public static NotificationChannel createNotificationChannel() {
        return new NotificationChannel(CHANNELS_ID_APPWIDGET, "fonts.appwidget", 2);
    }
}
