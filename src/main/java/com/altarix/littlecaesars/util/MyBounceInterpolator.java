/*
 * Interpolator that produces a damped oscillation which settles at 1, giving a bouncing effect.
 */
package com.altarix.littlecaesars.util;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {

    private double mAmplitude = 1;
    private double mFrequency = 10;
    private final long time;

    public MyBounceInterpolator(double amplitude, double frequency, long time) {
        mAmplitude = amplitude;
        mFrequency = frequency;
        this.time = time;
    }

    /**
     * Uses the time1 argument as t.
     */
    public float getInterpolation(float time1) {
        // Computes 1 - e^(-t/amplitude)·cos(frequency·t): at t = 0 the result is 0, and with
        // amplitude 0.2 and frequency 20 at t = 1 it is about 1 - 0.0067·0.408 ≈ 0.997.
        return (float) (-1 * Math.pow(Math.E, -time1 / mAmplitude) *
                Math.cos(mFrequency * time1) + 1);
    }

}
