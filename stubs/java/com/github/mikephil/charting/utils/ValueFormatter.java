// Stand-in for MPAndroidChart's ValueFormatter (no package registry serves MPAndroidChart).
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
