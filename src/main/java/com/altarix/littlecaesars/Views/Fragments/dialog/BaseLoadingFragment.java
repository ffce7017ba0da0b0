/*
 * Builds an alert dialog from values kept in the fragment's argument Bundle, written by one of two
 * factories, so the content can be rebuilt whenever the framework recreates the dialog.
 * onCreateDialog reads those arguments back. When either custom button text is present, its
 * buttons report to the TwoBtnClickListener held by this instance. Otherwise the two flags choose
 * standard OK and Cancel buttons that report to the buttonHandleListener from BaseDialogFragment.
 * The listener field is not part of the Bundle, so after the fragment is recreated it is null
 * until set again.
 */
package com.altarix.littlecaesars.Views.Fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Alert with a title and a message. Made either with OK and/or cancel buttons, reported to the
 * ButtonHandleListener, or with two buttons of the caller's own texts, reported to the
 * TwoBtnClickListener (the first text is the positive button, the second the negative one).
 */
public class BaseLoadingFragment extends BaseDialogFragment {

    /**
     * Bundle keys: both factories write TITLE and MESSAGE, each writes its own button keys, and
     * onCreateDialog reads all six.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String SHOW_CANCEL = "showCancel";
    private static final String SHOW_OK = "showOk";
    private static final String POSITIVE_TEXT = "positiveText";
    private static final String NEGATIVE_TEXT = "negativeText";

    private TwoBtnClickListener twoBtnClickListener;

    /**
     * Leaves both text keys unset, which sends onCreateDialog down the OK/Cancel branch; both
     * flags false gives a dialog with no buttons.
     */
    public static BaseLoadingFragment newInstance(String title, String message, boolean showCancel, boolean showOk) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putBoolean(SHOW_CANCEL, showCancel);
        args.putBoolean(SHOW_OK, showOk);
        BaseLoadingFragment fragment = new BaseLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null text leaves that button out; if both are null the flag branch runs with unset flags,
     * which read as false, so no buttons appear.
     */
    public static BaseLoadingFragment newInstance(String title, String message, String positiveText, String negativeText) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE_TEXT, positiveText);
        args.putString(NEGATIVE_TEXT, negativeText);
        BaseLoadingFragment fragment = new BaseLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this for chaining after newInstance; the click lambdas read the field when clicked,
     * so setting it after the dialog is built still works.
     */
    public BaseLoadingFragment setTwoBtnClickListener(TwoBtnClickListener twoBtnClickListener) {
        this.twoBtnClickListener = twoBtnClickListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE));
        String positiveText = args.getString(POSITIVE_TEXT);
        String negativeText = args.getString(NEGATIVE_TEXT);
        // Texts win over flags: newInstance("T", "M", "Yes", null) shows only a "Yes" positive
        // button calling onPositiveClick.
        if (positiveText != null || negativeText != null) {
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (dialog, which) -> {
                    if (twoBtnClickListener != null) {
                        twoBtnClickListener.onPositiveClick();
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> {
                    if (twoBtnClickListener != null) {
                        twoBtnClickListener.onNegativeClick();
                    }
                });
            }
        } else {
            if (args.getBoolean(SHOW_OK)) {
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (buttonHandleListener != null) {
                        buttonHandleListener.onOkButtonClick();
                    }
                });
            }
            if (args.getBoolean(SHOW_CANCEL)) {
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (buttonHandleListener != null) {
                        buttonHandleListener.onCancelButtonClick();
                    }
                });
            }
        }
        return builder.create();
    }

    public interface TwoBtnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
