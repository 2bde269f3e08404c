/*
 * Cancel button handler that closes the dialog and then reports a declined confirmation.
 */
package com.talrinex.zplayad.download.dialog;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final Dialog dialog;
    final DialogUtil.DownloadConfirmListener callback;

    CancelClickListener(Dialog dialog, DialogUtil.DownloadConfirmListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens first, so the callback runs with the dialog already closed.
        dialog.dismiss();
        // The callback is optional; with null, only the dialog is closed.
        if (callback != null) {
            callback.onConfirmResult(false);
        }
    }
}
