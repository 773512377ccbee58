/*
 * Holds a fixed reference to a PanelController and adds no behavior of its own.
 */
package app.diacritics;

public final class ControllerRef {
    public final PanelController owner;

    public ControllerRef(PanelController owner) {
        this.owner = owner;
    }
}
