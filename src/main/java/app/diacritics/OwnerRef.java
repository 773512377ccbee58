/*
 * Holds a fixed reference to a PanelController and adds no behavior of its own.
 */
package app.diacritics;

public final class OwnerRef {
    public final PanelController owner;

    public OwnerRef(PanelController owner) {
        this.owner = owner;
    }
}
