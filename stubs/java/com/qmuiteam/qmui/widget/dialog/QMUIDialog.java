// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIDialog (QMUI Android, not served for the support
// library): a dialog of a title, a content part and a row of actions, made by its builders
// (message, edit text, checkable list, and a menu base for custom rows).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The common part of all builders: title, actions, and the dialog they make.
     */
    public static abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
        protected Context mContext;
        protected QMUIDialog mDialog;
        protected String mTitle;
        protected List<QMUIDialogAction> mActions = new ArrayList<>();

        public QMUIDialogBuilder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T setTitle(String title) {
            mTitle = title;
            return (T) this;
        }

        public T setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, QMUIDialogAction.ACTION_PROP_POSITIVE, listener);
        }

        public T addAction(int strRes, QMUIDialogAction.ActionListener listener) {
            return addAction(mContext.getString(strRes), listener);
        }

        @SuppressWarnings("unchecked")
        public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(mContext, iconRes, text, prop, listener));
            return (T) this;
        }

        public QMUIDialog create() {
            return create(0);
        }

        public QMUIDialog create(int style) {
            mDialog = new QMUIDialog(mContext, style);
            Context context = mContext;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(context, 6));
            root.setBackground(bg);
            root.setMinimumWidth(dp(context, 280));

            if (mTitle != null && mTitle.length() > 0) {
                TextView titleView = new TextView(context);
                titleView.setText(mTitle);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTextColor(Color.BLACK);
                titleView.setPadding(dp(context, 24), dp(context, 22), dp(context, 24), 0);
                root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            onCreateContent(mDialog, root, context);

            if (!mActions.isEmpty()) {
                LinearLayout actionRow = new LinearLayout(context);
                actionRow.setOrientation(LinearLayout.HORIZONTAL);
                actionRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                actionRow.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
                for (int i = 0; i < mActions.size(); i++) {
                    actionRow.addView(mActions.get(i).buildActionView(mDialog, i));
                }
                root.addView(actionRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            mDialog.setContentView(root);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return mDialog;
        }

        /**
         * Adds the builder's own content between the title and the actions.
         */
        protected abstract void onCreateContent(QMUIDialog dialog, ViewGroup parent, Context context);
    }

    /**
     * A dialog that shows a message.
     */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        protected CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent, Context context) {
            if (mMessage == null || mMessage.length() == 0) {
                return;
            }
            TextView messageView = new TextView(context);
            messageView.setText(mMessage);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(Color.parseColor("#666666"));
            messageView.setLineSpacing(dp(context, 2), 1.0f);
            messageView.setPadding(dp(context, 24), dp(context, 14), dp(context, 24), dp(context, 14));
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(messageView);
            parent.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A dialog with one input field; the callers read what was typed through getEditText().
     */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        protected EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            mEditText = new EditText(context);
            mEditText.setSingleLine(true);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence text) {
            mEditText.setText(text);
            mEditText.setSelection(mEditText.getText().length());
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent, Context context) {
            if (mEditText.getParent() != null) {
                ((ViewGroup) mEditText.getParent()).removeView(mEditText);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(context, 20), dp(context, 12), dp(context, 20), dp(context, 8));
            parent.addView(mEditText, lp);
        }
    }

    /**
     * A dialog listing rows; a tap on a row marks it as the checked one and calls the row's
     * listener with the dialog and the row's index.
     */
    public static class MenuBaseDialogBuilder<T extends QMUIDialogBuilder> extends QMUIDialogBuilder<T> {
        protected List<QMUIDialogMenuItemView> mMenuItemViews = new ArrayList<>();
        protected List<DialogInterface.OnClickListener> mMenuItemListeners = new ArrayList<>();
        protected int mCheckedIndex = -1;

        public MenuBaseDialogBuilder(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        public T addItem(QMUIDialogMenuItemView itemView, DialogInterface.OnClickListener listener) {
            mMenuItemViews.add(itemView);
            mMenuItemListeners.add(listener);
            return (T) this;
        }

        protected void onItemClick(QMUIDialog dialog, int index) {
            mCheckedIndex = index;
            for (int i = 0; i < mMenuItemViews.size(); i++) {
                mMenuItemViews.get(i).setChecked(i == index);
            }
            DialogInterface.OnClickListener listener = mMenuItemListeners.get(index);
            if (listener != null) {
                listener.onClick(dialog, index);
            }
        }

        @Override
        protected void onCreateContent(final QMUIDialog dialog, ViewGroup parent, Context context) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(0, dp(context, 8), 0, dp(context, 8));
            for (int i = 0; i < mMenuItemViews.size(); i++) {
                final int index = i;
                QMUIDialogMenuItemView itemView = mMenuItemViews.get(i);
                if (itemView.getParent() != null) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                itemView.setChecked(i == mCheckedIndex);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(dialog, index);
                    }
                });
                list.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 52)));
            }
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(list);
            parent.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A single-choice list with a mark on the checked row.
     */
    public static class CheckableDialogBuilder extends MenuBaseDialogBuilder<CheckableDialogBuilder> {

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            mCheckedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                addItem(new QMUIDialogMenuItemView.MarkItemView(mContext, item), listener);
            }
            return this;
        }
    }
}
