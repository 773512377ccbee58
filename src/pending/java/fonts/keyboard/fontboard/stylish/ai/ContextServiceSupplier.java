/*
 * Derives a value from a Context on demand, by the index fixed at construction: 0 the
 * TranslationView default character limit, 1 the AppWidgetManager for that context, and any other
 * index the context itself.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import functions.ValueProvider;

public final class ContextServiceSupplier implements ValueProvider {
    public final Context context;
    public final int caseIndex;

    public ContextServiceSupplier(Context context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        Context context = this.context;
        switch (i) {
            case 0:
                return TranslationView.getDefaultCharLimit(context);
            case 1:
                return AppWidgetManager.getInstance(context);
            default:
                return context;
        }
    }
}
