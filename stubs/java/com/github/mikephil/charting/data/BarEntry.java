// Stand-in for MPAndroidChart's BarEntry (no package registry serves MPAndroidChart).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
