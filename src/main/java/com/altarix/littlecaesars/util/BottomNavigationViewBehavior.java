/*
 * Hides a bottom navigation bar when nested content scrolls down and shows it again when the
 * content scrolls up. It records the bar's height on each layout and slides the bar off-screen by
 * exactly that amount.
 */
package com.altarix.littlecaesars.util;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {
    private int height;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        // Measured on each layout so that slideDown moves the bar by its current height.
        height = child.getHeight();

        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts only a purely vertical scroll; the equality test returns false if any other axis
        // flag is also set.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        // Only consumed distance counts: dyConsumed 30 hides the bar, -30 shows it, and 0 leaves
        // it in place.
        if (dyConsumed > 0) {

            slideDown(child);

        } else if (dyConsumed < 0) {

            slideUp(child);

        }
    }

    private void slideUp(BottomNavigationView child) {
        // Clears any running view animation before starting the 200 ms slide back to its resting
        // position.
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);

    }

    private void slideDown(BottomNavigationView child) {
        child.clearAnimation();
        // Translating by the full height moves the bar just below its laid-out position, which
        // hides it at the bottom edge.
        child.animate().translationY(height).setDuration(200);
    }
}
