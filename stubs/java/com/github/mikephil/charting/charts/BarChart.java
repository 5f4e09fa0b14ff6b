// Stand-in for MPAndroidChart's BarChart (no package registry serves MPAndroidChart): one bar a series in
// each x slot, from zero to the value, with an optional grey shadow over the full height and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private boolean drawBarShadow;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        float slot = content.width() / Math.max(1, mData.getXVals().size());
        // Bars of one x slot share 80% of its width, split evenly among the series; MPAndroidChart
        // instead sizes them from each set's bar space and the data's group space.
        float barWidth = slot * 0.8f / Math.max(1, sets.size());
        float zero = yPosition(0);
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (BarEntry e : set.getYVals()) {
                float left = xPosition(e.getXIndex()) - slot * 0.4f + s * barWidth;
                float top = yPosition(e.getVal());
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, zero), left + barWidth, Math.max(top, zero), paint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getVal(), left + barWidth / 2, Math.min(top, zero));
                }
            }
        }
    }
}
