/*
 * Lists BitmapData entries as a thumbnail loaded by Glide from the held bitmap with the entry's
 * name underneath; an entry whose isCheck() is true gets red text, every other entry white.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.activity.apply.ImageProActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PhotoLvJingRvAdapter extends CommonAdapter<ImageProActivity.BitmapData> {

    private Context context;

    public PhotoLvJingRvAdapter(Context context, int layoutId, List<ImageProActivity.BitmapData> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ImageProActivity.BitmapData data, int position) {
        ImageView imageView = holder.getView(R.id.image);
        Glide.with(context).load(data.getBitmap()).into(imageView);

        holder.setText(R.id.text, data.getName());

        // Both branches set the color, so a recycled row that was once checked turns back to
        // white.
        if (data.isCheck()) {
            holder.setTextColor(R.id.text, context.getResources().getColor(R.color.red));
        } else {
            holder.setTextColor(R.id.text, context.getResources().getColor(R.color.white));
        }
    }
}
