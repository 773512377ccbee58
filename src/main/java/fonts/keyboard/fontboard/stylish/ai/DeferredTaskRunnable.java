/*
 * Runs deferred work for a TranslationFragment, selected by the index fixed at construction. Index
 * 0 shows the fragment's error state. Any other index opens the subscription screen with fixed AI
 * translation arguments, but only when hasPendingRefresh is false.
 */
package fonts.keyboard.fontboard.stylish.ai;

import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity;

public final class DeferredTaskRunnable implements Runnable {
    public final TranslationFragment owner;
    public final int caseIndex;

    public DeferredTaskRunnable(TranslationFragment owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        TranslationFragment translationFragment = this.owner;
        switch (i) {
            case 0:
                translationFragment.showError();
                return;
            default:
                if (!translationFragment.hasPendingRefresh) {
                    SubscribeActivity.IntentFactory.INSTANCE.launch(translationFragment.getContext(), null, "ai", "from_ai_in_app", "freetimes", "trans");
                    return;
                }
                return;
        }
    }
}
