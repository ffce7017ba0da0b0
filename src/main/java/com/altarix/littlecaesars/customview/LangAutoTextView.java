/*
 * Acts as a stock AutoCompleteTextView: each of its three constructors calls the platform
 * constructor and then an empty private hook.
 */
package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class LangAutoTextView extends AutoCompleteTextView {

    public LangAutoTextView(Context context) {
        super(context);
        getAttributeSet();
    }

    public LangAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributeSet();
    }

    public LangAutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributeSet();
    }

    /**
     * Does nothing; any setup added here would run once per instance, after the base view is
     * built.
     */
    private void getAttributeSet() {
    }
}
