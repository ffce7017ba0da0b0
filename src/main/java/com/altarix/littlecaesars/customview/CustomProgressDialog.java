/*
 * Wraps a ProgressDialog that shows only a tinted spinner on a transparent window, and reports
 * whether it is showing.
 */
package com.altarix.littlecaesars.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.altarix.littlecaesars.R;

/**
 * Show a progress dialog with parameter
 *
 */
public class CustomProgressDialog {

    private Context context;
    private String message;
    private String title;
    private ProgressDialog progressDialog;
    private boolean isCancelable = false;

    /**
     * The one-argument constructor falls back to the please_wait string resource for the message.
     */
    public CustomProgressDialog(Context context) {
        this.context = context;
        this.message = context.getString(R.string.please_wait);
    }

    public CustomProgressDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public CustomProgressDialog(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    /**
     * Read only inside show(), so changing it afterwards does not affect a dialog that is already
     * open.
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    /**
     * Show progress dialog with a tinted spinner on a transparent background
     *
     */
    public void show() {
        // Each call creates a new dialog and replaces this field, so dismiss() and isVisible()
        // only see the latest one.
        progressDialog = ProgressDialog.show(context, null, null);
        ProgressBar progressBar;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        // SRC_IN repaints the spinner's visible pixels in a fixed color and keeps its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FF6900"),
                android.graphics.PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Replacing the content view leaves the spinner as the only thing shown in the dialog.
        progressDialog.setContentView(progressBar);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    /**
     * Dismiss progress dialog if it is still shown.
     */
    public void dismiss() {
        if (isVisible()) {
            try {
                // Exceptions are ignored so that dismissing a dialog whose window has already gone
                // cannot crash the caller.
                progressDialog.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Is progress dialog visible
     *
     * @return true if progress dialog is visible
     */
    public boolean isVisible() {
        // Returns false until show() has been called at least once.
        if (progressDialog != null)
            return progressDialog.isShowing();
        else
            return false;
    }
}
