/*
 * Renders one row per interest category with an icon chosen from the category's icon key, a flow
 * layout holding one inflated chip per tag, and placeholder text when the category has no tags.
 * The same icon key chooses the chip colours. Each tag's is_common flag switches the chip between
 * a common style with white text and a style with text in the category colour. The isEdit flag,
 * fixed at construction, decides three things: whether an empty category prompts the user to add
 * interests, whether the more indicator is shown, and whether row taps reach the
 * OnTagsItemClickListener.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.SysTags;
import com.zenrofen.cishicidi.utils.MyFlowLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SysTagsRvAdapter extends CommonAdapter<SysTags> {
    private Context context;
    /**
     * Set once in the constructor. When true, rows become editable entries with a more indicator
     * and a click callback. When false, rows are a read-only display.
     */
    private boolean isEdit;


    public SysTagsRvAdapter(Context context, int layoutId, List<SysTags> datas, boolean isEdit) {
        super(context, layoutId, datas);
        this.context = context;
        this.isEdit = isEdit;

    }

    @Override
    protected void convert(ViewHolder holder, final SysTags tags, final int position) {
        //标签icon
        ImageView iv_tag = holder.getView(R.id.iv_tag);
        //movie-icon(电影),book-icon(图书),music-icon(音乐),sports-icon(运动）,food-icon(美食)
        switch (tags.getIcon()) {
            // Only these five keys are matched, so any other icon key leaves the image view as it
            // already was.
            case "music-icon":
                iv_tag.setImageResource(R.mipmap.ic_tag_music);
                break;
            case "movie-icon":
                iv_tag.setImageResource(R.mipmap.ic_tag_movie);
                break;
            case "sports-icon":
                iv_tag.setImageResource(R.mipmap.ic_tag_sports);
                break;
            case "food-icon":
                iv_tag.setImageResource(R.mipmap.ic_tag_food);
                break;
            case "book-icon":
                iv_tag.setImageResource(R.mipmap.ic_tag_book);
                break;

        }
        // An empty tag list shows the placeholder, worded as an add-interest prompt in edit mode
        // and as none otherwise. When tags exist the placeholder is hidden again, because this row
        // may be reused from an empty category.
        if(tags.getTag_name().size() == 0){
            holder.setVisible(R.id.tv_no_tag,true);
            if(isEdit){
                holder.setText(R.id.tv_no_tag,"添加兴趣");
            }else{
                holder.setText(R.id.tv_no_tag,"暂无");
            }

        }else{
            holder.setVisible(R.id.tv_no_tag,false);
        }
        MyFlowLayout layout_tag = holder.getView(R.id.tag_flow);
        //复用的布局先清空旧标签
        layout_tag.removeAllViews();

        // Each tag gets its own freshly inflated chip. Inflating with the flow layout as parent
        // but without attaching takes the layout params from the flow layout, and the chip is
        // added explicitly at the end of the pass. For a category with three tags, three chips are
        // added in list order.
        for (int i = 0; i < tags.getTag_name().size(); i++) {
            //获取每个标签
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_rv_tags_item, layout_tag, false);
            TextView tv_tag = layout.findViewById(R.id.tv_tag);
            tv_tag.setText(tags.getTag_name().get(i).getName());

            //movie-icon(电影),book-icon(图书),music-icon(音乐),sports-icon(运动）,food-icon(美食)
            switch (tags.getIcon()) {
                // The chip style is keyed on the same icon string as the row icon, and for each
                // category only the drawable and text colour differ. An unmatched key keeps the
                // chip's style from item_rv_tags_item.
                case "music-icon":
                    //is_common 是否为通用标签，为1时是常用标签
                    if(tags.getTag_name().get(i).getIs_common() == 1){
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_music_common));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_music));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.color_music));
                    }
                    break;
                case "movie-icon":
                    //is_common 是否为通用标签，为1时是常用标签
                    if(tags.getTag_name().get(i).getIs_common() == 1){
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_movie_common));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_movie));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.color_movie));
                    }
                    break;
                case "sports-icon":
                    //is_common 是否为通用标签，为1时是常用标签
                    if(tags.getTag_name().get(i).getIs_common() == 1){
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_sports_common));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_sports));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.color_sports));
                    }
                    break;
                case "food-icon":
                    //is_common 是否为通用标签，为1时是常用标签
                    if(tags.getTag_name().get(i).getIs_common() == 1){
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_food_common));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_food));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.color_food));
                    }
                    break;
                case "book-icon":
                    //is_common 是否为通用标签，为1时是常用标签
                    if(tags.getTag_name().get(i).getIs_common() == 1){
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_book_common));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        tv_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_tag_book));
                        tv_tag.setTextColor(context.getResources().getColor(R.color.color_book));
                    }
                    break;

            }


            // Adding the chip inside the loop keeps the chips in the same order as the tag list.
            layout_tag.addView(layout);
        }
        // The more indicator and the row click are set up only in edit mode. Read-only rows never
        // install a click handler, so their taps never reach mListener, and their indicator keeps
        // whatever visibility the layout gives it.
        if(isEdit){
            holder.setVisible(R.id.iv_more,true);
            holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClick(position);
                }
            });
        }

    }


    /**
     * Read when a row is tapped in edit mode, so it must be set before then.
     */
    private OnTagsItemClickListener mListener;


    /**
     * 回调的方法，自定义事件响应监听器
     */
    public interface OnTagsItemClickListener {
        void itemClick(int position);
    }

    /**
     * 给回调赋值的方法
     *
     * @param listener
     */
    public void setOnTagsItemClickListener(OnTagsItemClickListener listener) {
        this.mListener = listener;
    }
}
