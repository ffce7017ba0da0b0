/*
 * Keeps one Matrix that maps the drawable onto the view, plus a zoom factor relative to the fitted
 * size; every gesture edits that matrix and pushes it with setImageMatrix. Pinch and double tap
 * both go through zoomBy, which clamps the zoom to 1..MAX_ZOOM and refits at 1. Drags translate
 * the matrix only while zoomed. After each scale or pan, keepInView moves the mapped image so no
 * gap is left beside an image larger than the view. A new drawable or view size refits and resets
 * the zoom.
 */
package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image fitted and centred, zooms on pinch (up to 4x) and on double tap
 * (2x, a second double tap returns to fit), and pans the zoomed image by dragging.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Kept in [1, MAX_ZOOM]; at 1 the matrix is exactly the fit made by fitImage.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through the matrix set here instead of scaling
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report double taps and
                // scrolls for the same gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor lands exactly on the target: from zoom 1 it is 2/1 = 2, and from zoom
                // 3 it is 1/3, which zoomBy turns into a refit.
                zoomBy((zoom > 1f ? 1f : DOUBLE_TAP_ZOOM) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // distanceX is the old position minus the new one, so it is negated to move
                    // the image along with the finger.
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }
        });
        // If the view has no size yet, this only resets the matrix; onSizeChanged refits once a
        // size is known.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called by the super constructor, before this class's fields exist.
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Fits the whole image into the view, centred, at zoom 1. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        imageMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales by the smaller ratio: a 400x200 image in a 100x100 view scales by 0.25
            // to 100x50 and is offset 25 down.
            imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // An overshooting pinch is clamped: at zoom 3 a factor of 2 gives 4, not 6, and the matrix
        // scales by 4/3.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        // At zoom 1 the matrix is rebuilt rather than scaled, so the image returns exactly to its
        // fitted, centred place.
        if (target == 1f) {
            fitImage();
            return;
        }
        // Scaling by the ratio around the focus point keeps the spot under the fingers fixed on
        // screen.
        imageMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        keepInView();
    }

    /** Keeps a zoomed image covering the view, or centred on the axis where it is smaller. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(imageBounds);
            imageMatrix.postTranslate(shift(imageBounds.left, imageBounds.right, getWidth()),
                    shift(imageBounds.top, imageBounds.bottom, getHeight()));
        }
        setImageMatrix(imageMatrix);
    }

    private static float shift(float start, float end, int size) {
        // An image no wider than the view is centred: start 10, end 60 and size 100 give
        // (100-50)/2-10 = 15, which moves it to 25..75.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger image pulls a gap at the leading edge back to 0, or at the trailing edge out to
        // size; otherwise it stays put.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
