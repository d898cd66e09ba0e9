// Stand-in for cn.iwgang.simplifyspan.customspan.CustomClickableSpan (SimplifySpan, which no registry
// here serves): a clickable span with its own text and background colours (another background
// while pressed) and a tag, which reports taps to its listener.
package cn.iwgang.simplifyspan.customspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;

public class CustomClickableSpan extends ClickableSpan {
    private final SpecialClickableUnit mUnit;
    private boolean mPressed;

    public CustomClickableSpan(SpecialClickableUnit unit) {
        mUnit = unit;
    }

    public Object getTag() {
        return mUnit.getTag();
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (mUnit.getNormalTextColor() != 0) {
            ds.setColor(mUnit.getNormalTextColor());
        }
        int bgColor = mPressed && mUnit.getPressBgColor() != 0 ? mUnit.getPressBgColor() : mUnit.getNormalBgColor();
        if (bgColor != 0) {
            ds.bgColor = bgColor;
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mUnit.getOnClickListener() != null) {
            TextView tv = widget instanceof TextView ? (TextView) widget : mUnit.getTextView();
            mUnit.getOnClickListener().onClick(tv, this);
        }
    }
}
