package com.evmeno.assist.module.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the instruction tiles. Only tiles in manage mode (moving != 0) can be dragged,
 * and only onto other such tiles, so the add tile stays last. The new order is in the adapter's
 * data; leaving manage mode saves it as pos. Swiping a tile removes it from the list when swiping
 * is enabled.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final InsGridAdapter mAdapter;
    private final boolean isSwipeEnable;
    private final boolean isFirstDragUnable;

    /**
     * isFirstDragUnable keeps the first tile in its place: it can't be dragged, and nothing is
     * dropped before it.
     */
    public RecyItemTouchHelperCallback(InsGridAdapter adapter, boolean isSwipeEnable, boolean isFirstDragUnable) {
        mAdapter = adapter;
        this.isSwipeEnable = isSwipeEnable;
        this.isFirstDragUnable = isFirstDragUnable;
    }

    private boolean isMovable(int position) {
        List<InsGridData> data = mAdapter.getData();
        if (position < 0 || position >= data.size()) {
            return false;
        }
        if (isFirstDragUnable && position == 0) {
            return false;
        }
        InsGridData item = data.get(position);
        return item.isadd == 0 && item.moving != 0;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isMovable(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        int swipeFlags = isSwipeEnable ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        if (!isMovable(fromPosition) || !isMovable(toPosition)) {
            return false;
        }
        List<InsGridData> data = mAdapter.getData();
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position >= 0 && position < mAdapter.getData().size()) {
            mAdapter.getData().remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * A long press starts the drag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isSwipeEnable;
    }
}
