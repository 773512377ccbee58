/*
 * Dismiss callback with an empty body; attaching it adds no behaviour on dismissal.
 */
package rating;

import android.content.DialogInterface;

/**
 * 对话框关闭时不执行任何操作。
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
