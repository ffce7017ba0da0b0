/*
 * Button that sets its typeface to a semibold asset font in each constructor, so it looks the same
 * whether built in code or inflated from XML.
 */
package com.altarix.littlecaesars.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CommonButton extends Button {
    public CommonButton(Context context) {
        super(context);
        ApplyCustomFont(context);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplyCustomFont(context);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ApplyCustomFont(context);
    }

    /**
     * Creates a new Typeface from the asset file for each button instance.
     */
    private void ApplyCustomFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ssp_semibold.ttf"));
    }
}
