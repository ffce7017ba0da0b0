package com.altarix.littlecaesars.customview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Bottom bar that takes a caller-supplied content view in place of the standard snackbar layout.
 */
public class CustomSnackbar extends BaseTransientBottomBar<Snackbar> {
    /**
     * Constructor for the transient bottom bar.
     *
     * @param parent   The parent for this transient bottom bar.
     * @param content  The content view for this transient bottom bar.
     * @param callback The content view callback for this transient bottom bar.
     */
    public CustomSnackbar(@NonNull ViewGroup parent, @NonNull View content, @NonNull com.google.android.material.snackbar.ContentViewCallback callback) {
        super(parent, content, callback);
    }
}
