/*
 * Static helpers that animate a view. scaleView stretches it vertically with a view animation and
 * reports the end through AnimEndListener. rotateView shrinks, shifts, fades and spins it with a
 * property animator. The shorter scaleView overloads pivot about the view's centre, and the
 * shortest passes no listener.
 */
package com.altarix.littlecaesars.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimUtils {

    /**
     * Callback run once a scaleView animation finishes.
     */
    public interface AnimEndListener {
        public void onAnimEnded();
    }

    /**
     * Scales only the height, from startScale to endScale over one second, pivoting at fractions
     * pX and pY of the view's own size; 0.5, 0.5 is the centre and 0, 0 the top-left corner. The
     * listener may be null.
     */
    public static void scaleView(View v, float startScale, float endScale, float pX, float pY, final AnimEndListener animEndListener) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, pX, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, pY); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animEndListener != null)
                    animEndListener.onAnimEnded();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }

    public static void scaleView(View v, float startScale, float endScale, final AnimEndListener animEndListener) {
        scaleView(v, startScale, endScale, 0.5f, 0.5f, animEndListener);
    }

    public static void scaleView(View v, float startScale, float endScale) {
        scaleView(v, startScale, endScale, 0.5f, 0.5f, null);
    }

    /**
     * Over one second, halves the size and opacity, turns the view a full circle and moves it
     * right and down by a quarter of its width and height. The quarter uses integer division, so a
     * 203-pixel-wide view moves 50 pixels. The end action does nothing.
     */
    public static void rotateView(View v) {
        v.animate().scaleX(0.5f).scaleY(0.5f)
                .translationY(v.getHeight() / 4).translationX(v.getWidth() / 4)
                .alpha(0.5f).rotation(360f).setDuration(1000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }
}
