package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the circular progress view library, which no registry serves: a ProgressBar that
 * draws its reached part as an arc and the percentage in its middle. Only the members the app
 * calls are here.
 */
public class CircleProgressView extends ProgressBar {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36f);
    }

    /** Colour of the arc that shows the progress reached. */
    public void setReachBarColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    /** Colour of the percentage text. */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Size of the percentage text, in pixels. */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90f, 360f * getProgress() / Math.max(1, getMax()), false, arcPaint);
        canvas.drawText(getProgress() + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
