package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Stand-in for the library's item transformer: position is -1..1 from the centre. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
