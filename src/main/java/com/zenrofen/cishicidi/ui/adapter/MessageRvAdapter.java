/*
 * Shows a list of strings whose only bound behavior is a delete control per row; the string itself
 * is not put on screen here.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.cishicidi.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageRvAdapter extends CommonAdapter<String> {

    private Context context;

    public MessageRvAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, String data, final int position) {

        holder.setOnClickListener(R.id.rl_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the adapter's own list, then rebinds every row so the positions
                // captured by the remaining listeners shift to match.
                getDatas().remove(position);
                notifyDataSetChanged();
            }
        });
    }
}
