/*
 * Binds each search-history entry to a row that shows its keywords, and passes taps on to a
 * listener the caller supplies. A tap on the delete area calls delete, and a tap on the row calls
 * itemClick. Both receive the position that was passed to convert when the row was bound, so the
 * caller looks the entry up in its own list. The listener should be set through
 * setOnSearchListener before rows are tapped, since the click handlers read it only when a tap
 * happens.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.SearchHistoryBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchHistoryRvAdapter extends CommonAdapter<SearchHistoryBean> {
    private Context context;


    public SearchHistoryRvAdapter(Context context, int layoutId, List<SearchHistoryBean> datas) {
        super(context, layoutId, datas);
        this.context = context;

    }

    @Override
    protected void convert(ViewHolder holder, final SearchHistoryBean bean, final int position) {
        holder.setText(R.id.text, bean.getKeywords());
        //点击删除
        holder.setOnClickListener(R.id.rl_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.delete(position);
            }
        });
        //点击Item
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(position);
            }
        });


    }








    /**
     * Read inside the click handlers at tap time, not at bind time, so a listener set after
     * binding still receives taps on rows already on screen.
     */
    private OnSearchListener mListener;



    /**
     * 回调的方法，自定义事件响应监听器
     */
    public interface OnSearchListener {
        void delete(int position);
        void itemClick(int position);
    }

    /**
     * 给回调赋值的方法
     *
     * @param listener
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.mListener = listener;
    }
}
