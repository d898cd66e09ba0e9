package com.evmeno.assist.module.main.insmarket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards, each one laid a little over the one before it. Tapping a card opens it (its
 * holder shows its content) and closes the card that was open; tapping the open card closes it.
 */
public class CardStackView extends ViewGroup {

    private StackAdapter<?> mAdapter;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private int mSelectedPosition = -1;
    private ItemExpendListener mItemExpendListener;
    private final int mOverlap;

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOverlap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setAdapter(StackAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.attachTo(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attachTo(this);
        }
        onDataChanged();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        mItemExpendListener = listener;
    }

    /**
     * Rebuilds every card from the adapter; all cards start closed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void onDataChanged() {
        removeAllViews();
        mHolders.clear();
        mSelectedPosition = -1;
        if (mAdapter == null) {
            return;
        }
        StackAdapter adapter = mAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final ViewHolder holder = adapter.onCreateView(this, adapter.getItemViewType(i));
            adapter.bindView(adapter.getItem(i), i, holder);
            holder.onItemExpand(false);
            final int position = i;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(position);
                }
            });
            mHolders.add(holder);
            addView(holder.itemView);
        }
    }

    private void performItemClick(int position) {
        if (mSelectedPosition == position) {
            mHolders.get(position).onItemExpand(false);
            mSelectedPosition = -1;
        } else {
            if (mSelectedPosition >= 0) {
                mHolders.get(mSelectedPosition).onItemExpand(false);
            }
            mHolders.get(position).onItemExpand(true);
            mSelectedPosition = position;
        }
        if (mItemExpendListener != null) {
            mItemExpendListener.onItemExpend(mSelectedPosition >= 0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int height = getPaddingTop() + getPaddingBottom();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight();
            if (i > 0) {
                height -= Math.min(mOverlap, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0) {
                top -= Math.min(mOverlap, child.getMeasuredHeight());
            }
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    /**
     * Tells whether a card is open after each tap.
     */
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    /**
     * Holds one card's view; onItemExpand shows or hides the card's content.
     */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View view) {
            this.itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public abstract void onItemExpand(boolean b);
    }
}
