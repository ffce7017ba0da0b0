/*
 * Shows a product's name with two choices and reports the one picked to its DialogCallback. Repeat
 * and customize each send their action string and then close the sheet, while the close image
 * closes it without calling back. The name, id and callback come only through the constructor, so
 * the view cannot be built without them.
 */
package com.altarix.littlecaesars.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.altarix.littlecaesars.R;

public class PDPBottomSheetDialog extends BottomSheetDialogFragment {

    Button repeat,customize;
    TextView productTitle;
    String productname;
    int productid;
    ImageView cancel_img;
    DialogCallback callback;

    /**
     * Used by the framework when it re-creates the sheet. Such an instance has no title and no
     * callback to hand a choice to, so it closes at once.
     */
    public PDPBottomSheetDialog() {
    }

    public PDPBottomSheetDialog(String productName, int productId, DialogCallback acallback){
        productname = productName;
        productid = productId;
        callback = acallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A callback is required, because every button except the close image calls it, so without
        // one no view is built.
        if (callback == null) {
            dismiss();
            return null;
        }

        // Shares its layout with the list-page sheet.
        View v = inflater.inflate(R.layout.plp_bottom_sheet, container, false);

        productTitle = v.findViewById(R.id.productTitle);
        repeat = v.findViewById(R.id.repeat);
        customize = v.findViewById(R.id.cust_add);
        cancel_img = v.findViewById(R.id.cancel_img);
        productTitle.setText(productname);

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss(), while the sheet is still attached.
                callback.onDialogCallback("repeat");
                dismiss();
            }
        });

        customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onDialogCallback("customize");
                dismiss();
            }
        });

        cancel_img.setOnClickListener(view -> {
            dismiss();
        });

        return v;
    }
}
