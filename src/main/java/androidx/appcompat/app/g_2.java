/*
 * The app's alert-dialog builder under an obfuscated name in a library package:
 * new g_2.a_2(context), fill its params a (f message, g/h positive text and listener, i/j
 * negative text and listener, k cancelable), then c() creates and shows the dialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class g_2 {
    private g_2() {
    }

    /** What the dialog shows. */
    public static final class Params {
        public final Context a;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public boolean k = true;

        Params(Context context) {
            this.a = context;
        }
    }

    public static final class a_2 {
        public final Params a;

        public a_2(Context context) {
            this.a = new Params(context);
        }

        /** Creates the dialog from a and shows it. */
        public AlertDialog c() {
            AlertDialog dialog = new AlertDialog.Builder(a.a)
                    .setMessage(a.f)
                    .setPositiveButton(a.g, a.h)
                    .setNegativeButton(a.i, a.j)
                    .setCancelable(a.k)
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
