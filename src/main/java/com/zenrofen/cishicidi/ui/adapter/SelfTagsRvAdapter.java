/*
 * Shows a list of plain strings by binding each one as the text of the tag view in the caller's
 * row layout, with no click handling and no state of its own.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;

import com.zenrofen.cishicidi.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelfTagsRvAdapter extends CommonAdapter<String> {


    public SelfTagsRvAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, String bean, final int position) {
    holder.setText(R.id.tv_tag,bean);
    }








}
