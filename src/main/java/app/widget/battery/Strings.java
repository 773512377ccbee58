package app.widget.battery;

/** Appends two strings to a builder and returns the whole text. */
public final class Strings {
    private Strings() {
    }

    public static String concat(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String join(StringBuilder sb, String first, String second) {
        return concat(sb, first, second);
    }
}
