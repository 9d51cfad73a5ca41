/*
 * Binds each article bean into a feed row: the text fields, one tag, the like state, and either a
 * video cover or up to three image thumbnails loaded with Glide. Tapping the row opens the article
 * detail screen, and tapping a thumbnail opens the image viewer at that image's index. The handle
 * button opens one of two popup menus, chosen by whether the logged-in user's id equals the
 * article's user id. Each row action is passed by adapter position to the single
 * OnArticleListener, so setOnArticleListener has to be called before any like button or menu entry
 * is tapped.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.ImageActivity;
import com.zenrofen.cishicidi.ui.view.ArticleHandlePopWindow;
import com.zenrofen.cishicidi.ui.view.UserArticleHandlePopWindow;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonAdapter creates the view holders and calls convert once per bound position with that
 * position's bean.
 */
public class UserRvAdapter extends CommonAdapter<ArticleBean> {

    /**
     * Used for Glide loads, popups, preferences and starting activities; the thumbnail listener
     * casts it to Activity, so the adapter must be built with an Activity context.
     */
    private Context context;
    /**
     * Set only through setOnArticleListener; the like and menu handlers call it with no null
     * check.
     */
    private OnArticleListener mListener;

    public UserRvAdapter(Context context, int layoutId, List<ArticleBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ArticleBean item, final int position) {

        // Both branches set visibility, so a recycled row never keeps the title visibility left
        // from an earlier item.
        if (item.getTitle().isEmpty()) {
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, item.getTitle());
        }
        holder.setText(R.id.tv_location, item.getAddress());
        // The distance view shows only for a non-empty distance string; otherwise it is hidden
        // rather than left blank.
        if (!item.getDistance().isEmpty()) {
            holder.setVisible(R.id.tv_distance, true);
            holder.setText(R.id.tv_distance, item.getDistance() + "");
        } else {
            holder.setVisible(R.id.tv_distance, false);
        }
        holder.setText(R.id.tv_zan_num, item.getZan_num() + "");
        holder.setText(R.id.tv_comment_num, item.getComment_num() + "");
        holder.setText(R.id.tv_time, item.getPublish_time() + "");
        // Only the first tag is shown; a null or empty tag list hides the whole tag layout.
        if (item.getTags() != null) {
            if (item.getTags().size() > 0) {
                holder.setVisible(R.id.ll_tags, true);
                holder.setText(R.id.tv_tags, item.getTags().get(0));
            } else {
                holder.setVisible(R.id.ll_tags, false);
            }
        } else {
            holder.setVisible(R.id.ll_tags, false);
        }
        ImageView zanIv = holder.getView(R.id.iv_zan);
        // The icon's selected state is the liked look; only is_zan 1 counts as liked.
        if (item.getIs_zan() == 1) {
            zanIv.setSelected(true);
        } else {
            zanIv.setSelected(false);
        }
        //图片
        ImageView onePhotoIv = holder.getView(R.id.iv_one_photo);
        ImageView photoIv1 = holder.getView(R.id.iv_photo1);
        ImageView photoIv2 = holder.getView(R.id.iv_photo2);
        ImageView photoIv3 = holder.getView(R.id.iv_photo3);
        // Listeners are rebuilt on every bind, so a recycled row opens the current item's images.
        // The single photo and the first grid cell both open index 0, and every one passes the
        // tv_null view as the shared element for the transition.
        onePhotoIv.setOnClickListener(new PhotoClickListener(item.getImages(), 0, holder.getView(R.id.tv_null)));
        photoIv1.setOnClickListener(new PhotoClickListener(item.getImages(), 0, holder.getView(R.id.tv_null)));
        photoIv2.setOnClickListener(new PhotoClickListener(item.getImages(), 1, holder.getView(R.id.tv_null)));
        photoIv3.setOnClickListener(new PhotoClickListener(item.getImages(), 2, holder.getView(R.id.tv_null)));
        // A non-empty video string wins over images: the cover shows and both image layouts are
        // hidden even when the list has images.
        if (!item.getVideo().equals("")) {
            holder.setVisible(R.id.rl_video, true);
            holder.setVisible(R.id.iv_one_photo, false);
            holder.setVisible(R.id.ll_more_photo, false);
            ImageView videoIv = holder.getView(R.id.iv_video);
            Glide.with(context).load(item.getVideo_img()).into(videoIv);
        } else {
            holder.setVisible(R.id.rl_video, false);
            // The image count picks the layout: 0 hides both, 1 uses the large single view, 2 or 3
            // fill grid cells, and more than 3 shows three cells plus a count overlay.
            switch (item.getImages().size()) {
                case 0:
                    //0张
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, false);
                    break;
                case 1:
                    //1张
                    holder.setVisible(R.id.iv_one_photo, true);
                    holder.setVisible(R.id.ll_more_photo, false);
                    Glide.with(context).load(item.getImages().get(0)).into(onePhotoIv);
                    break;
                case 2:
                    //2张
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, true);
                    // The third cell and the overlay are hidden here because a recycled row may
                    // have shown them for a longer list.
                    holder.setVisible(R.id.iv_photo3, false);
                    holder.setVisible(R.id.tv_more_photo, false);
                    Glide.with(context).load(item.getImages().get(0)).into(photoIv1);
                    Glide.with(context).load(item.getImages().get(1)).into(photoIv2);
                    break;
                case 3:
                    //3张
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, true);
                    holder.setVisible(R.id.iv_photo3, true);
                    holder.setVisible(R.id.tv_more_photo, false);
                    Glide.with(context).load(item.getImages().get(0)).into(photoIv1);
                    Glide.with(context).load(item.getImages().get(1)).into(photoIv2);
                    Glide.with(context).load(item.getImages().get(2)).into(photoIv3);
                    break;
                default:
                    //多张
                    holder.setVisible(R.id.iv_one_photo, false);
                    holder.setVisible(R.id.ll_more_photo, true);
                    holder.setVisible(R.id.iv_photo3, true);
                    holder.setVisible(R.id.tv_more_photo, true);
                    // The overlay counts the images beyond the three shown, so 7 images give "+4".
                    holder.setText(R.id.tv_more_photo, "+" + (item.getImages().size() - 3));
                    Glide.with(context).load(item.getImages().get(0)).into(photoIv1);
                    Glide.with(context).load(item.getImages().get(1)).into(photoIv2);
                    Glide.with(context).load(item.getImages().get(2)).into(photoIv3);
                    break;
            }
        }

        ImageView handleIv = holder.getView(R.id.iv_handle);
        // A logged-in user whose id equals the article's user_id gets the owner menu; another user
        // or a guest gets the general menu.
        holder.setOnClickListener(R.id.rl_handle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPHelper.getInstance(context).isLogin()){
                    if (SPHelper.getInstance(context).getLogin().getUser_info().getId() == item.getUser_id()){
                        showUserPopWindow(handleIv,position);
                    }else {
                        showMorePopWindow(handleIv,position);
                    }
                }else {
                    showMorePopWindow(handleIv,position);
                }
            }
        });

        holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, and the icon and count then change at once on screen
                // without waiting for a rebind.
                mListener.zan(position);
                if (zanIv.isSelected()){
                    zanIv.setSelected(false);
                    // The shown count comes from the bean's count and its is_zan, which the
                    // listener updates only once the server answers: a liked 5 shows 4 on unlike
                    // and 5 again on like.
                    int zanNum = item.getIs_zan() == 1 ? item.getZan_num() : item.getZan_num() + 1;
                    // The guard keeps the shown count from dropping below zero on unlike.
                    if (zanNum > 0){
                        holder.setText(R.id.tv_zan_num,(zanNum - 1) + "");
                    }
                }else {
                    zanIv.setSelected(true);
                    int zanNum = item.getIs_zan() == 1 ? item.getZan_num() - 1 : item.getZan_num();
                    // For an item not yet liked with count 5, zanNum is 5 and the row shows 6.
                    if (zanNum >= 0){
                        holder.setText(R.id.tv_zan_num,(zanNum + 1) + "");
                    }
                }
                // The animation runs on both like and unlike.
                zanIv.startAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.zan_anim));
            }
        });
        // A tap anywhere on the row opens the detail screen with the article id under the key
        // "id".
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ArticleDetails2Activity.class);
                i.putExtra("id", item.getId());
                context.startActivity(i);
            }
        });
    }

    /**
     * Owner menu: choice 0 calls delete and 1 calls simi, each with the position captured at bind
     * time; the popup closes after any choice, including values with no case.
     */
    private void showUserPopWindow(ImageView ivMore,final int position) {
        final UserArticleHandlePopWindow popWindow = new UserArticleHandlePopWindow(context);
        popWindow.showAsDropDown(ivMore);
        popWindow.setOnScreenListener(new UserArticleHandlePopWindow.OnHandleListener() {
            @Override
            public void screen(int p) {
                switch (p){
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
     * General menu: choice 0 shares, 1 reports and 2 shields; any other value only closes the
     * popup.
     */
    private void showMorePopWindow(ImageView ivMore,final int position) {
        final ArticleHandlePopWindow popWindow = new ArticleHandlePopWindow(context);
        popWindow.showAsDropDown(ivMore);
        popWindow.setOnScreenListener(new ArticleHandlePopWindow.OnHandleListener() {
            @Override
            public void screen(int p) {
                switch (p){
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

    //图片点击
    private class PhotoClickListener implements View.OnClickListener {

        /**
         * Index of the tapped image in images; ImageActivity receives it under "position".
         */
        private int position;
        private TextView textView;
        private List<String> images;

        public PhotoClickListener(List<String> images, int position, TextView textView) {
            this.position = position;
            this.textView = textView;
            this.images = images;
        }

        @Override
        public void onClick(View v) {
            // The transition shares textView under the name "title"; the cast requires context to
            // be an Activity.
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation((Activity) context, textView, "title");
            Intent i = new Intent(context, ImageActivity.class);
            i.putExtra("position", position);
            // The list is passed under "img"; the cast requires it to be an ArrayList at runtime.
            i.putStringArrayListExtra("img", (ArrayList<String>) images);
            ActivityCompat.startActivity(context, i, options.toBundle());
        }
    }

    /**
     * Replaces any earlier listener; all rows read this one field when clicked.
     */
    public void setOnArticleListener(OnArticleListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Each callback gets an adapter position: zan from the like button, the others from the two
     * popup menus.
     */
    public interface OnArticleListener {
        void zan(int p);
        void report(int position);
        void shield(int position);
        void simi(int position);
        void delete(int position);
        void share(int position);
    }
}
