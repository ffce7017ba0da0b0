/*
 * AppCompatTextView that applies the same regular asset font as CommonEditText in each of its
 * three constructors, whether built in code or inflated from XML.
 */
package com.altarix.littlecaesars.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CommonTextView extends AppCompatTextView {
    public CommonTextView(Context context) {
        super(context);
        ApplyCustomFont(context);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplyCustomFont(context);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ApplyCustomFont(context);
    }

    /**
     * Creates a new Typeface from the asset file for each text view instance.
     */
    private void ApplyCustomFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/source_sans_pro_regular.ttf"));
    }
}
