/*
 * Shows tag strings as chips that all use one category's colours. The icon key given at
 * construction picks one of five pairs of background drawable and text colour, and every row gets
 * the same pair. Unlike the system tag rows, there is no common-tag distinction, so each chip
 * always uses the category's style that is not common.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TagsItemRvAdapter extends CommonAdapter<String> {
    private Context context;
    /**
     * The category key shared by all rows. It is compared as an exact string in convert, so a key
     * outside the five known values leaves every chip with the row layout's own background and
     * text colour.
     */
    private String icon;


    public TagsItemRvAdapter(Context context, int layoutId, List<String> datas,String icon) {
        super(context, layoutId, datas);
        this.context = context;
        this.icon = icon;

    }

    @Override
    protected void convert(ViewHolder holder, final String tag, final int position) {
        final TextView tv_tag = holder.getView(R.id.tv_tag);

        tv_tag.setText(tag);
        //movie-icon(电影),book-icon(图书),music-icon(音乐),sports-icon(运动）,food-icon(美食)
        switch (icon) {
            // Styling is reapplied on every bind, and because the key never changes, reused rows
            // end up styled the same as new ones.
            case "music-icon":
                tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_music));
                tv_tag.setTextColor(context.getResources().getColor(R.color.color_music));
                break;
            case "movie-icon":
                tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_movie));
                tv_tag.setTextColor(context.getResources().getColor(R.color.color_movie));
                break;
            case "sports-icon":
                tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_sports));
                tv_tag.setTextColor(context.getResources().getColor(R.color.color_sports));
                break;
            case "food-icon":
                tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_food));
                tv_tag.setTextColor(context.getResources().getColor(R.color.color_food));
                break;
            case "book-icon":
                tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_book));
                tv_tag.setTextColor(context.getResources().getColor(R.color.color_book));
                break;

        }
    }








}
