package keyevent;

/** One key press handed to the keyboard state machine: the key's code, and the code used when it is -1. */
public final class KeyEventData {
    public final int code;
    public final int altCode;

    public KeyEventData(int code, int altCode) {
        this.code = code;
        this.altCode = altCode;
    }
}
