/*
 * Lists selectable tags, showing each tag's name and a check mark only when its is_choice flag is
 * 1.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.TagBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TagsRvAdapter extends CommonAdapter<TagBean> {
    private Context context;


    public TagsRvAdapter(Context context, int layoutId, List<TagBean> datas) {
        super(context, layoutId, datas);
        this.context = context;

    }

    @Override
    protected void convert(ViewHolder holder, final TagBean bean, final int position) {

        holder.setText(R.id.tv_name,bean.getTag_name());
        ImageView iv_select = holder.getView(R.id.iv_select);
        // Any other value hides the mark with GONE, which also frees its space. Setting both
        // branches stops a reused row from keeping the previous tag's check mark.
        if(bean.getIs_choice() == 1){
            iv_select.setVisibility(View.VISIBLE);
        }else{
            iv_select.setVisibility(View.GONE);
        }
    }








}
