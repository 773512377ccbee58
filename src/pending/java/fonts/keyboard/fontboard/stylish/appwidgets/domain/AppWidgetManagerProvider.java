package fonts.keyboard.fontboard.stylish.appwidgets.domain;

import android.appwidget.AppWidgetManager;

/**
 * Lazily yields the system AppWidgetManager for the container's context.
 */
public final class AppWidgetManagerProvider implements I6.a_2 {
    public final AppContainer contextHolder;

    public AppWidgetManagerProvider(AppContainer contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override // I6.a_2
    public final Object invoke() {
        // Looked up on every call rather than cached here.
        return AppWidgetManager.getInstance(this.contextHolder.context);
    }
}
