// Stand-in for cn.iwgang.simplifyspan.unit.BaseSpecialUnit (SimplifySpan, which no registry here
// serves): a piece of text that SimplifySpanBuild appends with its own spans.
package cn.iwgang.simplifyspan.unit;

import android.graphics.Paint;
import android.text.Spannable;

public abstract class BaseSpecialUnit {
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_BOTTOM = 3;

    protected String text;
    protected int gravity = GRAVITY_BOTTOM;

    public BaseSpecialUnit(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Sets this unit's spans on the range that its text took in the builder.
     */
    public abstract void setSpans(Spannable spannable, int start, int end);

    /**
     * Fills the line metrics from the paint, grown evenly up and down to hold something this tall.
     */
    public static void fitLineToHeight(Paint paint, Paint.FontMetricsInt fm, int height) {
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        fm.ascent = pfm.ascent;
        fm.descent = pfm.descent;
        fm.top = pfm.top;
        fm.bottom = pfm.bottom;
        fm.leading = pfm.leading;
        int lineHeight = pfm.descent - pfm.ascent;
        if (height > lineHeight) {
            int extra = height - lineHeight;
            fm.ascent -= extra / 2;
            fm.descent += extra - extra / 2;
            fm.top = Math.min(fm.top, fm.ascent);
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }
    }

    /**
     * The top of something this tall placed in the line from top to bottom by the gravity.
     */
    public static float placeTop(int gravity, int top, int bottom, int height) {
        if (gravity == GRAVITY_TOP) {
            return top;
        }
        if (gravity == GRAVITY_BOTTOM) {
            return bottom - height;
        }
        return top + (bottom - top - height) / 2f;
    }
}
