/*
 * ValueProvider whose invoke does nothing and returns Kotlin's Unit instance.
 */
package fonts.keyboard.fontboard.stylish.home;

import app.function.ValueProvider;

public final class WidgetServiceStarter implements ValueProvider {
    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
