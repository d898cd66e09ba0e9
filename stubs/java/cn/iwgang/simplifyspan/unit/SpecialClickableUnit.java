// Stand-in for cn.iwgang.simplifyspan.unit.SpecialClickableUnit (SimplifySpan, which no registry here
// serves): what a clickable span needs: its TextView, its listener, a tag and its colours.
package cn.iwgang.simplifyspan.unit;

import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

public class SpecialClickableUnit {
    private final TextView mTextView;
    private final OnClickableSpanListener mOnClickListener;
    private Object mTag;
    private int mNormalTextColor;
    private int mNormalBgColor;
    private int mPressBgColor;

    public SpecialClickableUnit(TextView curTextView, OnClickableSpanListener onClickListener) {
        mTextView = curTextView;
        mOnClickListener = onClickListener;
    }

    public SpecialClickableUnit setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public SpecialClickableUnit setNormalTextColor(int color) {
        mNormalTextColor = color;
        return this;
    }

    public SpecialClickableUnit setNormalBgColor(int color) {
        mNormalBgColor = color;
        return this;
    }

    public SpecialClickableUnit setPressBgColor(int color) {
        mPressBgColor = color;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public OnClickableSpanListener getOnClickListener() {
        return mOnClickListener;
    }

    public int getNormalTextColor() {
        return mNormalTextColor;
    }

    public int getNormalBgColor() {
        return mNormalBgColor;
    }

    public int getPressBgColor() {
        return mPressBgColor;
    }
}
