/*
 * Acts as a stock EditText: each of its three constructors passes straight to the platform
 * constructor and then calls an empty private hook.
 */
package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LangEditText extends EditText {

    public LangEditText(Context context) {
        super(context);
        getAttributeSet();
    }

    public LangEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributeSet();
    }

    public LangEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributeSet();
    }

    /**
     * Empty; each constructor calls it after super, so any code placed here runs once per
     * instance.
     */
    private void getAttributeSet() {
    }
}
