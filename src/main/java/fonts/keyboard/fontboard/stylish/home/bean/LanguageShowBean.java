/*
 * Pairs a language entry with a language type string and a selection flag. Both getters return an
 * empty string instead of null, so callers can bind them directly without null checks.
 */
package fonts.keyboard.fontboard.stylish.home.bean;

import androidx.annotation.Keep;

import com.google.android.lib.core.language.LanguageEntry;

@Keep
public class LanguageShowBean {

    private LanguageEntry languageBean;
    private String languageType;
    /**
     * Public and mutable so a list can toggle selection in place; the other two fields are set
     * only through the three-argument constructor.
     */
    public boolean selected;

    public LanguageShowBean() {
    }

    public String getLanguageName() {
        return languageBean != null ? languageBean.getName() : "";
    }

    public String getLanguageType() {
        return languageType == null ? "" : languageType;
    }

    public LanguageShowBean(LanguageEntry languageBean, String languageType, boolean selected) {
        this.languageBean = languageBean;
        this.languageType = languageType;
        this.selected = selected;
    }
}
