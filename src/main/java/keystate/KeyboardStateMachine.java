package keystate;

import shiftstate.ShiftTracker;

/**
 * Which layout the keyboard shows: letters (with the shift state in shiftTracker), symbols
 * (optionally shifted) or emoji. switchState: 0 letters, 1 symbols just opened, 2 symbols typed
 * on (space or enter go back to letters), 3/4 momentary states. The int pairs passed in are the
 * editor's auto-caps flags and the recapitalize mode.
 */
public final class KeyboardStateMachine {
    public int switchState;
    public boolean emojiMode;
    public boolean alphabetMode = true;
    public boolean inAlteredState;
    public int recapitalizeMode;
    public boolean symbolsShifted;
    public boolean shiftLocked;
    public final ShiftTracker shiftTracker = new ShiftTracker();
    public final Snapshot savedState = new Snapshot();

    /** The state saved when the input view goes away, restored by the next onLoadKeyboard. */
    public static final class Snapshot {
        public boolean alphabetMode;
        public boolean emojiMode;
        public boolean shiftLocked;
        public int shiftMode;
        public boolean valid;
    }

    /** Starts a layout for a new editor: the saved state if there is one, else letters (symbols for number and phone fields). */
    public void onLoadKeyboard(int autoCaps, int recapitalize, int mode) {
        emojiMode = false;
        symbolsShifted = false;
        shiftTracker.state = 0;
        if (savedState.valid) {
            alphabetMode = savedState.alphabetMode;
            emojiMode = savedState.emojiMode;
            shiftLocked = savedState.shiftLocked;
            if (alphabetMode) {
                shiftTracker.state = savedState.shiftMode == 2 ? 3 : savedState.shiftMode;
            } else {
                symbolsShifted = savedState.shiftMode == 1;
            }
            savedState.valid = false;
        } else {
            alphabetMode = mode != 3 && mode != 4;
            shiftLocked = false;
        }
        switchState = alphabetMode ? 0 : 1;
        updateShiftState(autoCaps, recapitalize);
    }

    /** After a typed character: a one-time shift ends, and the editor's caps mode may shift the next letter. */
    public void updateShiftState(int autoCaps, int recapitalize) {
        if (!alphabetMode || emojiMode || shiftTracker.isLocked()) {
            return;
        }
        shiftTracker.state = autoCaps != 0 ? 2 : 0;
    }

    /** The shift key: off or auto-shifted -> shifted -> caps lock -> off; on symbols, the second symbols page. */
    public void onShiftKey() {
        if (!alphabetMode) {
            symbolsShifted = !symbolsShifted;
            return;
        }
        int state = shiftTracker.state;
        shiftTracker.state = state == 1 ? 3 : (state == 3 ? 0 : 1);
        shiftLocked = shiftTracker.isLocked();
    }

    /** The letters/symbols key. */
    public void onSwitchKey() {
        if (alphabetMode) {
            alphabetMode = false;
            symbolsShifted = false;
            switchState = 1;
        } else {
            alphabetMode = true;
            shiftTracker.state = shiftLocked ? 3 : 0;
            switchState = 0;
        }
    }

    public void switchBackFromSymbols(int autoCaps, int recapitalize) {
        alphabetMode = true;
        symbolsShifted = false;
        switchState = 0;
        shiftTracker.state = shiftLocked ? 3 : 0;
        updateShiftState(autoCaps, recapitalize);
    }

    /** The emoji key. */
    public void toggleMode() {
        emojiMode = !emojiMode;
    }

    /** Back to letters from the emoji panel. */
    public void resetState(int autoCaps, int recapitalize) {
        emojiMode = false;
        alphabetMode = true;
        switchState = 0;
        shiftTracker.state = shiftLocked ? 3 : 0;
        updateShiftState(autoCaps, recapitalize);
    }

    /** The layout element to show: 0-3 letters by shift state, 5 symbols, 6 shifted symbols, 10 emoji. */
    public int getElementId() {
        if (emojiMode) {
            return 10;
        }
        if (!alphabetMode) {
            return symbolsShifted ? 6 : 5;
        }
        return shiftTracker.state;
    }
}
