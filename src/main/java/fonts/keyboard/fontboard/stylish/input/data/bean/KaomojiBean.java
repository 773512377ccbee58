/*
 * Named group of kaomoji entries sharing one type, kept from shrinking by @Keep.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Kaomoji Bean.
 */
@Keep
public class KaomojiBean {
    public List<Kaomoji> kaomojis;

    public String type;

    public String name;
}
