/*
 * Measures a FrameLayout with the incoming width constraint standing in for the height constraint.
 */
package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
    Context context;

    public SquareLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice, so children are measured with the height constrained the
        // same way as the width, and the real height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = widthMeasureSpec;
        int height = width; // Keep height the same as width

        setMeasuredDimension(width, height);
    }
}
