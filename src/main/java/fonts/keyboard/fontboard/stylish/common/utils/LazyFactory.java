/*
 * Returns a value chosen by the type code: 0 and 1 give Unit, 2 and 3 new instances of w_2 and
 * F_2, 4 a new PaymentQueryHandler, and any other code a new ThemeUseTracker.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import androidx.lifecycle.F_2;

import app.functional.ValueProvider;
import app.ui.actions.PaymentQueryHandler;
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeUseTracker;
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity;

import kotlin.Unit;

public final class LazyFactory implements ValueProvider {
     public final int type;

    public LazyFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // Every call builds a new object and nothing is cached, so a caller wanting one shared
        // value must keep the first result.
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return new androidx.lifecycle.w_2<>();
            case 3:
                return new F_2<>();
            case 4:
                // 读取静态字段，确保 MyThemeActivity 已初始化
                int defaultIndex = MyThemeActivity.defaultIndex;
                return new PaymentQueryHandler();
            default:
                return ThemeUseTracker.INSTANCE;
        }
    }
}
