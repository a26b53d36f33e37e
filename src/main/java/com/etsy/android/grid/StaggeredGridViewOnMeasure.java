package com.etsy.android.grid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The staggered grid of the main screen. Its column counts follow the display mode: 127 (grid)
 * gives 2 columns in portrait and 3 in landscape, 128 (list) a single column.
 */
public class StaggeredGridViewOnMeasure extends StaggeredGridView {

    public StaggeredGridViewOnMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnDisplayMode(int displayMode) {
        switch (displayMode) {
            case 127:
                setColumnCountPortrait(2);
                setColumnCountLandscape(3);
                break;
            case 128:
                setColumnCountPortrait(1);
                setColumnCountLandscape(1);
                break;
        }
    }
}
