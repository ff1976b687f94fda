/*
 * Draws a progress ring: a light grey full circle, with an orange arc over it whose sweep is the
 * stored progress times 3.6 degrees; setProgress stores the value and asks for a redraw, and
 * onDraw works out the stroke and bounds again from the current size each time it runs.
 */
package com.dordetix.givling.common.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100 so the sweep never passes one full turn: 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, so a 200 by 100 view gets a 10-pixel ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke on every side so the outer edge of the line stays inside the
        // view; a non-square view draws an oval.
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(255, 140, 0));
        // Starts at -90 degrees, the top: progress 25 sweeps 90 degrees and progress 100 sweeps
        // 360.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
