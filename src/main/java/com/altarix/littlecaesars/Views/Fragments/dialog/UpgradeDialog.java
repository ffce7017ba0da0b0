/*
 * Shows a non-cancelable upgrade prompt whose text comes from the "androidAppForceUpdateMessage"
 * config property, or from a string resource when that property is empty. onResume loads the
 * stored upgrade click count. Pressing the button stores that count plus one, opens the store page
 * for this app's package, and then calls the listener given to setOnHandleClickListener with the
 * button's id.
 */
package com.altarix.littlecaesars.Views.Fragments.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telverix.functionalframework.util.Util;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class UpgradeDialog extends DialogFragment {
    /**
     * Called with R.id.upgradeBtn after the store page is started; set through
     * setOnHandleClickListener.
     */
    private HandleClickListener dismissListener;

    private Integer intValue;

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, which comes after onCreateView, so the click handler sees the
        // latest stored count.
        intValue = SharedPreferenceUtil.getInt(getActivity(),"upgrade_click_count");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upgrade_dialog, container, false);
        getDialog().setTitle("Essential Upgrade");
        // Turns off back-press and outside-touch dismissal, so the dialog closes only through
        // code.
        setCancelable(false);

        try {
            TextView upgradeTextView = view.findViewById(R.id.upgradeText);
            String androidAppForceUpdateMessage = DataUtils.getConfigProperty(getActivity(),"androidAppForceUpdateMessage");
            if(!Util.isEmptyText(androidAppForceUpdateMessage))
                upgradeTextView.setText(androidAppForceUpdateMessage);
            else
                upgradeTextView.setText(getString(R.string.upgrade_text));

            view.findViewById(R.id.upgradeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferenceUtil.putInt(getActivity(), "upgrade_click_count", intValue + 1);

                    // The store id is the package name with ".test" mapped to ".india", so
                    // "a.b.test" becomes "a.b.india"; other packages are used unchanged.
                    String buildFlavor = getActivity().getPackageName();
                    if(buildFlavor.contains(".test")){
                        buildFlavor = buildFlavor.replace(".test", ".india");
                    }
                    // The market: scheme needs a store app. If no activity handles it, the
                    // ActivityNotFoundException sends the same id to the web store page instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + buildFlavor)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + buildFlavor)));
                    }
                    dismissListener.onButtonClick(R.id.upgradeBtn);
                }
            });
        } catch (Exception ex) {
            // A failure while setting up the text or button is printed, and the view is still
            // returned, possibly without a click handler.
            ex.printStackTrace();
        }
        return view;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public final void setOnHandleClickListener(HandleClickListener listener) {
        this.dismissListener = listener;
    }

    public interface HandleClickListener {
        void onButtonClick(int Id);
    }
}
