package com.alrerio.abrsm8;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the register screens' access-code box. It holds the box and lifts it with a
 * shadow, drawn by the elevation that the platform gives a view with an outline.
 */
public class ShadowContainer extends FrameLayout {

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(6f * getResources().getDisplayMetrics().density);
    }
}
