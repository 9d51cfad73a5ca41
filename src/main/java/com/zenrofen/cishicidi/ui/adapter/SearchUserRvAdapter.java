/*
 * Fills a user-list row from a UserBean with the avatar loaded through Glide, the nickname, age,
 * location, gender state and a follow-status label. Taps on the follow label and on the avatar go
 * to an OnFocusListener. The listener gets the position passed to convert at bind time and
 * resolves the user from its own data. Each conditional sets both of its outcomes, so a reused row
 * always takes the current user's state and never the previous one's.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchUserRvAdapter extends CommonAdapter<UserBean> {
    private Context context;


    public SearchUserRvAdapter(Context context, int layoutId, List<UserBean> datas) {
        super(context, layoutId, datas);
        this.context = context;

    }

    @Override
    protected void convert(ViewHolder holder, final UserBean bean, final int position) {

        ImageView iv_head = holder.getView(R.id.iv_head);
        // The default user image is used both while the avatar loads and when the load fails, so
        // the head view never stays empty for a user.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_user_default)
                .error(R.mipmap.ic_user_default);
        Glide.with(context).load(bean.getAvatar()).apply(options).into(iv_head);

        holder.setText(R.id.tv_name,bean.getNickname());

        // Concatenating with an empty string turns the age value into its text form for setText.
        holder.setText(R.id.tv_age,bean.getAge()+"");

        // The province takes priority, and the frequented value is shown only when the province is
        // null.
        if(bean.getProvince() == null){
            holder.setText(R.id.tv_location,bean.getFrequented()+"");
        }else{
            holder.setText(R.id.tv_location,bean.getProvince()+"");
        }

        LinearLayout ll_sex = holder.getView(R.id.ll_sex);
        ImageView iv_sex = holder.getView(R.id.iv_sex);
        //性别为1时选中
        if(bean.getGender() == 1){
            ll_sex.setSelected(true);
            iv_sex.setSelected(true);
        }else{
            // Clearing the selection matters because rows are reused, and without it a previous
            // gender-1 user's selected style would stay on this row.
            ll_sex.setSelected(false);
            iv_sex.setSelected(false);
        }

        //1为相互关注
        TextView tv_focus = holder.getView(R.id.tv_focus);
        if(bean.getBoth_status() == 1){
            tv_focus.setText("相互关注");
        }else{
            // Any both_status value other than 1 falls back to the plain followed label.
            tv_focus.setText("已关注");
        }

        //取消关注
        holder.setOnClickListener(R.id.tv_focus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the follow label is reported only as a position, and removing the user
                // or refreshing the list is left to the listener.
                mListener.cancelFollow(position);
            }
        });
        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar asks the listener to open this user's details by position.
                mListener.userInfo(position);
            }
        });
    }



    private OnFocusListener mListener;


    /**
     * 回调的方法，自定义事件响应监听器
     */
    public interface OnFocusListener {
        void userInfo(int position);
        void cancelFollow(int position);
    }

    /**
     * 给回调赋值的方法
     *
     * @param listener
     */
    public void setOnFocusListener(OnFocusListener listener) {
        this.mListener = listener;
    }
}
