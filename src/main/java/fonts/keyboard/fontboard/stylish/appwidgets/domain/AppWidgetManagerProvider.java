/*
 * Supplier that returns the platform AppWidgetManager for the context held by an AppContainer,
 * calling AppWidgetManager.getInstance on each invoke instead of keeping the result.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain;

import android.appwidget.AppWidgetManager;

import fonts.keyboard.fontboard.stylish.appwidgets.AppContainer;
import kotlin.jvm.functions.Function0;

public final class AppWidgetManagerProvider implements Function0<Object> {
    public final AppContainer contextHolder;

    public AppWidgetManagerProvider(AppContainer contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override // Function0
    public final Object invoke() {
        return AppWidgetManager.getInstance(this.contextHolder.getContext());
    }
}
