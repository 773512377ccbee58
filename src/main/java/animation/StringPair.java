package animation;

public final class StringPair {

    public final String second;

    public final String first;

    // The middle argument is accepted but not stored.
    public StringPair(String first, String middle, String second) {
        super();
        this.first = first;
        this.second = second;
    }
}
