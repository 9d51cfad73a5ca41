/*
 * ItemTouchHelper callback for a stack of cards that can only be swiped left or right. The swipe
 * is started by CardLayoutManager's touch listener. When a swipe completes, the card's item is
 * removed from the shared data list, the adapter is refreshed, the listener gets onSwiped, and it
 * gets onSwipedClear once the list is empty. While a card is dragged, onChildDraw tilts it by up
 * to 15 degrees and reports a ratio; clearView straightens it. The adapter must show this same
 * list so the removed index matches the card.
 */
package com.zenrofen.cishicidi.utils.cardswipelayout;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 卡片左右滑出：滑出后从数据中移除并刷新，然后回调监听
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Direction codes sent to the listener; onSwiping sends 0 while the card is exactly centered.
     */
    private static final int SWIPE_LEFT = 1;
    private static final int SWIPE_RIGHT = 2;

    private final RecyclerView.Adapter adapter;
    private List<T> dataList;
    private OnSwipeListener<T> mListener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so cards cannot be reordered; only horizontal swipes are allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Swipes start only from CardLayoutManager, on the top card.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // This removes the swipe starter that CardLayoutManager put on the top card; the next
        // layout pass gives one to the new top card.
        viewHolder.itemView.setOnTouchListener(null);
        // The layout position is used as the list index; the swiped card is the top card, so
        // normally it is position 0.
        T remove = dataList.remove(viewHolder.getLayoutPosition());
        // A full refresh makes CardLayoutManager rebuild the stack, which moves every remaining
        // card up one slot.
        adapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwiped(viewHolder, remove, direction == ItemTouchHelper.LEFT ? SWIPE_LEFT : SWIPE_RIGHT);
        }
        // This runs after onSwiped, so the listener sees the last card leave before it gets the
        // cleared event.
        if (adapter.getItemCount() == 0 && mListener != null) {
            mListener.onSwipedClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The ratio reaches ±1 where a release would swipe the card out.
            float ratio = dX / (recyclerView.getWidth() * getSwipeThreshold(viewHolder));
            // Example: with a RecyclerView 1000 px wide and the default threshold of 0.5, dX = 250
            // gives a ratio of 0.5 and a 7.5-degree tilt. dX = -600 gives -1.2, which is clamped
            // to -1, for -15 degrees.
            ratio = Math.max(-1f, Math.min(1f, ratio));
            viewHolder.itemView.setRotation(ratio * 15);
            if (mListener != null) {
                mListener.onSwiping(viewHolder, ratio, ratio < 0 ? SWIPE_LEFT : ratio > 0 ? SWIPE_RIGHT : 0);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This clears the tilt from onChildDraw so a card that springs back, or a reused view,
        // stands upright.
        viewHolder.itemView.setRotation(0f);
    }
}
