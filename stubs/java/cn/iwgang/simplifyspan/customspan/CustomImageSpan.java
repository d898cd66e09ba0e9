// Stand-in for cn.iwgang.simplifyspan.customspan.CustomImageSpan (SimplifySpan, which no registry here
// serves): draws a bitmap at a given size, placed at the top, middle or bottom of the line.
package cn.iwgang.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;
import cn.iwgang.simplifyspan.unit.SpecialImageUnit;

public class CustomImageSpan extends ReplacementSpan {
    private final SpecialImageUnit mUnit;

    public CustomImageSpan(SpecialImageUnit unit) {
        mUnit = unit;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            BaseSpecialUnit.fitLineToHeight(paint, fm, mUnit.getHeight());
        }
        return mUnit.getWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mUnit.getBitmap() == null) {
            return;
        }
        float imgTop = BaseSpecialUnit.placeTop(mUnit.getGravity(), top, bottom, mUnit.getHeight());
        RectF dst = new RectF(x, imgTop, x + mUnit.getWidth(), imgTop + mUnit.getHeight());
        canvas.drawBitmap(mUnit.getBitmap(), null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
