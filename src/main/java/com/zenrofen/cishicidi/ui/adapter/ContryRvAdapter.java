package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.AreaBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Row for one area in the country list.
 */
public class ContryRvAdapter extends CommonAdapter<AreaBean> {
    private Context context;
    public ContryRvAdapter(Context context, int layoutId, List<AreaBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, AreaBean item, int position) {
        holder.setText(R.id.text,item.getName());
        // The "中国" row shows only the more arrow and hides the check mark. Other rows hide the
        // arrow and show the check mark per isCheck(). getName() must not be null.
        if(item.getName().equals("中国")){
            holder.setVisible(R.id.iv_more,true);
            holder.setVisible(R.id.iv_check,false);
        }else{
            holder.setVisible(R.id.iv_more,false);
            if(item.isCheck()){
                holder.setVisible(R.id.iv_check,true);
            }else{
                holder.setVisible(R.id.iv_check,false);
            }
        }
    }
}
