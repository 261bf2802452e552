/*
 * Makes a ViewPager page up and down. Every touch has its x and y swapped and rescaled before the
 * base class handles it, so vertical drags drive its horizontal paging, while overscroll effects
 * are off and an ActivityCallbacks page transformer handles page drawing.
 */
package com.alrerio.abrsm8.questionList;

import app.audio.paths.ActivityCallbacks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // reverse drawing order, pages drawn on hardware layers
        setPageTransformer(true, new ActivityCallbacks(this));
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    // maps vertical touch movement onto the horizontal axis the pager works on
    public final void swapXY(MotionEvent motionEvent) {

        float width = this.getWidth();
        float height = this.getHeight()/4.0f;
        float newX = (motionEvent.getY() / height) * width;
        float newY = (motionEvent.getX() / width) * height;

        motionEvent.setLocation(newX, newY);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        this.swapXY(motionEvent);
        boolean intercepted = super.onInterceptTouchEvent(motionEvent);
        // Applying the mapping twice gives back the original coordinates, so the event is restored
        // for children after the intercept check; onTouchEvent leaves it swapped.
        this.swapXY(motionEvent);
        return intercepted;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {

        this.swapXY(motionEvent);
        return super.onTouchEvent(motionEvent);
    }
}
