/*
 * Maps animation time t to a damped oscillation, 1 − e^(−t/amplitude)·cos(frequency·t), which
 * settles toward 1.
 */
package com.rentalio.myjainshasan.utils;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator
{
    double mAmplitude = 1;
    double mFrequency = 10;

    public BounceInterpolator(double amplitude, double frequency)
    {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time)
    {
        if (mAmplitude == 0) {}
        // At time 0 the result is −1·1·1 + 1 = 0.
        return (float)(-1 * Math.pow(Math.E, -time/ mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
