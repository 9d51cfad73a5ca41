/*
 * Binds each top-level comment to its row: author avatar, name, sex and age, text, time and
 * distance, like state and count, and a nested RecyclerView of replies. Every tap or long press
 * goes to the single OnCommentListener with the outer row position, and reply events also carry
 * the reply's index in the nested list. The replies on screen are held in a per-row list shared
 * with the nested CommentReplyRvAdapter. The expand label refills that list in place and then
 * notifies the nested adapter. setOnCommentListener must be called before any row is tapped, since
 * every handler calls the listener directly.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentRvAdapter extends CommonAdapter<CommentBean> {
    /**
     * Used for Glide loads and for starting the user-info screen when the nickname is tapped.
     */
    private Context context;
    /**
     * Receives every like, reply and long-press event. It is set through setOnCommentListener and
     * read only when a handler fires.
     */
    private OnCommentListener mListener;

    public CommentRvAdapter(Context context, int layoutId, List<CommentBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    /**
     * Runs for every bound row and reassigns all views and listeners each time, because a recycled
     * holder still carries the values and listeners of its previous comment.
     */
    @Override
    protected void convert(ViewHolder holder, CommentBean item, int position) {
        ImageView imgUser = holder.getView(R.id.img_user);
        Glide.with(context).load(item.getUser().getAvatar()).into(imgUser);
        holder.setText(R.id.name_user, item.getUser().getNickname());
        holder.setText(R.id.comment, item.getContent());
        holder.setText(R.id.tv_time_distance, item.getCreate_time_str() + " " + item.getDistance());
        LinearLayout llSex = holder.getView(R.id.ll_sex);
        ImageView ivSex = holder.getView(R.id.iv_sex);
        // Gender 1 selects both sex views and any other value deselects them. Both branches are
        // needed because a recycled row keeps its previous selection.
        if (item.getUser().getGender() == 1) {
            llSex.setSelected(true);
            ivSex.setSelected(true);
        } else {
            llSex.setSelected(false);
            ivSex.setSelected(false);
        }
        holder.setText(R.id.tv_age, item.getUser().getAge() + "");
        holder.setText(R.id.zan_text, item.getZan_num() + "");
        ImageView ivZan = holder.getView(R.id.img_zan);
        // Is_zan of 1 selects the like icon.
        if (item.getIs_zan() == 1){
            ivZan.setSelected(true);
        }else {
            ivZan.setSelected(false);
        }
        //点赞
        holder.setOnClickListener(R.id.ll_prise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position captured when the row was bound. The listener
                // resolves the comment from that index.
                mListener.zan(position);
            }
        });
        //回复
        holder.setOnClickListener(R.id.iv_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.reply(position);
            }
        });
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // A new layout manager and reply adapter are attached on every bind, so the nested list is
        // rebuilt from this comment's replies only.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Backing list for the nested adapter. The expand handler below clears and refills this
        // same instance.
        List<CommentBean.ChildBean> childBeans = new ArrayList<>();
        TextView itemTv = holder.getView(R.id.tv_all);
        // With more than one reply, only the first is shown and the label carries the total. For
        // example, 4 replies leave childBeans holding reply 0, and the label shows 4. With zero or
        // one reply, all replies are shown and the label is hidden. getChild() must not be null.
        if (item.getChild().size() > 1) {
            itemTv.setVisibility(View.VISIBLE);
            itemTv.setText("查看全部" + item.getChild().size() + "条回复");
            // The loop adds only index 0, which is the same as taking the first element.
            for (int i = 0; i < item.getChild().size(); i++) {
                if (i == 0) {
                    childBeans.add(item.getChild().get(i));
                }
            }
        } else {
            childBeans.addAll(item.getChild());
            holder.setVisible(R.id.tv_all, false);
        }
        //回复列表
        CommentReplyRvAdapter commentReplyRvAdapter = new CommentReplyRvAdapter(context, R.layout.item_rv_comment_reply, childBeans,item.isAll());
        recyclerView.setAdapter(commentReplyRvAdapter);
        //回复的点赞与再回复
        commentReplyRvAdapter.setOnCommentListener(new CommentReplyRvAdapter.OnCommentListener() {
            @Override
            public void zan(int i) {
                // Forwards the outer comment position together with the index i inside the nested
                // reply list.
                mListener.replyZan(position, i);
            }

            @Override
            public void reply(int i) {
                mListener.replyAgain(position, i);
            }
        });
        //回复的长按
        commentReplyRvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Reports the comment position and the reply index. Returning false leaves the
                // long press unconsumed by this handler.
                mListener.innerItemOnLongClick(position, i);
                return false;
            }
        });
        //展开
        holder.setOnClickListener(R.id.tv_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childBeans.clear();
                // The current label text decides the state. A label starting with 查看 means
                // collapsed, so the tap shows every reply and switches the label. Otherwise the
                // list collapses back to the first reply.
                if (itemTv.getText().toString().startsWith("查看")) {//查看全部
                    childBeans.addAll(item.getChild());
                    itemTv.setText("收起全部" + item.getChild().size() + "条回复");
                } else {
                    for (int i = 0; i < item.getChild().size(); i++) {
                        if (i == 0) {
                            childBeans.add(item.getChild().get(i));
                        }
                    }
                    itemTv.setText("查看全部" + item.getChild().size() + "条回复");
                }
                // Needed because childBeans was changed in place; the nested adapter shows the new
                // contents only after this notification.
                commentReplyRvAdapter.notifyDataSetChanged();
            }
        });
        holder.setOnLongClickListener(R.id.layout_top, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the comment's top area reports only the outer position.
                // Returning false leaves the event unconsumed.
                mListener.itemOnLongClick(position);
                return false;
            }
        });
        //点击昵称
        holder.setOnClickListener(R.id.name_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,UserInfoActivity.class);
                // The author's user id is sent under the "id" extra.
                i.putExtra("id",item.getUser_id());
                context.startActivity(i);
            }
        });
    }

    /**
     * 点赞接口 及长按评论回复内容
     */
    public interface OnCommentListener {
        /**
         * zan, reply and itemOnLongClick take the comment position. The two-argument methods take
         * the comment position first and the reply's index in the nested list second.
         */
        void zan(int i);

        void reply(int i);

        void itemOnLongClick(int i);

        void replyZan(int i, int j);

        void replyAgain(int i, int j);

        void innerItemOnLongClick(int i, int j);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnCommentListener(OnCommentListener listener) {
        this.mListener = listener;
    }
}
