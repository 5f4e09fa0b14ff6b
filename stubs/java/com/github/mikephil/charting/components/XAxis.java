// Stand-in for MPAndroidChart's XAxis (no package registry serves MPAndroidChart): one label per x index,
// above or below the chart; labelsToSkip below 0 means as many as keep the labels from overlapping.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;
    private boolean avoidFirstLastClipping;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setLabelsToSkip(int count) {
        this.labelsToSkip = Math.max(0, count);
    }

    public void resetLabelsToSkip() {
        labelsToSkip = -1;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }
}
