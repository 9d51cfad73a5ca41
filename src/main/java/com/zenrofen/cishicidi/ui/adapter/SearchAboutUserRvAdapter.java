/*
 * Lists users found for a search keyword with avatar and nickname. The row at position 4 carries a
 * mask overlay and no divider, and tapping its avatar opens AboutUserActivity with the stored
 * keywords. Every other row's avatar opens that user's profile when logged in, or the login screen
 * otherwise.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.activity.AboutUserActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchAboutUserRvAdapter extends CommonAdapter<UserBean> {

    private Context context;
    /**
     * Kept only to be handed on as the "keywords" extra when the position-4 row is tapped.
     */
    private String keywords;

    public SearchAboutUserRvAdapter(Context context, int layoutId, List<UserBean> datas, String keywords) {
        super(context, layoutId, datas);
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    protected void convert(ViewHolder holder, UserBean data, final int position) {

        // Position 4 is the fifth row; only it shows rl_mask, and every row sets both views so
        // recycled rows are reset.
        if (position == 4) {
            holder.setVisible(R.id.rl_mask, true);
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.rl_mask, false);
            holder.setVisible(R.id.view, true);
        }
        ImageView iv_head = holder.getView(R.id.iv_head);
        Glide.with(context).load(data.getAvatar()).apply(new RequestOptions().error(R.mipmap.ic_user_default)).into(iv_head);

        holder.setText(R.id.tv_name, data.getNickname());

        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 4){
                    Intent intent = new Intent(context, AboutUserActivity.class);
                    intent.putExtra("keywords", keywords);
                    context.startActivity(intent);
                }else {
                    // Login state is read when the tap happens, not at bind time, so logging in
                    // later takes effect without rebinding.
                    if (SPHelper.getInstance(context).isLogin()) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("id", data.getId());
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            }
        });
    }
}
