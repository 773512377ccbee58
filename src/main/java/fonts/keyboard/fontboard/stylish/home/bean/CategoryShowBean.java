/*
 * Plain data holder that groups a list of font show beans under a category name and an integer
 * type.
 */
package fonts.keyboard.fontboard.stylish.home.bean;

import androidx.annotation.Keep;

import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;

import java.util.List;

@Keep
public class CategoryShowBean {
    public List<FontShowBean> showBeans;
    public int type;
    public String name;
}
