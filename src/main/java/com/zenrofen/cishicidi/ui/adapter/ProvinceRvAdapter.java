/*
 * Shows AreaBean.ChildBean names in a list, with a check mark visible only for entries whose
 * isCheck() is true.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.AreaBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ProvinceRvAdapter extends CommonAdapter<AreaBean.ChildBean> {

    private Context context;

    public ProvinceRvAdapter(Context context, int layoutId, List<AreaBean.ChildBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, AreaBean.ChildBean data, int position) {
        holder.setText(R.id.text, data.getName());
        // Visibility is set in both branches so a recycled row never keeps another entry's check
        // mark.
        if (data.isCheck()) {
            holder.setVisible(R.id.iv_check, true);
        } else {
            holder.setVisible(R.id.iv_check, false);
        }
    }
}
