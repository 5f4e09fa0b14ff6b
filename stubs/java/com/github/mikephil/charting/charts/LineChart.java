// Stand-in for MPAndroidChart's LineChart (no package registry serves MPAndroidChart): each series as a
// line through its points in x order, with optional fill below, circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = new ArrayList<Entry>(set.getYVals());
            if (entries.isEmpty()) {
                continue;
            }
            // Entries are drawn in ascending x index whatever their list order, and the data set's
            // own list is left unsorted; the library draws them in list order and expects them
            // sorted already.
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return a.getXIndex() - b.getXIndex();
                }
            });
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    line.moveTo(xPosition(e.getXIndex()), yPosition(e.getVal()));
                } else {
                    line.lineTo(xPosition(e.getXIndex()), yPosition(e.getVal()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float zero = yPosition(0);
                fill.lineTo(xPosition(entries.get(entries.size() - 1).getXIndex()), zero);
                fill.lineTo(xPosition(entries.get(0).getXIndex()), zero);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                // The fill alpha is fixed at 85 here, whereas the library takes it from the data
                // set's fill alpha, whose default is also 85.
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            for (Entry e : entries) {
                float x = xPosition(e.getXIndex());
                float y = yPosition(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleSize()), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getVal(), x, y);
                }
            }
        }
    }
}
