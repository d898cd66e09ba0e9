// Stand-in for cn.iwgang.simplifyspan.unit.SpecialTextUnit (SimplifySpan, which no registry here
// serves): a piece of text, clickable when given a clickable unit.
package cn.iwgang.simplifyspan.unit;

import android.text.Spannable;
import android.text.Spanned;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;

public class SpecialTextUnit extends BaseSpecialUnit {
    private SpecialClickableUnit mClickableUnit;

    public SpecialTextUnit(String text) {
        super(text);
    }

    public SpecialTextUnit setClickableUnit(SpecialClickableUnit clickableUnit) {
        mClickableUnit = clickableUnit;
        return this;
    }

    public SpecialClickableUnit getClickableUnit() {
        return mClickableUnit;
    }

    @Override
    public void setSpans(Spannable spannable, int start, int end) {
        if (mClickableUnit != null && end > start) {
            spannable.setSpan(new CustomClickableSpan(mClickableUnit), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
