/*
 * Creates a new object on every invoke, with kind picking the type. Kind 0 gives a
 * SaveDialogFragment, kinds 1, 4 and 5 a PaymentQueryHandler, kinds 2 and 6 a w_2, and kind 3 a
 * FontDownloadChain. Any other kind gives a map of CharDirectionality constants. Nothing is cached
 * here, so two invocations return two distinct objects.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import app.ui.actions.PaymentQueryHandler;
import app.ui.actions.SaveDialogFragment;

import fonts.keyboard.fontboard.stylish.download.FontDownloadChain;
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity;
import fonts.keyboard.fontboard.stylish.iap.SubscribeOfflineActivity;

import functions.ValueProvider;

import kotlin.text.CharDirectionality;

public final class InstanceFactory implements ValueProvider {
    /**
     * Selects the branch; negative values and values above 6 fall to the default map branch.
     */
    public final int kind;

    public InstanceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int i = CustomActivity.companionState;
                return new SaveDialogFragment();
            }
            case 1: {
                int i = CustomActivity.companionState;
                return new PaymentQueryHandler();
            }
            case 2:
                return new androidx.lifecycle.w_2<>();
            case 3:
                return new FontDownloadChain();
            case 4: {
                int i = SubscribeActivity.DEFAULT_VALUE;
                return new PaymentQueryHandler();
            }
            case 5: {
                int i = SubscribeOfflineActivity.DEFAULT_VALUE;
                return new PaymentQueryHandler();
            }
            case 6:
                return new androidx.lifecycle.w_2<>();
            default:
                // CharDirectionality's own lazy map (a library lambda merged here): value -> directionality
                java.util.LinkedHashMap<Integer, CharDirectionality> map = new java.util.LinkedHashMap<>();
                // The key is each constant's getValue. LinkedHashMap keeps the order of values(),
                // and a later constant with an equal key would replace an earlier one.
                for (CharDirectionality directionality : CharDirectionality.values()) map.put(directionality.getValue(), directionality);
                return map;
        }
    }
}
