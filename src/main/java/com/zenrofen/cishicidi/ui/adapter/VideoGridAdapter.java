/*
 * Backs a grid of video posts, where getView reuses recycled cells through a MyView holder stored
 * in each cell's tag. It binds the cover image, the poster's avatar, name, gender and age, and the
 * distance, location, like and comment counts. The list is held by reference, and an item's id is
 * just its position.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.ArticleBean;

import java.util.List;

/*
* 视频流gridview适配器
* */

public class VideoGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list object the caller passed in, so changes to it show in getCount and getView.
     */
    private List<ArticleBean> data;

    public VideoGridAdapter(Context context, List<ArticleBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count follows the list's current size.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyView myView;

        // The layout is inflated and its views looked up only when no recycled cell is given;
        // later calls read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_video, null);
            myView = new MyView();
            myView.thumbIv = convertView.findViewById(R.id.iv_thumb);
            myView.headIv = convertView.findViewById(R.id.iv_head);
            myView.nameTv = convertView.findViewById(R.id.tv_name);
            myView.distanceTv = convertView.findViewById(R.id.tv_distance);
            myView.zanNumTv = convertView.findViewById(R.id.tv_zan_num);
            myView.commentNumTv = convertView.findViewById(R.id.tv_comment_num);
            myView.sexLl = convertView.findViewById(R.id.ll_sex);
            myView.sexIv = convertView.findViewById(R.id.iv_sex);
            myView.ageTv = convertView.findViewById(R.id.tv_age);
            myView.locationTv = convertView.findViewById(R.id.tv_location);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // The cover loads for every item. Avatar, name, gender and age come from the user, and
        // without one the defaults replace what a recycled cell showed.
        Glide.with(context).load(data.get(position).getVideo_img()).into(myView.thumbIv);
        if (data.get(position).getUser() != null) {
            Glide.with(context)
                    .load(data.get(position).getUser().getAvatar())
                    .apply(new RequestOptions().error(R.mipmap.ic_user_default))
                    .into(myView.headIv);
            myView.nameTv.setText(data.get(position).getUser().getNickname());
            // Gender 1 selects the sex layout, and the icon's clickable flag follows the same
            // value.
            if (data.get(position).getUser().getGender() == 1) {
                myView.sexLl.setSelected(true);
                myView.sexIv.setClickable(true);
            } else {
                myView.sexLl.setSelected(false);
                myView.sexIv.setClickable(false);
            }
            myView.ageTv.setText(data.get(position).getUser().getAge() + "");
        } else {
            // Default avatar, placeholder name and age "0" replace what a recycled cell showed.
            Glide.with(context).load(R.mipmap.ic_user_default).into(myView.headIv);
            myView.nameTv.setText("用户名");
            myView.sexLl.setSelected(false);
            myView.sexIv.setClickable(false);
            myView.ageTv.setText("0");
        }
        // Distance and location are set for every item, even empty ones, with no visibility
        // change.
        myView.distanceTv.setText(data.get(position).getDistance());
        myView.locationTv.setText(data.get(position).getAddress());
        myView.zanNumTv.setText(data.get(position).getZan_num() + "");
        myView.commentNumTv.setText(data.get(position).getComment_num() + "");

        return convertView;
    }

    /**
     * Caches one cell's found views so each lookup runs only once per inflated cell.
     */
    private class MyView {
        ImageView thumbIv;
        ImageView headIv;
        TextView nameTv;
        TextView distanceTv;
        TextView zanNumTv;
        TextView commentNumTv;
        LinearLayout sexLl;
        ImageView sexIv;
        TextView ageTv;
        TextView locationTv;
    }
}
