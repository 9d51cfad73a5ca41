/*
 * Feeds a list of strings to a RecyclerView with the given row layout. convert binds nothing, so
 * each row shows the inflated layout as it is, whatever its string holds.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HuDongDetailsRvAdapter extends CommonAdapter<String> {

    private Context context;

    public HuDongDetailsRvAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {

    }
}
