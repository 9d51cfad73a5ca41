/*
 * Shows a comment list in a popup, with paged loading and a send box. The popup keeps its own
 * list, which the RecyclerView adapter reads. Scrolling past the end asks the listener for the
 * next page number, sending asks it to post the text, and a praise tap forwards the row position.
 * The caller answers with notifyData, passing the full list and the page it reached.
 */
package com.zenrofen.cishicidi.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.ui.adapter.VideoCommentRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：CiShiCiDi
 * 类描述：视频评论（半弹窗）
 */
public class VideoCommentPopWindow extends PopupWindow {

    private View view;
    private OnCheckedListener mListener;
    private EditText commentEdit;
    private final TextView titleTv;
    private final VideoCommentRvAdapter commentRvAdapter;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place,
     * never replaced.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();

    /**
     * Page counter that starts at 1 for the constructor's data. It rises on each load-more and is
     * overwritten by notifyData.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;

    public VideoCommentPopWindow(Context context, List<CommentBean> data) {
        super(context);
        commentBeans.addAll(data);
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_video_comment, null);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        commentEdit = view.findViewById(R.id.edit_comment);
        titleTv = view.findViewById(R.id.tv_title);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The constructor's title puts the count after the word, e.g. 5 comments give "评论5".
        titleTv.setText("评论"+data.size());
        // Only pull-up loading stays active.
        refreshLayout.setEnableRefresh(false);//关闭刷新功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // page is raised before the request, so the first load-more asks for page 2.
            // finishLoadMore runs straight away, so the loading indicator stops without waiting
            // for data.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page++;
                mListener.loadMore(page);
                refreshLayout.finishLoadMore();
            }
        });

        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 0x0 is fully transparent, so unlike the other popups nothing under this one is dimmed.
        ColorDrawable dw = new ColorDrawable(0x0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pop_anim);

        //点击发送监听
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A send with empty text is consumed but nothing is posted. Other actions return
                // false and are left to the editor. The box is cleared only by notifyData.
                if (actionId == EditorInfo.IME_ACTION_SEND) {//点击发送
                    String text = commentEdit.getText().toString();
                    if (!text.isEmpty()) {
                        mListener.comment(text);
                    }
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter is given commentBeans itself, which is why notifyData changes that list in
        // place.
        commentRvAdapter = new VideoCommentRvAdapter(context, R.layout.item_rv_comment_video, commentBeans);
        recyclerView.setAdapter(commentRvAdapter);

        commentRvAdapter.setOnCommentListener(new VideoCommentRvAdapter.OnCommentListener() {
            @Override
            public void zan(int position) {
                // The position forwarded is the adapter row, which indexes commentBeans.
                mListener.commentPraise(position);
            }
        });

    }

    //刷新数据
    public void notifyData(List<CommentBean> data,int pages){
        // data is the caller's whole list so far, so it replaces what is shown; pages is the last
        // page loaded. For example, 10 plus 10 from page 2 gives the title "20条评论". The input
        // box is cleared either way.
        this.page = pages;
        commentBeans.clear();
        commentBeans.addAll(data);
        commentRvAdapter.notifyDataSetChanged();
        titleTv.setText(commentBeans.size()+"条评论");
        commentEdit.setText("");
    }

    public interface OnCheckedListener {
        public void loadMore(int page);
        public void commentPraise(int commentPosition);
        public void comment(String commentEdit);
    }

    /**
     * Must be set before any load-more, send or praise, as each calls this listener directly.
     */
    public void setOnCheckedListener(OnCheckedListener listener) {
        mListener = listener;
    }

}
