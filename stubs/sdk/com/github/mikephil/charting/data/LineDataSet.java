package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's line of points. */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;

    public LineDataSet(List<Entry> entries, String label) {
        // A null list stays null here; MPAndroidChart substitutes an empty one.
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getValues() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
