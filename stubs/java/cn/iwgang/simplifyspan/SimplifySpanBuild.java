// Stand-in for cn.iwgang.simplifyspan.SimplifySpanBuild (SimplifySpan, which no registry here serves):
// builds a SpannableStringBuilder from plain text and special units (text, label, image), with
// clickable spans that call their listener; the TextViews of those spans get a movement method that
// passes taps to the spans and shows their pressed colour.
package cn.iwgang.simplifyspan;

import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;
import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

public class SimplifySpanBuild {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final List<TextView> mClickableTextViews = new ArrayList<>();

    public SimplifySpanBuild() {
    }

    public SimplifySpanBuild append(String text) {
        if (!TextUtils.isEmpty(text)) {
            mBuilder.append(text);
        }
        return this;
    }

    public SimplifySpanBuild append(BaseSpecialUnit unit) {
        appendUnit(unit);
        if (unit instanceof SpecialTextUnit) {
            noteClickable(((SpecialTextUnit) unit).getClickableUnit());
        }
        return this;
    }

    /**
     * Appends the units (special units or plain strings) one after another, and makes the whole
     * run one clickable span.
     */
    public SimplifySpanBuild appendMultiClickable(SpecialClickableUnit clickableUnit, Object... units) {
        int start = mBuilder.length();
        for (Object unit : units) {
            if (unit instanceof BaseSpecialUnit) {
                appendUnit((BaseSpecialUnit) unit);
            } else if (unit != null) {
                mBuilder.append(unit.toString());
            }
        }
        int end = mBuilder.length();
        if (clickableUnit != null && end > start) {
            mBuilder.setSpan(new CustomClickableSpan(clickableUnit), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noteClickable(clickableUnit);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        for (TextView tv : mClickableTextViews) {
            if (!(tv.getMovementMethod() instanceof LinkTouchMovementMethod)) {
                tv.setMovementMethod(LinkTouchMovementMethod.touchInstance());
            }
        }
        return mBuilder;
    }

    private void appendUnit(BaseSpecialUnit unit) {
        if (unit == null || unit.getText().length() == 0) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(unit.getText());
        unit.setSpans(mBuilder, start, mBuilder.length());
    }

    private void noteClickable(SpecialClickableUnit clickableUnit) {
        if (clickableUnit != null && clickableUnit.getTextView() != null
                && !mClickableTextViews.contains(clickableUnit.getTextView())) {
            mClickableTextViews.add(clickableUnit.getTextView());
        }
    }

    /**
     * LinkMovementMethod that also marks the touched CustomClickableSpan as pressed.
     */
    private static class LinkTouchMovementMethod extends LinkMovementMethod {
        private static LinkTouchMovementMethod sInstance;
        private CustomClickableSpan mPressedSpan;

        static MovementMethod touchInstance() {
            if (sInstance == null) {
                sInstance = new LinkTouchMovementMethod();
            }
            return sInstance;
        }

        private CustomClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
            if (widget.getLayout() == null) {
                return null;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            int offset = widget.getLayout().getOffsetForHorizontal(line, x);
            CustomClickableSpan[] spans = buffer.getSpans(offset, offset, CustomClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }

        private void release(TextView widget) {
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                widget.invalidate();
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                release(widget);
                mPressedSpan = findSpan(widget, buffer, event);
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(true);
                    widget.invalidate();
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (mPressedSpan != null && findSpan(widget, buffer, event) != mPressedSpan) {
                    release(widget);
                }
            }
            boolean handled = super.onTouchEvent(widget, buffer, event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                release(widget);
                Selection.removeSelection(buffer);
            }
            return handled;
        }
    }
}
