package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.DisplayMatricsUtils;

/**
 * Square whose side is the display width divided by widthRatio. For example, a 1080-pixel-wide
 * display with a ratio of 6 gives a side of 180.
 */
public class SquareLayoutWithRatio extends FrameLayout {
    Context context;
    private float widthRatio = 6;

    public SquareLayoutWithRatio(Context context) {
        super(context);
        this.context = context;
    }

    public SquareLayoutWithRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //Retrieve the values from the TypedArray and store into
        //fields of this class.
        //The R.styleable.PercentageImageView is a constant defined in your attrs.xml
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PercentageImageView, 0, 0);
        //Retrieve the values and store into the fields.
        try {
            // When inflated from XML without the attribute, the ratio keeps the
            // default 6.
            widthRatio = a.getFloat(0, widthRatio);
        } finally {
            //release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    public SquareLayoutWithRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The size does not depend on the parent's measure specs; only the display width and the
        // ratio count.
        int desiredDimen = (int) (DisplayMatricsUtils.getInstance(context).getWidth() / widthRatio);

        setMeasuredDimension(desiredDimen, desiredDimen);
    }
}
