// Stand-in for com.app.hubert.guide (NewbieGuide, a first-use guide overlay; not served by any
// registry here): the page over the activity, dark but for holes where the highlighted views are.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

class GuideLayout extends FrameLayout {

    private static final int BACKGROUND = 0xb2000000;

    private final List<View> highLights;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];

    GuideLayout(Context context, List<View> highLights) {
        super(context);
        this.highLights = highLights;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(BACKGROUND);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        getLocationInWindow(ownLocation);
        for (View view : highLights) {
            if (view == null || view.getWidth() == 0) {
                continue;
            }
            view.getLocationInWindow(location);
            float left = location[0] - ownLocation[0];
            float top = location[1] - ownLocation[1];
            path.addRect(new RectF(left, top, left + view.getWidth(), top + view.getHeight()), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
