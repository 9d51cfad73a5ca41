/*
 * Minimal RecyclerView holder that only passes the item view to its base class.
 */
package com.zenrofen.cishicidi.utils.jzPageVideo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
