// Stand-in for MPAndroidChart's Chart (no package registry serves MPAndroidChart): a View that holds its
// data, axes and legend and draws them plainly on the Canvas: at once (animate* only redraws) and
// without touch gestures (dragging, scaling, highlighting).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    /** The paint of the text shown while the chart has no data. */
    public static final int PAINT_INFO = 7;

    private static final int Y_LABEL_COUNT = 5;

    protected T mData;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Starts empty, so no description is drawn until one is set; MPAndroidChart starts with a
     * default description text.
     */
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private float yMin;
    private float yMax;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12));
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /**
     * Only PAINT_INFO gives a paint here; any other constant gives null, whereas MPAndroidChart
     * also hands out other paints such as the description's.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    // No touch gestures here, so these settings change nothing.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Draws the series inside {@link #content}. */
    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The centre of the x index's slot. */
    protected float xPosition(int index) {
        int slots = Math.max(1, mData.getXVals().size());
        return content.left + content.width() * (index + 0.5f) / slots;
    }

    protected float yPosition(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        ValueFormatter formatter = set.getValueFormatter();
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value),
                x, y - dp(4), textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            canvas.drawText(noDataText, x, y, infoPaint);
            if (!TextUtils.isEmpty(noDataTextDescription)) {
                canvas.drawText(noDataTextDescription, x, y + infoPaint.getTextSize() * 1.5f, infoPaint);
            }
            return;
        }
        yMin = Math.min(0f, mData.getYMin());
        yMax = Math.max(0f, mData.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float[] yValues = new float[Y_LABEL_COUNT];
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            yValues[i] = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
        }
        float top = getPaddingTop() + dp(8);
        float bottom = getHeight() - getPaddingBottom() - dp(8);
        if (legend.isEnabled()) {
            bottom -= drawLegend(canvas, 0, false);
        }
        float legendTop = bottom;
        float xLabelHeight = shows(xAxis) ? dp(xAxis.getTextSize()) + dp(6) : 0;
        float xLabelY;
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= xLabelHeight;
            xLabelY = bottom + dp(2) + dp(xAxis.getTextSize());
        } else {
            xLabelY = top + dp(xAxis.getTextSize());
            top += xLabelHeight;
        }
        // room for the values drawn above the highest points
        top += dp(12);
        content.set(getPaddingLeft() + dp(8) + yLabelWidth(axisLeft, yValues), top,
                getWidth() - getPaddingRight() - dp(8) - yLabelWidth(axisRight, yValues), bottom);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, yValues, content.left, Paint.Align.RIGHT, -dp(4));
        drawYAxis(canvas, axisRight, yValues, content.right, Paint.Align.LEFT, dp(4));
        drawXAxis(canvas, xLabelY);
        drawData(canvas);
        if (drawBorders) {
            setStroke(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, legendTop + dp(4), true);
        }
        if (!TextUtils.isEmpty(description)) {
            textPaint.setTextSize(dp(9));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(8), content.bottom - dp(4), textPaint);
        }
    }

    private static boolean shows(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void setAxisText(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
    }

    private void setStroke(float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    private float yLabelWidth(YAxis axis, float[] values) {
        if (!shows(axis)) {
            return 0;
        }
        setAxisText(axis);
        float width = 0;
        for (float value : values) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + dp(4);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float x, Paint.Align align, float offset) {
        if (!axis.isEnabled()) {
            return;
        }
        for (float value : values) {
            float y = yPosition(value);
            if (axis.isDrawGridLinesEnabled()) {
                setStroke(dp(0.5f));
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                setAxisText(axis);
                textPaint.setTextAlign(align);
                canvas.drawText(axis.getFormattedLabel(value), x + offset, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setStroke(dp(axis.getAxisLineWidth()));
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float textY) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        setAxisText(xAxis);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int skip = xAxis.getLabelsToSkip();
        if (skip < 0) {
            float widest = 0;
            for (String label : labels) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
            int fit = Math.max(1, (int) (content.width() / (widest + dp(4))));
            skip = Math.max(0, (labels.size() + fit - 1) / fit - 1);
        }
        float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
        for (int i = 0; i < labels.size(); i += skip + 1) {
            float x = xPosition(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                setStroke(dp(0.5f));
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = labels.get(i);
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = textPaint.measureText(label) / 2;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                canvas.drawText(label, x, textY, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            setStroke(dp(xAxis.getAxisLineWidth()));
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        }
    }

    /** Lays out (and with draw, draws from top down) one entry a series; returns the height it takes. */
    private float drawLegend(Canvas canvas, float top, boolean draw) {
        float formSize = dp(legend.getFormSize());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = Math.max(formSize, textPaint.getTextSize()) + dp(4);
        float start = getPaddingLeft() + dp(8);
        float end = getWidth() - getPaddingRight() - dp(8);
        float x = start;
        float y = top;
        for (DataSet<?> set : mData.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            float width = formSize + dp(4) + textPaint.measureText(label) + dp(10);
            if (legend.isWordWrapEnabled() && x > start && x + width > end) {
                x = start;
                y += lineHeight;
            }
            if (draw) {
                float centerY = y + lineHeight / 2;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, paint);
                } else {
                    canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, paint);
                }
                canvas.drawText(label, x + formSize + dp(4), centerY + textPaint.getTextSize() / 3, textPaint);
            }
            x += width;
        }
        return y - top + lineHeight;
    }
}
