// Stand-in for Sobot's copy of SmartRefreshLayout: the footer's arrow icon, an up/down arrow drawn
// in one colour.
package com.sobot.widget.refresh.layout.footer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff666666);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width(), h = b.height(), cx = b.left + w / 2f, stem = w / 8f;
        path.reset();
        // Pointing down: the view rotates it for the other direction.
        path.moveTo(cx - stem, b.top);
        path.lineTo(cx + stem, b.top);
        path.lineTo(cx + stem, b.top + h * 0.6f);
        path.lineTo(b.right, b.top + h * 0.6f);
        path.lineTo(cx, b.bottom);
        path.lineTo(b.left, b.top + h * 0.6f);
        path.lineTo(cx - stem, b.top + h * 0.6f);
        path.close();
        canvas.drawPath(path, paint);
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
        return PixelFormat.TRANSLUCENT;
    }
}
