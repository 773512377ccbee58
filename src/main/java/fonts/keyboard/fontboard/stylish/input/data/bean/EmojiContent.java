/*
 * Data holder for one emoji: its text, type, position and whether it can be shown.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

/**
 * Emoji content
 */
@Keep
public class EmojiContent {

    public int position;

    // Emoji type
    public String type;

    // Emoji content
    public String content;

    // Current emoji support show
    public boolean supportShow;
}
