// Stand-in for cn.iwgang.simplifyspan.unit.SpecialImageUnit (SimplifySpan, which no registry here
// serves): a bitmap shown in the text at a given size.
package cn.iwgang.simplifyspan.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.Spanned;

import cn.iwgang.simplifyspan.customspan.CustomImageSpan;

public class SpecialImageUnit extends BaseSpecialUnit {
    private final Bitmap mBitmap;
    private final int mWidth;
    private final int mHeight;

    public SpecialImageUnit(Context context, Bitmap bitmap, int width, int height) {
        super("\uFFFC");
        mBitmap = bitmap;
        mWidth = width;
        mHeight = height;
    }

    public SpecialImageUnit setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public void setSpans(Spannable spannable, int start, int end) {
        if (end > start) {
            spannable.setSpan(new CustomImageSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
