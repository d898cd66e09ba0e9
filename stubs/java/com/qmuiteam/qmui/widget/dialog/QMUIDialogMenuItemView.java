// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView (QMUI Android, not served for
// the support library): one row of a QMUIDialog menu, which knows its checked state.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUIDialogMenuItemView extends RelativeLayout {
    private boolean mIsChecked = false;

    public QMUIDialogMenuItemView(Context context) {
        super(context);
        int pad = QMUIDialog.dp(context, 24);
        setPadding(pad, 0, pad, 0);
        setClickable(true);
    }

    public static TextView createItemTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        return tv;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
        notifyCheckChange(mIsChecked);
    }

    protected void notifyCheckChange(boolean checked) {
    }

    /**
     * A row of text with a check mark at the right edge when checked.
     */
    public static class MarkItemView extends QMUIDialogMenuItemView {
        private final TextView mTextView;
        private final TextView mMarkView;

        public MarkItemView(Context context, CharSequence text) {
            super(context);
            mMarkView = new TextView(context);
            mMarkView.setId(generateViewId());
            mMarkView.setText("\u2713");
            mMarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mMarkView.setTextColor(Color.parseColor("#3F8EFF"));
            LayoutParams markLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            markLp.addRule(CENTER_VERTICAL, TRUE);
            markLp.addRule(ALIGN_PARENT_RIGHT, TRUE);
            addView(mMarkView, markLp);

            mTextView = createItemTextView(context);
            mTextView.setText(text);
            LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textLp.addRule(LEFT_OF, mMarkView.getId());
            addView(mTextView, textLp);
            notifyCheckChange(false);
        }

        @Override
        protected void notifyCheckChange(boolean checked) {
            if (mMarkView != null) {
                mMarkView.setVisibility(checked ? VISIBLE : INVISIBLE);
            }
        }
    }
}
