package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.altarix.littlecaesars.R;

public class PercentageImageView extends ImageView {
    private float heightRatio;

    public PercentageImageView(Context context) {

        this(context, null);

    }

    public PercentageImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageImageView(Context context, AttributeSet attrs,
                               int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        //Retrieve the values from the TypedArray and store into
        //fields of this class.
        //The R.styleable.PercentageImageView is a constant defined in your attrs.xml

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PercentageImageView, 0, 0);
        //Retrieve the values and store into the fields.
        try {
            // The default ratio is 0, which leaves normal ImageView measuring in place until a
            // ratio is set.
            heightRatio = a.getFloat(0, 0);
        } finally {
            //release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    /**
     * invalidate() does not request a new layout, so the height changes only at the next measure
     * pass.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        // request the image view to redraw itself.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The ratio is used only for an exact width and a height that is not exact. For example, a
        // width of 300 with a ratio of 1.5 gives a height of 450.
        if (heightRatio == 0 || widthMode != MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (heightRatio != 0) {
            // set the height according to the width and ratio
            height = (int) (heightRatio * width);
        }

        // Sets the size directly without calling super, so the image's own dimensions are ignored
        // here.
        setMeasuredDimension(width, height);
    }

    public float getHeightRatio() {

        return heightRatio;
    }

}
