/*
 * Single-method hook reporting whether an operation succeeded.
 */
package ads;

public interface Callback {
    void onResult(boolean isSuccess);
}
