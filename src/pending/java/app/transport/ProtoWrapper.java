/*
 * Wraps a single Payload in a final field set at construction.
 */
package app.transport;

public final class ProtoWrapper {
    public final Payload payload;

    public ProtoWrapper(Payload payload) {
        this.payload = payload;
    }
}
