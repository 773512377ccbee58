package kotlin;

/** The app's (minified) name for kotlin.Unit: a is Unit.INSTANCE. */
public final class r_2 {
    public static final Unit a = Unit.INSTANCE;

    private r_2() {
    }
}
