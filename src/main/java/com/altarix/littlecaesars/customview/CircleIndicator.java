/*
 * Draws a row of page indicators for a ViewPager and advances the pager on its own every three
 * seconds. setViewPager builds one CircleView per adapter page, marks the current page, highlights
 * the page reported while scrolling, and starts the timer. The timer task and updateOnAutoScroll
 * keep re-posting each other through the shared autoScrollPager field, and attaching to or
 * detaching from the window starts or stops that loop.
 */
package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.altarix.littlecaesars.R;

public class CircleIndicator extends LinearLayout {
    private final Context context;
    private int default_padding = (int) getResources().getDimension(R.dimen.circle_indicator_padding);

    private ViewPager autoScrollPager;

    /**
     * Moves to the next page, wrapping to the first, then schedules itself again; with no adapter
     * it skips the move but still reschedules.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            ViewPager viewPager = autoScrollPager;
            if (viewPager == null) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (viewPager.getAdapter() != null) {
                // With 4 pages on page 3, next is 4, which is at least the count, so the pager
                // goes back to 0.
                next = next >= viewPager.getAdapter().getCount() ? 0 : next;
                viewPager.setCurrentItem(next);
            }
            updateOnAutoScroll(viewPager);
        }
    };

    /**
     * Required constructor with attribute.
     * @param context - context
     * @param attrs - attribute
     */
    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Required constructor with attribute and style.
     * @param context - context
     * @param attrs - attribute
     * @param defStyle - style
     */
    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    public CircleIndicator(Context context) {
        this(context, null);
    }

    /**
     * Only circles deselected after this call pick up the new padding, because CircleView reads
     * default_padding inside setCircleSelected.
     */
    public void setPaddingToCircle (int padding) {
        default_padding = padding;
    }

    /**
     * Register a layout and an adapter on the scroll view.
     *
     * @param viewPager to be added
     */
    public void setViewPager(ViewPager viewPager) {
        this.removeAllViews();
        // The pager must already have an adapter, because its count decides how many indicators
        // are created.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            CircleView CircleView = new CircleView(context);
            if (viewPager.getCurrentItem() == i) {
                CircleView.setCircleSelected(true);
            } else {
                CircleView.setCircleSelected(false);
            }
            CircleView.setPadding(5, 0, 5, 0);

            // Each indicator gets a fixed width and height from dimension resources, whatever the
            // page count.
            this.addView(CircleView, new LayoutParams((int) this.getResources().getDimension(R.dimen.indicator_horizontal_margin), (int) this.getResources().getDimension(R.dimen.indicator_vertical_margin)));

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // ViewPager passes the index of the leftmost visible page, so swiping forward
                // keeps the old page highlighted until the scroll ends, while swiping back
                // highlights the target page at once.
                setActivePosition(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Each call restarts the auto-advance loop on the given pager.
        updateOnAutoScroll(viewPager);
    }


    /**
     * Removing the pending task from the previous pager first keeps one pending run at a time,
     * even when the pager changes.
     */
    void updateOnAutoScroll(final ViewPager viewPager) {

        /* Auto scroll code */
        if (autoScrollPager != null) {
            autoScrollPager.removeCallbacks(autoScrollTask);
        }
        autoScrollPager = viewPager;
        viewPager.postDelayed(autoScrollTask, 3000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop with a fresh three-second delay after reattaching.
        if (autoScrollPager != null) {
            updateOnAutoScroll(autoScrollPager);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached so the task does not keep moving a pager that is off
        // screen.
        if (autoScrollPager != null) {
            autoScrollPager.removeCallbacks(autoScrollTask);
        }
        super.onDetachedFromWindow();
    }

    public void setActivePosition(int activePosition) {
        for (int i = 0; i < this.getChildCount(); i++) {
            // Every child must be a CircleView for this cast to work; a position with no matching
            // child leaves every circle unselected.
            CircleView CircleView = (CircleView) getChildAt(i);

            if (activePosition == i) {
                CircleView.setCircleSelected(true);
            } else {
                CircleView.setCircleSelected(false);
            }
        }
    }

    /**
     * Draws a single indicator as a bar whose inset and color depend on whether it is selected.
     */
    class CircleView extends View {
        private boolean isSelected = false;
        private int circle_indicator_fill_color = ContextCompat.getColor(context, R.color.white);
        private int circle_indicator_selected_color = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        private Paint circlePaint = new Paint();
        private int padding;

        public CircleView(Context context) {
            super(context);

            circlePaint.setAntiAlias(true);
            circlePaint.setDither(true);
            // Until setCircleSelected is called, the bar uses the fill color.
            circlePaint.setColor(circle_indicator_fill_color);
            circlePaint.setStyle(Paint.Style.FILL);
        }

        /**
         * This setter and setSelectedColor only store the color; the paint picks it up on the next
         * setCircleSelected call.
         */
        public void setDefaultColor (int color) {
            circle_indicator_fill_color = color;
        }

        public void setSelectedColor (int color) {
            circle_indicator_selected_color = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // For a view 40 wide and 20 high with padding 8, the bar spans x 8 to 32 and y 5
                // to 10, and its corner radius equals the padding.
                canvas.drawRoundRect(padding, getHeight() / 4, getWidth() - padding, getHeight() / 2, padding, padding, circlePaint);
            } else {
                canvas.drawRect(padding, getHeight() / 4, getWidth() - padding, getHeight() / 2, circlePaint);
            }
        }

        public void setCircleSelected(boolean isSelected) {
            this.isSelected = isSelected;
            if (isSelected) {
                // The selected bar uses its own padding dimension, so its length can differ from
                // that of the unselected bars.
                padding = (int) getResources().getDimension(R.dimen.selected_circle_indicator_padding);
                circlePaint.setColor(circle_indicator_selected_color);
            } else {
                padding = default_padding;
                circlePaint.setColor(circle_indicator_fill_color);
            }
            invalidate();
        }
    }
}
