/*
 * Ends a cancelled dialog by dismissing the same interface it was cancelled through.
 */
package rating;

import android.content.DialogInterface;

/**
 * 对话框被取消时直接将其关闭。
 */
public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
