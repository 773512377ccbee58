package com.bumptech.glide.load.engine;

import app.diacritics.BannerUpdateHandler;
import app.diacritics.PanelController;

/**
 * Work posted by the keyboard (kind 2): for its panel, the new-themes banner is checked once the
 * input view is laid out. A dictionary (InputSettingsActivity) keeps nothing in memory beside the
 * files already removed, so there is nothing more to do for it.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) {
            return;
        }
        if (target instanceof PanelController) {
            new BannerUpdateHandler((PanelController) target).invoke("");
        }
    }
}
