package com.altarix.littlecaesars.Views.Fragments.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that reports its OK and cancel buttons to a ButtonHandleListener. Cancelling the
 * dialog (back or a touch outside) counts as the cancel button.
 */
public class BaseDialogFragment extends DialogFragment {

    protected ButtonHandleListener buttonHandleListener;

    /**
     * Returns this for chaining before show(). The listener is a plain field, so a dialog
     * recreated after a configuration change has none and reports nothing.
     */
    public BaseDialogFragment setOnButtonHandleListener(ButtonHandleListener buttonHandleListener) {
        this.buttonHandleListener = buttonHandleListener;
        return this;
    }

    /**
     * Called for back and for touches outside, but not for dismiss() from code.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (buttonHandleListener != null) {
            buttonHandleListener.onCancelButtonClick();
        }
    }

    public interface ButtonHandleListener {
        void onOkButtonClick();

        void onCancelButtonClick();
    }
}
