/*
 * Binds a list of users to rows showing avatar, nickname and a follow button. The button's text
 * and style depend on the list type and on each user's mutual-follow status. A tap on the button
 * only reports the row position to the single OnFollowListener, which must be set before any tap.
 * The adapter never changes the button on tap, so it shows a new state only when the row is bound
 * again.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FansFollowRvAdapter extends CommonAdapter<UserBean> {
    private Context context;
    /**
     * Set by the caller. Type 1 renders every user as already followed; any other value offers a
     * follow action for users who are not mutual.
     */
    private int type;
    private OnFollowListener mListener;

    public FansFollowRvAdapter(Context context, int layoutId, List<UserBean> datas, int type) {
        super(context, layoutId, datas);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, UserBean item, int position) {
        ImageView ivHead = holder.getView(R.id.iv_head);
        // The default avatar is shown while the image loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_user_default)
                .error(R.mipmap.ic_user_default);
        Glide.with(context).load(item.getAvatar()).apply(options).into(ivHead);
        holder.setText(R.id.tv_name, item.getNickname());
        TextView tvFocus = holder.getView(R.id.tv_focus);
        // Type 1: both_status 1 picks the mutual text and any other value picks the followed text,
        // always in the grey style.
        if (type == 1) {
            if (item.getBoth_status() == 1){
                tvFocus.setText("相互关注");
            }else{
                tvFocus.setText("已关注");
            }
            tvFocus.setTextColor(context.getResources().getColor(R.color.black_9));
            tvFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_stoke_black_9_14));
        }else {
            // Other types: both_status 1 gives the grey mutual style, and any other value gives
            // the red follow style.
            if (item.getBoth_status() == 1){
                tvFocus.setText("相互关注");
                tvFocus.setTextColor(context.getResources().getColor(R.color.black_9));
                tvFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_stoke_black_9_14));
            }else{
                tvFocus.setText("关注");
                tvFocus.setTextColor(context.getResources().getColor(R.color.red));
                tvFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_stoke_red_14));
            }
        }
        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound.
                mListener.follow(position);
            }
        });
    }

    public interface OnFollowListener {
        void follow(int position);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnFollowListener(OnFollowListener listener) {
        this.mListener = listener;
    }
}
