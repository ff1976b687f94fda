package com.dordetix.givling.common.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture in a circle: everything it draws, background included, is
 * clipped to the largest circle that fits the view.
 */
public class CircularImageView extends ImageView {
    private final Path circle = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilt on every draw so the circle follows size changes; without reset() the circles
        // from earlier frames would add up in the path.
        circle.reset();
        // A 200x100 view gets a circle centred at (100, 50) with radius 50, so the sides are cut
        // off.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Restoring to this count keeps the clip from reaching anything drawn after this view.
        int saveCount = canvas.save();
        canvas.clipPath(circle);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
