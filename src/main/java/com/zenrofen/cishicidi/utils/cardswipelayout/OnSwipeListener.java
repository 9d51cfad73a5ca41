package com.zenrofen.cishicidi.utils.cardswipelayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片滑动的回调。direction：1 向左，2 向右
 */
public interface OnSwipeListener<T> {

    /**
     * While the top card is dragged; ratio runs from -1 (left) to 1 (right).
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * After the card has left; t is the item already removed from the list.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    /**
     * After the last card has left.
     */
    void onSwipedClear();
}
