/*
 * Binds each row from a CommentBean.ChildBean: its content, its user's avatar, nickname and
 * create_time_str, its parent user's nickname, gender and age, and its like count and like state.
 * Like and reply taps are passed by position to the OnCommentListener, while tapping either
 * nickname opens UserInfoActivity with that user's id. Each item needs non-null getUser and
 * getParent_user, and the listener must be set before a like or reply tap.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CommentReplyRvAdapter extends CommonAdapter<CommentBean.ChildBean> {

    private Context context;
    private OnCommentListener mListener;
    private boolean isAll;

    public CommentReplyRvAdapter(Context context, int layoutId, List<CommentBean.ChildBean> datas, boolean isAll) {
        super(context, layoutId, datas);
        this.context = context;
        this.isAll = isAll;
    }

    @Override
    protected void convert(ViewHolder holder, CommentBean.ChildBean childBean, int position) {
        holder.setText(R.id.comment,childBean.getContent());
        //userImg
        ImageView userImg = holder.getView(R.id.img_user);
        Glide.with(context).load(childBean.getUser().getAvatar())
                .into(userImg);

        holder.setText(R.id.name_user,childBean.getUser().getNickname());
        holder.setText(R.id.tv_time_distance,childBean.getCreate_time_str());
        holder.setText(R.id.name_user2,childBean.getParent_user().getNickname());

        LinearLayout boyLl = holder.getView(R.id.ll_sex);
        ImageView boyIv = holder.getView(R.id.iv_sex);

        // gender 1 is shown as the selected state
        if(childBean.getParent_user().getGender() == 1){
            boyLl.setSelected(true);
            boyIv.setSelected(true);
        }else {
            boyLl.setSelected(false);
            boyIv.setSelected(false);
        }

        // Concatenating with an empty string turns the number into text for setText.
        holder.setText(R.id.tv_age, "" + childBean.getParent_user().getAge());

        holder.setText(R.id.zan_text,""+childBean.getZan_num());

        ImageView zanImg = holder.getView(R.id.img_zan);
        // Only 1 selects the like icon; any other value clears it, which also resets a reused
        // holder.
        if(childBean.getIs_zan() == 1){
            zanImg.setSelected(true);
        }else {
            zanImg.setSelected(false);
        }

        // Listeners are set on every bind, so the position they report belongs to the item now
        // bound.
        holder.setOnClickListener(R.id.ll_prise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.zan(position);
            }
        });

        holder.setOnClickListener(R.id.iv_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.reply(position);
            }
        });

        holder.setOnClickListener(R.id.name_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first nickname opens the profile by the row's user_id, while the second uses
                // the parent user's own id.
                Intent intent1 = new Intent(context, UserInfoActivity.class);
                intent1.putExtra("id", childBean.getUser_id());
                context.startActivity(intent1);
            }
        });

        holder.setOnClickListener(R.id.name_user2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, UserInfoActivity.class);
                intent2.putExtra("id", childBean.getParent_user().getId());
                context.startActivity(intent2);
            }
        });

    }

    public void setOnCommentListener(OnCommentListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCommentListener{
        void zan(int i);
        void reply(int i);
    }
}
