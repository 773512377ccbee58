package attrs;

// Attribute id arrays used for styled-attribute lookups
public final class StyleableAttrs {
    public static final int[] CONTAINER = {2130969467, 2130970018};
    public static final int[] CONTAINER_LAYOUT = {16842931, 2130969490, 2130969491, 2130969492, 2130969541, 2130969554, 2130969555};
}
