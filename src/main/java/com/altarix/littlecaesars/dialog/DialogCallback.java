/*
 * Receives the action a product sheet reports, such as "repeat" or "customize".
 */
package com.altarix.littlecaesars.dialog;

public interface DialogCallback {
    void onDialogCallback(String action);
}
