/*
 * Draws a grey ring arc 6 px wide whose sweep follows the drawable's level. The arc starts at the
 * top and runs clockwise. A call to setLevel reaches onLevelChange, which invalidates the drawable
 * so draw renders the new sweep.
 */
package com.zenrofen.cishicidi.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 进度圆弧：按 level（0-10000）画出对应比例的圆弧
 */
public class ProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xff999999);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // Half the stroke width is inset on each side so the outer edge of the stroke stays inside
        // the bounds and is not clipped.
        rect.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
        // The 360f keeps the maths in float: level 2500 gives 360 × 2500 / 10000 = 90 degrees, a
        // quarter ring starting at 12 o'clock (-90).
        canvas.drawArc(rect, -90, 360f * getLevel() / 10000, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true reports that the look changed with the level.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the stroke is painted and the rest shows through, so the result is translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
