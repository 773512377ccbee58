/*
 * Plain data holder grouping a list of emoji entries under one type; @Keep stops shrinking tools
 * from removing or renaming it.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Emoji Bean
 */
@Keep
public class Emoji {
    public String type;

    public List<EmojiContent> emojis;

    public Emoji() {
    }

    public Emoji(String type, List<EmojiContent> contentList) {
        this.type = type;
        this.emojis = contentList;
    }
}
