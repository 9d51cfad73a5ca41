// Stand-in for SmartRefreshLayout 1.x (not served by any registry here). The served 2.x kernels
// are built on the old support library, so this is a small layout of its own: pulling the content
// down at its top refreshes, pulling it up at its end loads more, and a line of text at the top or
// bottom tells the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int triggerHeight;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean busy;
    /** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
    private int dragging;
    private float downX;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = addHint(Gravity.TOP);
        footer = addHint(Gravity.BOTTOM);
    }

    private TextView addHint(int gravity) {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xff666666);
        hint.setVisibility(GONE);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, triggerHeight, gravity));
        return hint;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || !manualLoadMore;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Either finish call ends whatever state is showing and snaps the content back at once, with
     * no finished message or delay as SmartRefreshLayout shows.
     */
    @Override
    public RefreshLayout finishRefresh() {
        return reset();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return reset();
    }

    private RefreshLayout reset() {
        busy = false;
        dragging = 0;
        move(0);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragging == 0 && !busy && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy > 0 && enableRefresh && refreshListener != null && !canScroll(-1)) {
                        dragging = 1;
                    } else if (dy < 0 && enableLoadMore && loadMoreListener != null && !canScroll(1)) {
                        dragging = -1;
                    }
                    if (dragging != 0) {
                        downY = ev.getY();
                        dy = 0;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging != 0) {
                    move(dragging > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void move(float y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        boolean ready = Math.abs(y) >= triggerHeight;
        header.setVisibility(y > 0 ? VISIBLE : GONE);
        footer.setVisibility(y < 0 ? VISIBLE : GONE);
        if (busy) {
            header.setText("正在刷新...");
            footer.setText("正在加载...");
        } else {
            header.setText(ready ? "释放立即刷新" : "下拉刷新");
            footer.setText(ready ? "释放立即加载" : "上拉加载更多");
        }
    }

    /**
     * The content jumps to its resting place with no animation, unlike SmartRefreshLayout, which
     * animates the bounce back.
     */
    private void release() {
        int direction = dragging;
        dragging = 0;
        if (Math.abs(offset) < triggerHeight) {
            move(0);
            return;
        }
        busy = true;
        move(direction * triggerHeight);
        if (direction > 0) {
            refreshListener.onRefresh(this);
        } else {
            loadMoreListener.onLoadMore(this);
        }
    }
}
