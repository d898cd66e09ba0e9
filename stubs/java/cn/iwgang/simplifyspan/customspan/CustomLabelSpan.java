// Stand-in for cn.iwgang.simplifyspan.customspan.CustomLabelSpan (SimplifySpan, which no registry here
// serves): draws a piece of text as a label, in its own size and colour on a rounded background,
// placed at the top, middle or bottom of the line; the line grows to hold a taller label.
package cn.iwgang.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;

public class CustomLabelSpan extends ReplacementSpan {
    private final SpecialLabelUnit mUnit;

    public CustomLabelSpan(SpecialLabelUnit unit) {
        mUnit = unit;
    }

    private TextPaint labelPaint(Paint paint) {
        TextPaint labelPaint = new TextPaint(paint);
        labelPaint.setTextSize(mUnit.getTextSize());
        labelPaint.setColor(mUnit.getTextColor());
        labelPaint.setUnderlineText(false);
        labelPaint.bgColor = 0;
        return labelPaint;
    }

    private int labelHeight(TextPaint labelPaint) {
        Paint.FontMetricsInt lfm = labelPaint.getFontMetricsInt();
        return lfm.descent - lfm.ascent + mUnit.getPaddingTop() + mUnit.getPaddingBottom();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint labelPaint = labelPaint(paint);
        float width = mUnit.getPaddingLeft() + labelPaint.measureText(mUnit.getText()) + mUnit.getPaddingRight();
        if (fm != null) {
            BaseSpecialUnit.fitLineToHeight(paint, fm, labelHeight(labelPaint));
        }
        return Math.round(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint labelPaint = labelPaint(paint);
        int height = labelHeight(labelPaint);
        float width = mUnit.getPaddingLeft() + labelPaint.measureText(mUnit.getText()) + mUnit.getPaddingRight();
        float rectTop = BaseSpecialUnit.placeTop(mUnit.getGravity(), top, bottom, height);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(mUnit.getBgColor());
        bgPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(x, rectTop, x + width, rectTop + height);
        canvas.drawRoundRect(rect, mUnit.getLabelBgRadius(), mUnit.getLabelBgRadius(), bgPaint);

        float baseline = rectTop + mUnit.getPaddingTop() - labelPaint.getFontMetricsInt().ascent;
        canvas.drawText(mUnit.getText(), x + mUnit.getPaddingLeft(), baseline, labelPaint);
    }
}
