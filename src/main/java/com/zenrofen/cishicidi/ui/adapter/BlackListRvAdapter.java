/*
 * Fills each row from a BlackListBean: the avatar through Glide, the nickname, and the creation
 * time after a fixed text prefix. Tapping the row's tv_cancel view reports that row's position to
 * the OnCancelListener, which must be set before the first tap.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.BlackListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BlackListRvAdapter extends CommonAdapter<BlackListBean>{

    private Context context;
    private OnCancelListener l;

    public BlackListRvAdapter(Context context, int layoutId, List<BlackListBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, BlackListBean blackListBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_head);
        Glide.with(context).load(blackListBean.getAvatar()).into(imageView);
        holder.setText(R.id.tv_name, blackListBean.getNickname());
        holder.setText(R.id.tv_time, "拉黑于" + blackListBean.getCreate_time());
        // A fresh listener is attached on each bind, so the reported position matches the item
        // just bound to this reused holder.
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.cancel(position);
            }
        });
    }

    public void setOnCancelListener(OnCancelListener l) {
        this.l = l;
    }

    public interface OnCancelListener {
        void cancel(int i);
    }
}
