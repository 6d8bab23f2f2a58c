package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's chart data (one line). */
public class LineData {
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
