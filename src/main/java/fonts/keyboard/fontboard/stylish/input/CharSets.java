package fonts.keyboard.fontboard.stylish.input;

/** The key letters a font's alphabet is indexed by: Latin a-z and Russian а-я. */
public final class CharSets {
    public static final char[] LOWERCASE = range('a', 26);
    public static final char[] UPPERCASE = range('A', 26);
    public static final char[] RUSSIAN_LOWERCASE = range('\u0430', 32);
    public static final char[] RUSSIAN_UPPERCASE = range('\u0410', 32);

    private CharSets() {
    }

    private static char[] range(char first, int count) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (first + i);
        }
        return chars;
    }
}
