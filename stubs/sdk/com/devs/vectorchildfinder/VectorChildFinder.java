package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the VectorChildFinder library (not served here), which finds a named path of a
 * vector drawable to recolour it. This project's drawables are plain shapes with no named paths,
 * so every lookup finds nothing.
 */
public class VectorChildFinder {
    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
    }

    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return null;
    }
}
