// Stand-in for the support library's drawer arrow drawable (android.support.v7.d.a.d): a plain
// drawable of three white bars, shown as the drawer toggle's navigation icon.
package android.support.v7.d.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class d extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public d(Context context) {
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float unit = bounds.height() / 8f;
        for (int bar = 0; bar < 3; bar++) {
            float top = bounds.top + unit * (2 + 2 * bar) - unit / 2;
            canvas.drawRect(bounds.left + unit, top, bounds.right - unit, top + unit, paint);
        }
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

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
