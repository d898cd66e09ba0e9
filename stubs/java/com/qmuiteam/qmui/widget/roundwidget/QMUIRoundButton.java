// Stand-in for com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton (QMUI Android, not served for
// the support library): a button whose solid background is drawn with fully rounded ends.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class QMUIRoundButton extends AppCompatButton {
    private GradientDrawable mRoundBg;

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A plain colour background becomes a rounded one of the same colour; any other background is
     * kept as it is.
     */
    private void init() {
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            mRoundBg = new GradientDrawable();
            mRoundBg.setColor(((ColorDrawable) bg).getColor());
            setBackground(mRoundBg);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRoundBg != null) {
            mRoundBg.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
