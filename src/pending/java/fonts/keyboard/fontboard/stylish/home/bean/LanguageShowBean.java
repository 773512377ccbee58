package fonts.keyboard.fontboard.stylish.home.bean;

import androidx.annotation.Keep;

import com.google.android.lib.core.language.a_2;

@Keep
public class LanguageShowBean {

    private a_2 languageBean;
    private String languageType;
    public boolean selected;

    public LanguageShowBean() {
    }

    public String getLanguageName() {
        return languageBean != null ? languageBean.a : "";
    }

    public String getLanguageType() {
        return languageType == null ? "" : languageType;
    }

    public LanguageShowBean(a_2 languageBean, String languageType, boolean selected) {
        this.languageBean = languageBean;
        this.languageType = languageType;
        this.selected = selected;
    }
}
