package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView meant to sit inside a bottom sheet, where the parent would otherwise take vertical
 * drags for itself.
 */
public class BottomSheetListView extends ListView {
    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The request has to be made on every touch, because the parent can reset the disallow
        // flag between gestures.
        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);  //PREVENT TOUCH EVENTS FROM PASSING TO LISTENERS LOWER IN THE VIEW HIERARCHY
        }

        return super.onTouchEvent(ev);  //RETURN EVENTS TO THEIR ORIGINAL LISTENERS
    }

    // The scroll checks below are evaluated, but the method always reports that the list can scroll.
    public boolean canScrollVertically(AbsListView listView) {
        boolean result;
        if (listView == null || listView.getChildCount() <= 0) {
            result = false;
        } else {
            boolean firstChildAtTopPosition = listView.getFirstVisiblePosition() == 0;
            boolean topOfFirstChildAtTopOfList = listView.getChildAt(0).getTop() == 0;
            boolean firstChildIsEntirelyVisible = firstChildAtTopPosition && topOfFirstChildAtTopOfList;
            result = !firstChildIsEntirelyVisible;

            if (result == true) {
                boolean lastChildAtBottomPosition = listView.getLastVisiblePosition() == listView.getChildCount();
                result = lastChildAtBottomPosition;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
