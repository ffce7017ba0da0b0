package com.altarix.littlecaesars.util;

import android.view.animation.Interpolator;

/**
 * Interpolator for a damped oscillation settling at 1: 1 - e^(-t/amplitude)·cos(frequency·t).
 */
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
     * Uses the constructor's time, not the time1 argument, so every frame returns the same value.
     */
    public float getInterpolation(float time1) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }

}
