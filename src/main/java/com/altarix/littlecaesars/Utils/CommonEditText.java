/*
 * EditText that applies a regular asset font in all four constructors, including the four-argument
 * one that takes a default style resource.
 */
package com.altarix.littlecaesars.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CommonEditText extends EditText {
    public CommonEditText(Context context) {
        super(context);
        ApplyCustomFont(context);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplyCustomFont(context);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ApplyCustomFont(context);
    }

    /**
     * The four-argument EditText constructor exists only from API level 21.
     */
    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ApplyCustomFont(context);
    }

    /**
     * Creates a new Typeface from the asset file for each instance.
     */
    private void ApplyCustomFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/source_sans_pro_regular.ttf"));
    }
}
