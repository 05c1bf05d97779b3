package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown over the given context while work runs.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        // Any earlier dialog is dismissed first, so at most one stays on screen.
        hideLoading();
        dialog = new ProgressDialog(context);
        // Back cannot dismiss it; only hideLoading does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Safe to call when no dialog shows.
     */
    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
