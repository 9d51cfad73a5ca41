/*
 * Binds feed article rows: author header, title, address, distance, counters, first tag, like
 * state, and a media area showing either a video cover or up to three image thumbnails. Some taps
 * are handled here: opening the author's profile, the article detail, the image viewer or the
 * login screen. Others are reported to the single OnArticleListener by row position: like, delete,
 * simi, share, report and shield. Login state from SPHelper is checked at each tap, not at bind
 * time, so a row bound while logged out acts as logged in after the user logs in. The options icon
 * opens one of two pop-up menus, chosen by whether the logged-in user wrote the article.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.ImageActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.view.ArticleHandlePopWindow;
import com.zenrofen.cishicidi.ui.view.UserArticleHandlePopWindow;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeRvAdapter extends CommonAdapter<ArticleBean> {
    /**
     * Must be an Activity for image taps, because PhotoClickListener casts it to build the
     * shared-element transition.
     */
    private Context context;
    /**
     * Set through setOnArticleListener before rows are tapped. The like handler and both pop-up
     * menus call it.
     */
    private OnArticleListener mListener;

    public HomeRvAdapter(Context context, int layoutId, List<ArticleBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ArticleBean item, int position) {
        ImageView ivHead = holder.getView(R.id.iv_head);
        // The user may be null. In that case a default avatar, name and age of "0" are shown, and
        // the sex views are cleared.
        if (item.getUser() != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_user_default);
            Glide.with(context).load(item.getUser().getAvatar()).apply(options).into(ivHead);
            holder.setText(R.id.tv_name, item.getUser().getNickname());
            holder.setText(R.id.tv_age, item.getUser().getAge() + "");
            LinearLayout llSex = holder.getView(R.id.ll_sex);
            ImageView ivSex = holder.getView(R.id.iv_sex);
            if (item.getUser().getGender() == 1) {
                ivSex.setSelected(true);
                llSex.setSelected(true);
            } else {
                ivSex.setSelected(false);
                llSex.setSelected(false);
            }
        } else {
            Glide.with(context).load(R.mipmap.ic_user_default).into(ivHead);
            holder.setText(R.id.tv_name, "用户名");
            holder.setText(R.id.tv_age, "0");
            holder.getView(R.id.ll_sex).setSelected(false);
            holder.getView(R.id.iv_sex).setSelected(false);
        }
        // An empty title hides the content text. getTitle() must not be null, since isEmpty() is
        // called on it.
        if (item.getTitle().isEmpty()) {
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, item.getTitle());
        }
        holder.setText(R.id.tv_location, item.getAddress());
        // Distance follows the same rule: it is shown only when non-empty, and getDistance() must
        // not be null.
        if (!item.getDistance().isEmpty()) {
            holder.setVisible(R.id.tv_distance, true);
            holder.setText(R.id.tv_distance, item.getDistance() + "");
        } else {
            holder.setVisible(R.id.tv_distance, false);
        }
        holder.setText(R.id.tv_zan_num, item.getZan_num() + "");
        holder.setText(R.id.tv_comment_num, item.getComment_num() + "");
        holder.setText(R.id.tv_time, item.getPublish_time() + "");
        // Only the first tag is shown. A null or empty tag list hides the tag row.
        if (item.getTags() != null) {
            if (item.getTags().size() > 0){
                holder.setVisible(R.id.ll_tags, true);
                holder.setText(R.id.tv_tags, item.getTags().get(0));
            }else{
                holder.setVisible(R.id.ll_tags, false);
            }
        } else {
            holder.setVisible(R.id.ll_tags, false);
        }

        ImageView zanIv = holder.getView(R.id.iv_zan);
        // Is_zan 1 selects the like icon. The like handler below reads this selection to decide
        // whether a tap is a like or an unlike.
        if (item.getIs_zan() == 1) {
            zanIv.setSelected(true);
        } else {
            zanIv.setSelected(false);
        }

        // All four image views get click listeners whatever their visibility. Each opens the
        // viewer at its own start index, and both the single-photo view and the first thumbnail
        // start at 0.
        ImageView ivPhotoAll = holder.getView(R.id.iv_one_photo);
        ImageView ivPhoto1 = holder.getView(R.id.iv_photo1);
        ImageView ivPhoto2 = holder.getView(R.id.iv_photo2);
        ImageView ivPhoto3 = holder.getView(R.id.iv_photo3);
        ivPhotoAll.setOnClickListener(new PhotoClickListener(item.getImages(), 0, holder.getView(R.id.tv_null)));
        ivPhoto1.setOnClickListener(new PhotoClickListener(item.getImages(), 0, holder.getView(R.id.tv_null)));
        ivPhoto2.setOnClickListener(new PhotoClickListener(item.getImages(), 1, holder.getView(R.id.tv_null)));
        ivPhoto3.setOnClickListener(new PhotoClickListener(item.getImages(), 2, holder.getView(R.id.tv_null)));

        // A non-empty video takes precedence over images: the photo views are hidden and only the
        // video cover loads. getVideo() must not be null.
        if (!item.getVideo().equals("")) {
            holder.setVisible(R.id.rl_video, true);
            holder.setVisible(R.id.iv_one_photo, false);
            holder.setVisible(R.id.ll_more_photo, false);
            ImageView ivVideo = holder.getView(R.id.iv_video);
            Glide.with(context).load(item.getVideo_img()).into(ivVideo);
        } else {
            holder.setVisible(R.id.rl_video, false);
            // The image count picks the layout. 0 hides every photo view, 1 uses the large single
            // view, 2 shows two thumbnails with the third hidden, and 3 shows three.
            switch (item.getImages().size()) {
                case 0:
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, false);
                    break;
                case 1:
                    holder.setVisible(R.id.iv_one_photo, true);
                    holder.setVisible(R.id.ll_more_photo, false);
                    Glide.with(context).load(item.getImages().get(0)).into(ivPhotoAll);
                    break;
                case 2:
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, true);
                    holder.setVisible(R.id.iv_photo3, false);
                    holder.setVisible(R.id.tv_more_photo, false);
                    Glide.with(context).load(item.getImages().get(0)).into(ivPhoto1);
                    Glide.with(context).load(item.getImages().get(1)).into(ivPhoto2);
                    break;
                case 3:
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, true);
                    holder.setVisible(R.id.iv_photo3, true);
                    holder.setVisible(R.id.tv_more_photo, false);
                    Glide.with(context).load(item.getImages().get(0)).into(ivPhoto1);
                    Glide.with(context).load(item.getImages().get(1)).into(ivPhoto2);
                    Glide.with(context).load(item.getImages().get(2)).into(ivPhoto3);
                    break;
                // More than three images show the first three thumbnails plus an overflow label.
                // For example, 5 images give "+2".
                default:
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, true);
                    holder.setVisible(R.id.iv_photo3, true);
                    holder.setVisible(R.id.tv_more_photo, true);
                    holder.setText(R.id.tv_more_photo, "+" + (item.getImages().size() - 3));
                    Glide.with(context).load(item.getImages().get(0)).into(ivPhoto1);
                    Glide.with(context).load(item.getImages().get(1)).into(ivPhoto2);
                    Glide.with(context).load(item.getImages().get(2)).into(ivPhoto3);
                    break;
            }
        }
        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to the author's profile, with the user id in the "id"
                // extra. Anyone else is sent to login.
                if (SPHelper.getInstance(context).isLogin()) {
                    Intent i = new Intent(context, UserInfoActivity.class);
                    i.putExtra("id", item.getUser_id());
                    context.startActivity(i);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        ImageView handleIv = holder.getView(R.id.iv_handle);
        holder.setOnClickListener(R.id.rl_handle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPHelper.getInstance(context).isLogin()) {
                    // The author's own article gets the delete/simi menu. Anyone else, including a
                    // logged-out user, gets the share/report/shield menu.
                    if (SPHelper.getInstance(context).getLogin().getUser_info().getId() == item.getUser_id()) {
                        showUserPopWindow(handleIv, position);
                    } else {
                        showMorePopWindow(handleIv, position);
                    }
                } else {
                    showMorePopWindow(handleIv, position);
                }
            }
        });
        holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the icon and count toggle locally. The shown
                // count is derived from item.getZan_num() and getIs_zan(), which the listener
                // updates only once the server answers: a liked 5 shows 4 on unlike and 5 again on
                // like. A stored 0 is never shown as -1.
                if (SPHelper.getInstance(context).isLogin()) {
                    mListener.zan(position);
                    if (zanIv.isSelected()) {
                        zanIv.setSelected(false);
                        // num is the count including the like being removed. For example, a stored
                        // 5 with is_zan 0 but the icon selected locally gives 6, which is shown as
                        // 5.
                        int num = item.getIs_zan() == 1 ? item.getZan_num() : item.getZan_num() + 1;
                        if (num > 0) {
                            holder.setText(R.id.tv_zan_num, (num - 1) + "");
                        }
                    } else {
                        zanIv.setSelected(true);
                        // num is the count without the user's like. For example, a stored 5 with
                        // is_zan 1 gives 4, which is shown as 5 again.
                        int num = item.getIs_zan() == 1 ? item.getZan_num() - 1 : item.getZan_num();
                        if (num >= 0) {
                            holder.setText(R.id.tv_zan_num, (num + 1) + "");
                        }
                    }
                    // The animation runs on every logged-in tap, for both like and unlike.
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.zan_anim);
                    zanIv.startAnimation(anim);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ArticleDetails2Activity.class);
                // The article id is sent under the "id" extra.
                i.putExtra("id", item.getId());
                context.startActivity(i);
            }
        });
    }

    /**
     * 本人动态的操作弹窗
     */
    private void showUserPopWindow(ImageView ivMore, int position) {
        UserArticleHandlePopWindow popWindow = new UserArticleHandlePopWindow(context);
        popWindow.showAsDropDown(ivMore);
        popWindow.setOnScreenListener(new UserArticleHandlePopWindow.OnHandleListener() {
            @Override
            public void screen(int pos) {
                // Menu index 0 reports delete and 1 reports simi for the row position. The window
                // is dismissed after any index.
                switch (pos) {
                    case 0:
                        mListener.delete(position);
                        break;
                    case 1:
                        mListener.simi(position);
                        break;
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * 展示分享、举报及屏蔽
     */
    private void showMorePopWindow(ImageView ivMore, int position) {
        ArticleHandlePopWindow popWindow = new ArticleHandlePopWindow(context);
        popWindow.showAsDropDown(ivMore);
        popWindow.setOnScreenListener(new ArticleHandlePopWindow.OnHandleListener() {
            @Override
            public void screen(int pos) {
                // Index 0 reports share, 1 reports report and 2 reports shield. Any other index
                // only dismisses the window.
                switch (pos) {
                    case 0:
                        mListener.share(position);
                        break;
                    case 1:
                        mListener.report(position);
                        break;
                    case 2:
                        mListener.shield(position);
                        break;
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * Every method receives the adapter position captured when the row was bound.
     */
    public interface OnArticleListener {
        void zan(int position);

        void delete(int position);

        void simi(int position);

        void share(int position);

        void report(int position);

        void shield(int position);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnArticleListener(OnArticleListener listener) {
        this.mListener = listener;
    }

    /**
     * Opens the full-screen image viewer over the article's complete image list, starting at a
     * fixed index.
     */
    private class PhotoClickListener implements View.OnClickListener {
        private int position;
        private TextView textView;
        private List<String> images;

        /**
         * i is the index the viewer starts at, and textView becomes the shared transition element.
         */
        public PhotoClickListener(List<String> images, int i, TextView textView) {
            this.position = i;
            this.textView = textView;
            this.images = images;
        }

        @Override
        public void onClick(View v) {
            // Uses the tv_null view as the shared element under the name "title". The cast
            // requires context to be an Activity.
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation((Activity) context, textView, "title");
            Intent intent = new Intent(context, ImageActivity.class);
            intent.putExtra("position", position);
            // The cast requires the image list to be an ArrayList at runtime. The viewer receives
            // the full list together with the start position.
            intent.putStringArrayListExtra("img", (ArrayList<String>) images);
            ActivityCompat.startActivity(context, intent, options.toBundle());
        }
    }
}
