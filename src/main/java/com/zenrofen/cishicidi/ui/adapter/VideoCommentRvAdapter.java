/*
 * Binds comment beans into rows that show the commenter's avatar, name, age and gender, the
 * comment text with its time, and the like count and state. A like tap only passes the row
 * position to OnCommentListener. The adapter changes neither the count nor the icon itself, so the
 * change appears only after the bean is updated and the row bound again.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * CommonAdapter calls convert for each bound position with that position's comment.
 */
public class VideoCommentRvAdapter extends CommonAdapter<CommentBean> {

    /**
     * Used for Glide loads in convert.
     */
    private Context context;
    /**
     * Set only through setOnCommentListener; the like handler calls it with no null check.
     */
    private OnCommentListener mListener;

    public VideoCommentRvAdapter(Context context, int layoutId, List<CommentBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, CommentBean item, final int position) {

        // Avatar, name, age and gender come from the comment's user, and without one the defaults
        // replace what a recycled row showed. A failed avatar load shows the default icon.
        if (item.getUser() != null) {
            //用户头像
            ImageView headIv = holder.getView(R.id.img_user);
            Glide.with(context)
                    .load(item.getUser().getAvatar())
                    .apply(new RequestOptions().error(R.mipmap.ic_user_default))
                    .into(headIv);
            holder.setText(R.id.name_user, item.getUser().getNickname());
            holder.setText(R.id.tv_age, item.getUser().getAge() + "");
            LinearLayout sexLl = holder.getView(R.id.ll_sex);
            ImageView sexIv=holder.getView(R.id.iv_sex);
            // Only gender 1 selects the layout and the icon; any other value shows both
            // unselected.
            if (item.getUser().getGender() == 1) {
                sexLl.setSelected(true);
                sexIv.setSelected(true);
            } else {
                sexLl.setSelected(false);
                sexIv.setSelected(false);
            }
        } else {
            // Placeholder name and age "0" replace the values a recycled row showed before.
            Glide.with(context).load(R.mipmap.ic_user_default).into((ImageView) holder.getView(R.id.img_user));
            holder.setText(R.id.name_user, "用户名");
            holder.setText(R.id.tv_age, "0");
            holder.getView(R.id.ll_sex).setSelected(false);
            holder.getView(R.id.iv_sex).setSelected(false);
        }
        TextView textView = holder.getView(R.id.comment);
        // The creation time is appended in the same HTML string as grey small text, two spaces
        // after the content, which is escaped so it shows as written.
        String timeHtml = "<font color= \"#999999\"><small>" + item.getCreate_time() +"</small></font>";
        textView.setText(Html.fromHtml(Html.escapeHtml(item.getContent()) + "  " + timeHtml));
        holder.setText(R.id.zan_text, item.getZan_num() + "");

        ImageView zanIv = holder.getView(R.id.img_zan);
        // Only is_zan 1 shows the icon as liked.
        if (item.getIs_zan() == 1) {
            zanIv.setSelected(true);
        } else {
            zanIv.setSelected(false);
        }
        holder.setOnClickListener(R.id.ll_prise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so the listener must look the comment up
                // by it.
                mListener.zan(position);
            }
        });
    }

    /**
     * Replaces any earlier listener for all rows.
     */
    public void setOnCommentListener(OnCommentListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCommentListener {
        void zan(int p);
    }
}
