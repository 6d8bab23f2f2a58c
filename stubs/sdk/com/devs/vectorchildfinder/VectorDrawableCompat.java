package com.devs.vectorchildfinder;

/** Stand-in for the VectorChildFinder library's path type (not served here): a named path's colours. */
public class VectorDrawableCompat {
    public static class VFullPath {
        private int fillColor;
        private int strokeColor;

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }
    }
}
