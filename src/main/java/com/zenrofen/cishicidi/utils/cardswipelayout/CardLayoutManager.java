/*
 * Stacks up to the first three items in the middle of the RecyclerView, with item 0 on top at full
 * size and each later card 5% smaller and shifted 15 dp lower. Every layout pass scraps all views
 * and rebuilds the stack. Only the top card gets a touch listener, and it starts a swipe through
 * the shared ItemTouchHelper, whose callback removes the item and refreshes the adapter, which
 * leads to the next layout pass.
 */
package com.zenrofen.cishicidi.utils.cardswipelayout;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片堆叠布局：列表第一项在最上面，下面最多再露出两张，逐张缩小下移；按住最上面的卡片即可拖动
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    private static final int SHOW_MAX = 3;
    private static final float SCALE_GAP = 0.05f;

    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private final int transYGap;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.mRecyclerView = recyclerView;
        this.mItemTouchHelper = itemTouchHelper;
        // 15 dp in pixels; at a density of 3 the gap is 45 px.
        transYGap = (int) (15 * recyclerView.getResources().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views go to scrap first, so an item removed after a swipe drops out of the stack
        // when the cards are re-added.
        detachAndScrapAttachedViews(recycler);
        // Example: 10 items give 3 cards, 1 item gives only the top card, and 0 items draw
        // nothing.
        int count = Math.min(getItemCount(), SHOW_MAX);
        // The bottom card is added first so the top card (position 0) is drawn and touched last.
        for (int position = count - 1; position >= 0; position--) {
            final View view = recycler.getViewForPosition(position);
            addView(view);
            // The card is measured with no space used, then centered by its decorated size in both
            // directions.
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecorated(view, left, top, left + width, top + height);

            // The card at position 2 ends up at scale 0.9 and 2 × transYGap lower, which is 90 px
            // at a density of 3.
            view.setScaleX(1 - position * SCALE_GAP);
            view.setScaleY(1 - position * SCALE_GAP);
            view.setTranslationY(position * transYGap);
            if (position == 0) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // Handing the card to ItemTouchHelper on ACTION_DOWN is the only way a
                            // swipe starts, because the callback turns off automatic item swiping;
                            // returning false lets the touch go on to the card's usual handling.
                            mItemTouchHelper.startSwipe(mRecyclerView.getChildViewHolder(v));
                        }
                        return false;
                    }
                });
            } else {
                // Lower cards drop any swipe starter they held from an earlier pass as the top
                // card, since views are reused.
                view.setOnTouchListener(null);
            }
        }
    }
}
