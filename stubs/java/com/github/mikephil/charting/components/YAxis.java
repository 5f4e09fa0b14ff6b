// Stand-in for MPAndroidChart's YAxis (no package registry serves MPAndroidChart).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    private ValueFormatter valueFormatter;

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * Formats the value passed in, whereas MPAndroidChart's YAxis takes an index into its computed
     * label entries.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value)
                : new DecimalFormat("###,###,##0.#").format(value);
    }
}
