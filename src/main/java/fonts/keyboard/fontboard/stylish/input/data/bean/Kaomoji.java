/*
 * Data holder for one kaomoji: its text, type and status value.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

/**
 * The content of Kaomoji.
 */
@Keep
public class Kaomoji {

    public int status;

    public String type;

    public String content;

}
