/*
 * Binds interaction events on the user's topics into list rows. Each row gets an image strip
 * chosen by picture count, the other user's avatar and name, a message picked from event_status,
 * the topic title, counts and first tag. convert runs for every bound row and rewires each click
 * each time, so listeners capture that row's current ArticleBean and position. Tapping the handle
 * area opens a HuDongHandlePopWindow via showMorePopWindow. A choice of 0 there is forwarded as
 * delete(position) to the OnHudongListener passed to setOnHudongListener, which has to be set
 * before that happens.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.view.HuDongHandlePopWindow;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HuDongRvAdapter extends CommonAdapter<ArticleBean> {

    /**
     * Called directly when a menu choice of 0 arrives, so it must be registered by then.
     */
    private OnHudongListener mListener;
    /**
     * Used both for Glide loads and as the starting point of every activity launch in the row
     * clicks.
     */
    private Context context;

    public HuDongRvAdapter(Context context, int layoutId, List<ArticleBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ArticleBean data, int position) {

        ImageView iv_one_photo = holder.getView(R.id.iv_one_photo);
        ImageView iv_photo1 = holder.getView(R.id.iv_photo1);
        ImageView iv_photo2 = holder.getView(R.id.iv_photo2);
        ImageView iv_photo3 = holder.getView(R.id.iv_photo3);

        // Picks one of five layouts from the image count, and each branch sets the visibility of
        // every view it relies on because rows are recycled: 0 hides both image areas, 1 uses the
        // single large view, 2 shows two grid cells with the third hidden, 3 fills the grid, and
        // more shows three cells plus a counter.
        if (data.getImages().size() == 0) {
            holder.setVisible(R.id.iv_one_photo, false);
            holder.setVisible(R.id.ll_more_photo, false);
        } else if (data.getImages().size() == 1) {
            holder.setVisible(R.id.iv_one_photo, true);
            holder.setVisible(R.id.ll_more_photo, false);
            Glide.with(context).load(data.getImages().get(0)).into(iv_one_photo);
        } else if (data.getImages().size() == 2) {
            holder.setVisible(R.id.iv_one_photo, false);
            holder.setVisible(R.id.ll_more_photo, true);
            holder.setVisible(R.id.iv_photo3, false);
            holder.setVisible(R.id.tv_more_photo, false);

            Glide.with(context).load(data.getImages().get(0)).into(iv_photo1);
            Glide.with(context).load(data.getImages().get(1)).into(iv_photo2);

        } else if (data.getImages().size() == 3) {
            holder.setVisible(R.id.iv_one_photo, false);
            holder.setVisible(R.id.ll_more_photo, true);
            holder.setVisible(R.id.iv_photo3, true);
            holder.setVisible(R.id.tv_more_photo, false);

            Glide.with(context).load(data.getImages().get(0)).into(iv_photo1);
            Glide.with(context).load(data.getImages().get(1)).into(iv_photo2);
            Glide.with(context).load(data.getImages().get(2)).into(iv_photo3);

        } else {
            holder.setVisible(R.id.iv_one_photo, false);
            holder.setVisible(R.id.ll_more_photo, true);
            holder.setVisible(R.id.iv_photo3, true);
            holder.setVisible(R.id.tv_more_photo, true);
            // The counter shows how many images did not fit: with 5 images it reads "+2"; only the
            // first three are ever loaded.
            holder.setText(R.id.tv_more_photo, "+" + (data.getImages().size() - 3));

            Glide.with(context).load(data.getImages().get(0)).into(iv_photo1);
            Glide.with(context).load(data.getImages().get(1)).into(iv_photo2);
            Glide.with(context).load(data.getImages().get(2)).into(iv_photo3);
        }

        ImageView iv_head = holder.getView(R.id.iv_head);
        // Falls back to the default user icon if the avatar cannot be loaded.
        Glide.with(context).load(data.getAvatar()).apply(new RequestOptions().error(R.mipmap.ic_user_default)).into(iv_head);
        // Only statuses 1 to 4 set name and message; statuses 2 and 3 give the same text, and any
        // other value leaves whatever a recycled row last showed.
        if (data.getEvent_status() == 1) { //评论
            holder.setText(R.id.tv_name, data.getNickname());
            holder.setText(R.id.tv_msg, " 评论了你的话题");
        } else if (data.getEvent_status() == 2) { //喜欢
            holder.setText(R.id.tv_name, data.getNickname());
            holder.setText(R.id.tv_msg, " 喜欢了你的话题");
        } else if (data.getEvent_status() == 3) {
            holder.setText(R.id.tv_name, data.getNickname());
            holder.setText(R.id.tv_msg, " 喜欢了你的话题");
        } else if (data.getEvent_status() == 4) {
            holder.setText(R.id.tv_name, data.getNickname());
            holder.setText(R.id.tv_msg, " 回复了你的评论");
        }
        // The top time belongs to the event and the lower one to the topic itself.
        holder.setText(R.id.tv_time_top, data.getEvent_before_time());
        holder.setText(R.id.tv_time, data.getTopic_before_time());

        TextView tv_content = holder.getView(R.id.tv_content);
        // Builds a small HTML string so the "我：" prefix is drawn in blue before the title;
        // Html.fromHtml turns it into styled text.
        String str = "<font color='#00A8D8'>我：</font></font>" + data.getTitle();
        tv_content.setTextSize(14);
        tv_content.setText(Html.fromHtml(str));

        holder.setText(R.id.tv_location, data.getAddress());
        holder.setText(R.id.tv_distance, "" + data.getDistance());
        holder.setText(R.id.tv_zan_num, "" + data.getZan_num());
        holder.setText(R.id.tv_comment_num, "" + data.getComment_num());

        // Only the first tag is shown; a null list and an empty list both hide the tag area.
        if (data.getTags() != null) {
            if (data.getTags().size() > 0) {
                holder.setVisible(R.id.ll_tags, true);
                holder.setText(R.id.tv_tags, data.getTags().get(0));
            } else {
                holder.setVisible(R.id.ll_tags, false);
            }
        } else {
            holder.setVisible(R.id.ll_tags, false);
        }

        // Tapping the header opens the profile of the user who triggered the event, passing
        // user_id as the "id" extra.
        holder.setOnClickListener(R.id.rl_top, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", data.getUser_id());
                context.startActivity(intent);
            }
        });

        // Tapping the whole row opens the topic's detail page with topic_id as "id".
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleDetails2Activity.class);
                intent.putExtra("id", data.getTopic_id());
                context.startActivity(intent);
            }
        });

        ImageView iv_handle = holder.getView(R.id.iv_handle);
        holder.setOnClickListener(R.id.rl_handle_hudong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured in this bind, not re-read at click time.
                showMorePopWindow(iv_handle, position);
            }
        });
    }

    /**
     * Creates a fresh pop-up on every tap, shows it under the handle icon, then attaches the
     * callback; any choice dismisses it, and only flag 0 triggers a delete.
     */
    private void showMorePopWindow(ImageView iv, int position) {
        HuDongHandlePopWindow screeningWindow = new HuDongHandlePopWindow(context);
        screeningWindow.showAsDropDown(iv);

        screeningWindow.setOnScreenListener(new HuDongHandlePopWindow.OnHandleListener() {
            @Override
            public void screen(int flag) {
                if (flag == 0) {
                    mListener.delete(position);
                }
                screeningWindow.dismiss();
            }
        });
    }

    public void setOnHudongListener(OnHudongListener listener) {
        this.mListener = listener;
    }

    /**
     * The adapter never removes the item itself; the implementer receives the adapter position and
     * handles it.
     */
    public interface OnHudongListener {

        void delete(int position);
    }
}
