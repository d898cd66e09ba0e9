// Stand-in for cn.iwgang.simplifyspan.unit.SpecialLabelUnit (SimplifySpan, which no registry here
// serves): a piece of text shown as a label: own text colour and size (px) on a rounded background.
package cn.iwgang.simplifyspan.unit;

import android.text.Spannable;
import android.text.Spanned;

import cn.iwgang.simplifyspan.customspan.CustomLabelSpan;

public class SpecialLabelUnit extends BaseSpecialUnit {
    private final int mTextColor;
    private final float mTextSize;
    private final int mBgColor;
    private float mLabelBgRadius;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    public SpecialLabelUnit(String text, int textColor, float textSize, int bgColor) {
        super(text);
        mTextColor = textColor;
        mTextSize = textSize;
        mBgColor = bgColor;
    }

    public SpecialLabelUnit setLabelBgRadius(float radius) {
        mLabelBgRadius = radius;
        return this;
    }

    /**
     * The same padding on all four sides; setPaddingLeft/Right afterwards change the sides.
     */
    public SpecialLabelUnit setPadding(int padding) {
        mPaddingLeft = padding;
        mPaddingTop = padding;
        mPaddingRight = padding;
        mPaddingBottom = padding;
        return this;
    }

    public SpecialLabelUnit setPaddingLeft(int padding) {
        mPaddingLeft = padding;
        return this;
    }

    public SpecialLabelUnit setPaddingRight(int padding) {
        mPaddingRight = padding;
        return this;
    }

    public SpecialLabelUnit setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public float getLabelBgRadius() {
        return mLabelBgRadius;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    @Override
    public void setSpans(Spannable spannable, int start, int end) {
        if (end > start) {
            spannable.setSpan(new CustomLabelSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
