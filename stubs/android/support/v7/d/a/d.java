// Stand-in for the support library's drawer arrow drawable (android.support.v7.d.a.d): a plain
// placeholder, one solid white square, shown as the drawer toggle's navigation icon.
package android.support.v7.d.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class d extends ShapeDrawable {

    public d(Context context) {
        super(new RectShape());
        getPaint().setColor(Color.WHITE);
        int size = Math.round(18 * context.getResources().getDisplayMetrics().density);
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
    }
}
