/*
 * Produces random integers between a minimum and a maximum, both inclusive. It uses
 * ThreadLocalRandom when Utility.isAboveApiLevel21 reports true and a per-object Random otherwise.
 */
package com.galmebex.lib.hybridad.ericlib;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomInt {

    public RandomInt(int maxValue) {
        this(0, maxValue);
    }

    public RandomInt(int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        if (!Utility.isAboveApiLevel21()) {
            mRandom = new Random();
        } else {
            mRandom = null;
        }
    }

    private final int mMinValue;
    private final int mMaxValue;
    private final Random mRandom;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int get() {
        if (mRandom == null) {
            // The upper bound here is exclusive, hence maxValue + 1; min 3 and max 5 draw from 3,
            // 4 or 5. Both branches need minValue <= maxValue, or they throw.
            return ThreadLocalRandom.current().nextInt(mMinValue, mMaxValue + 1);
        } else {
            return mRandom.nextInt((mMaxValue - mMinValue) + 1) + mMinValue;
        }
    }
}
