/*
 * Exposes sendMessage, taking three strings, to page JavaScript through the JavascriptInterface
 * annotation.
 */
package ad.parser;

import android.webkit.JavascriptInterface;

public interface SheetStateCallback {
    @JavascriptInterface
    void sendMessage(String action, String data, String extra);
}
