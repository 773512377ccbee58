/*
 * Per-item display state wrapping an Emoji group with a selection flag, show type and icon value.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

/**
 * Emoji show bean.
 */
@Keep
public class EmojiShowBean {

    // Item selected
    public boolean selected;

    // Show type of the item
    public int showType;

    // The emoji data
    public Emoji emoji;

    public int icon;

}
