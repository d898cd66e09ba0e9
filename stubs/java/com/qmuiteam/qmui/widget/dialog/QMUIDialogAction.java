// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIDialogAction (QMUI Android, not served for the
// support library): one button of a QMUIDialog, which calls back with the dialog and its index.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEGATIVE = 2;

    private final Context mContext;
    private final int mIconRes;
    private final CharSequence mText;
    private final int mActionProp;
    private final ActionListener mListener;

    public QMUIDialogAction(Context context, int iconRes, CharSequence text, int actionProp, ActionListener listener) {
        mContext = context;
        mIconRes = iconRes;
        mText = text;
        mActionProp = actionProp;
        mListener = listener;
    }

    /**
     * Builds the button of this action in the dialog's action row; a tap calls the listener with
     * the dialog and the action's index.
     */
    View buildActionView(final QMUIDialog dialog, final int index) {
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView button = new TextView(mContext);
        button.setText(mText);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth((int) (64 * density));
        button.setMinHeight((int) (36 * density));
        int pad = (int) (12 * density);
        button.setPadding(pad, 0, pad, 0);
        button.setTextColor(mActionProp == ACTION_PROP_NEGATIVE ? Color.parseColor("#FA3A3A") : Color.parseColor("#3F8EFF"));
        if (mIconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
            button.setCompoundDrawablePadding((int) (4 * density));
        }
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(dialog, index);
                }
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
