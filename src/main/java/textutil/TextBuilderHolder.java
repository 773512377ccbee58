package textutil;

/** Starts a StringBuilder with the given text. */
public final class TextBuilderHolder {
    private TextBuilderHolder() {
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
