/*
 * Dialog button listener that hands the stored JsResult, the clicked dialog and the button index
 * to R9.b for kind 0, or to R9.a otherwise. Each instance is tied to a single JsResult.
 */
package app.ads.loader;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.R9;

public final class JsResultDialogClickListener
implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultDialogClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;

    }

    @Override
    public final void onClick(DialogInterface _d, int _i) {
        switch (kind) {

            case 0: {

                R9.b(result, _d, _i);
                return;


            }
            default: {
                R9.a(result, _d, _i);

            }
        }
    }
}
