package keystate;

import android.content.res.Resources;

import java.util.Locale;

/** The locale the current layout was loaded for, with the resources and package it came from. */
public final class KeyboardLocaleState {
    public Locale locale;
    public Resources resources;
    public String packageName;

    public void setLocale(Locale locale, Resources resources, String packageName) {
        this.locale = locale;
        this.resources = resources;
        this.packageName = packageName;
    }
}
