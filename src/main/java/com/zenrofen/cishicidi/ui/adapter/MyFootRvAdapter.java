/*
 * Binds topics the current user has acted on into list rows. Each row shows a line naming the
 * user's own action from event_status, plus the other person's name and avatar for statuses 3 and
 * 4. Below that come the topic author from getUser(), an image strip chosen by picture count,
 * title, location, distance, times, counts, first tag and the like state. convert rebinds every
 * view and click on each bind, so listeners capture that row's ArticleBean and position. Like taps
 * and menu deletes are only forwarded to the OnFootListener set through setOnFootListener, which
 * has to be registered before either can be tapped; the adapter changes no data itself.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.view.HuDongHandlePopWindow;
import com.zenrofen.cishicidi.ui.view.UserArticleHandlePopWindow;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyFootRvAdapter extends CommonAdapter<ArticleBean> {

    private OnFootListener mListener;
    private Context context;


    public MyFootRvAdapter(Context context, int layoutId, List<ArticleBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ArticleBean data, int position) {

        ImageView iv_one_photo = holder.getView(R.id.iv_one_photo);
        ImageView iv_photo1 = holder.getView(R.id.iv_photo1);
        ImageView iv_photo2 = holder.getView(R.id.iv_photo2);
        ImageView iv_photo3 = holder.getView(R.id.iv_photo3);

        // rl_handle is hidden in every row; this list opens its menu from rl_handle_foot instead.
        holder.setVisible(R.id.rl_handle, false);

        // Same five-way image layout by count: 0 hides both areas, 1 uses the large view, 2 and 3
        // use the grid with the third cell shown only for 3, and more adds a counter.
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
            // With 7 images the counter reads "+4", since only the first three are loaded.
            holder.setText(R.id.tv_more_photo, "+" + (data.getImages().size() - 3));

            Glide.with(context).load(data.getImages().get(0)).into(iv_photo1);
            Glide.with(context).load(data.getImages().get(1)).into(iv_photo2);
            Glide.with(context).load(data.getImages().get(2)).into(iv_photo3);
        }

        // Statuses 1 and 2 clear the other user's name and hide its second text and avatar, so a
        // recycled row from status 3 or 4 does not keep them; any status outside 1 to 4 touches
        // none of these views.
        if (data.getEvent_status() == 1) {
            holder.setText(R.id.tv_event, "我评论了：" + data.getComment_msg());
            holder.setText(R.id.tv_comment_name, "");
            holder.setVisible(R.id.tv_event2, false);
            holder.setVisible(R.id.iv_head_comment, false);
        } else if (data.getEvent_status() == 2) {
            holder.setText(R.id.tv_event, "我喜欢过这个话题");
            holder.setText(R.id.tv_comment_name, "");
            holder.setVisible(R.id.tv_event2, false);
            holder.setVisible(R.id.iv_head_comment, false);
        } else if (data.getEvent_status() == 3) {
            holder.setText(R.id.tv_event, "我喜欢过 ");
            holder.setText(R.id.tv_comment_name, data.getComment_user());
            holder.setVisible(R.id.tv_event2, true);
            holder.setVisible(R.id.iv_head_comment, true);

            ImageView iv_head_comment = holder.getView(R.id.iv_head_comment);
            // The other user's avatar falls back to the default icon if loading fails.
            Glide.with(context).load(data.getComment_user_image()).apply(new RequestOptions().error(R.mipmap.ic_user_default)).into(iv_head_comment);
        } else if (data.getEvent_status() == 4) {
            holder.setText(R.id.tv_event, "我回复过 ");
            holder.setText(R.id.tv_comment_name, data.getComment_user());
            holder.setVisible(R.id.tv_event2, true);
            holder.setVisible(R.id.iv_head_comment, true);

            ImageView iv_head_comment = holder.getView(R.id.iv_head_comment);
            Glide.with(context).load(data.getComment_user_image()).apply(new RequestOptions().error(R.mipmap.ic_user_default)).into(iv_head_comment);
        }

        // The author block comes from getUser(), and without one the defaults replace what a
        // recycled row showed.
        if (data.getUser() != null) {
            ImageView iv_user_head = holder.getView(R.id.iv_head);
            Glide.with(context).load(data.getUser().getAvatar()).into(iv_user_head);
            holder.setText(R.id.tv_name, data.getUser().getNickname());
            holder.setText(R.id.tv_age, "" + data.getUser().getAge());

            LinearLayout ll_sex = holder.getView(R.id.ll_sex);
            ImageView iv_sex = holder.getView(R.id.iv_sex);

            // Gender 1 marks both the icon and its container as selected; every other value clears
            // the state, so recycled rows are reset.
            if (data.getUser().getGender() == 1) {
                iv_sex.setSelected(true);
                ll_sex.setSelected(true);
            } else {
                iv_sex.setSelected(false);
                ll_sex.setSelected(false);
            }
        } else {
            // The default icon is loaded through Glide too, so it replaces any avatar request
            // still pending on this view.
            Glide.with(context).load(R.mipmap.ic_user_default).into((ImageView) holder.getView(R.id.iv_head));
            holder.setText(R.id.tv_name, "用户名");
            holder.setText(R.id.tv_age, "0");
            holder.getView(R.id.iv_sex).setSelected(false);
            holder.getView(R.id.ll_sex).setSelected(false);
        }
        holder.setText(R.id.tv_event_time, data.getEvent_before_time());

        holder.setText(R.id.tv_content, data.getTitle());
        holder.setText(R.id.tv_location, data.getAddress());
        // Distance is a string here; an empty one hides the field rather than showing a blank.
        if (data.getDistance().isEmpty()) {
            holder.setVisible(R.id.tv_distance, false);
        } else {
            holder.setVisible(R.id.tv_distance, true);
            holder.setText(R.id.tv_distance, "" + data.getDistance());
        }
        // The topic's publish time goes here, while tv_event_time holds when the user's own action
        // happened.
        holder.setText(R.id.tv_time, data.getPublish_time());
        holder.setText(R.id.tv_zan_num, "" + data.getZan_num());
        holder.setText(R.id.tv_comment_num, "" + data.getComment_num());

        // Only the first tag is shown; null and empty lists both hide the tag area.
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

        ImageView iv_zan = holder.getView(R.id.iv_zan);

        // is_zan 1 shows the like icon selected. A tap on ll_zan only notifies the listener, so
        // the icon changes only when this row is bound again.
        if (data.getIs_zan() == 1) {
            iv_zan.setSelected(true);
        } else {
            iv_zan.setSelected(false);
        }

        // The author's profile is opened with the row's top-level user_id, not an id read from
        // getUser().
        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", data.getUser_id());
                context.startActivity(intent);
            }
        });

        ImageView iv_handle = holder.getView(R.id.iv_handle);
        // Opens the HuDongHandlePopWindow under the handle icon, using the position captured in
        // this bind.
        holder.setOnClickListener(R.id.rl_handle_foot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopWindow(iv_handle, position);
            }
        });

        holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.zan(position);
            }
        });

        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleDetails2Activity.class);
                intent.putExtra("id", data.getTopic_id());
                context.startActivity(intent);
            }
        });

        // Opens the profile of the other user named in the event line, using comment_user_id; the
        // listener is attached for every status, including 1 and 2 where that name is blank.
        holder.setOnClickListener(R.id.rl_comment_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", data.getComment_user_id());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same flow as showMorePopWindow with a UserArticleHandlePopWindow: shown under the icon, any
     * choice dismisses it, and flag 0 calls delete(position).
     */
    private void showUserPopWindow(ImageView iv, int position) {
        UserArticleHandlePopWindow screeningWindow = new UserArticleHandlePopWindow(context);
        screeningWindow.showAsDropDown(iv);

        screeningWindow.setOnScreenListener(new UserArticleHandlePopWindow.OnHandleListener() {
            @Override
            public void screen(int flag) {
                if (flag == 0) {
                    mListener.delete(position);
                }
                screeningWindow.dismiss();
            }
        });
    }

    /**
     * Builds a new pop-up per tap, shows it, then attaches the callback; every choice dismisses it
     * and only 0 reaches the listener's delete.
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

    public void setOnFootListener(OnFootListener listener) {
        this.mListener = listener;
    }

    /**
     * Both methods get adapter positions captured at bind time; the adapter removes nothing and
     * toggles no like state itself.
     */
    public interface OnFootListener {

        void delete(int position);

        void zan(int position);

    }
}
