/*
 * Lets the browser view close the dialog that hosts it through its dismiss hook.
 */
package com.talrinex.zplayad.download.dialog;

import android.app.Dialog;

import com.talrinex.zplayad.browser.BrowserView;

final class DialogDismisser implements BrowserView.DismissListener {

    final Dialog dialog;

    DialogDismisser(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }
}
