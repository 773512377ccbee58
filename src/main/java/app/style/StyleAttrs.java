/*
 * Holds one shared array of twelve integer attribute identifiers in a fixed order.
 */
package app.style;

public final class StyleAttrs {
    public static final int[] ATTR_IDS = new int[] {16842948, 16842987, 16842993, 2130969125, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969488, 2130969914, 2130969986, 2130969997};
}
