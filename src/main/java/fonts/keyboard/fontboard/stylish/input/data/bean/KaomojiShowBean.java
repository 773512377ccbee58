/*
 * Display state for a kaomoji group: show type, selection and unlock flags.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

/**
 * Show bean of Kaomoji.
 */
@Keep
public class KaomojiShowBean {

    public KaomojiBean kaomojiBean;

    public int showType;

    public boolean selected;

    public boolean unlockKaomoji;

}
