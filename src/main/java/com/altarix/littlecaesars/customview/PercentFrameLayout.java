package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.altarix.littlecaesars.R;

public class PercentFrameLayout extends FrameLayout {
    private float heightRatio;

    public PercentFrameLayout(Context context) {
        this(context,null);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        //Retrieve the values from the TypedArray and store into
        //fields of this class.
        //The R.styleable.PercentageImageView is a constant defined in your attrs.xml

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PercentageImageView, 0, 0);
        //Retrieve the values and store into the fields.
        try {
            // The default ratio is 0.5 when the attribute is absent. The styleable is shared with
            // PercentageImageView.
            heightRatio = a.getFloat(0, 0.5f);
        } finally {
            //release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    /**
     * invalidate() only redraws; changing the ratio takes effect at the next layout pass.
     */
    public void setHeightRatio(float heightRatio){
        this.heightRatio=heightRatio;
        // request the image view to redraw itself.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The ratio applies only when the width is exact and the height is not. For example, a
        // width of 400 with a ratio of 0.5 gives a height of 200.
        if (heightRatio==0 || widthMode != MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (heightRatio != 0) {
            // set the height according to the width and ratio
            height = (int) (heightRatio * width);
        }

        // Children are measured with the derived exact size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getHeightRatio(){
        return heightRatio;
    }
}
