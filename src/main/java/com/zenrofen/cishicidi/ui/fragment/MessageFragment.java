/*
 * Serves as a message tab: it embeds the RongIM conversation list as a child fragment, shows
 * badges for interaction and new-fan counts, and has four rows that open message pages. When its
 * hidden state changes and a user is logged in, it takes the user id from the login stored in
 * SPHelper. It then requests that user's info and the message counts, and fills the badges from
 * the counts. Each row opens its page for a logged-in user and the login page otherwise.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.MessageNumBean;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.message.HuDongActivity;
import com.zenrofen.cishicidi.ui.activity.message.LinkUserActivity;
import com.zenrofen.cishicidi.ui.activity.message.MyFootActivity;
import com.zenrofen.cishicidi.ui.activity.message.NewFollowActivity;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class MessageFragment extends BaseFragment {


    @BindView(R.id.tv_hudong_num)
    TextView hudongNumTv;
    @BindView(R.id.tv_new_fans_num)
    TextView newFansNumTv;


    private IBaseApi iBaseApi;
    /**
     * Set in onCreateView and onHiddenChanged, and only when logged in. Otherwise it keeps 0.
     */
    private int user_id;

    public static MessageFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);

        iBaseApi = initApi(IBaseApi.class);
        if (SPHelper.getInstance(getContext()).isLogin()) {
            user_id = SPHelper.getInstance(getContext()).getLogin().getUser_info().getId();
        }
        initAdapter();
        initRongIMList();
        return view;
    }

    /**
     * Called for both hiding and showing, so the data is fetched each time the tab is switched to
     * or away from. Nothing is fetched for a guest, and the badges keep whatever they last showed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (SPHelper.getInstance(getContext()).isLogin()) {
            user_id = SPHelper.getInstance(getContext()).getLogin().getUser_info().getId();
            getUserInfo();
            getNum();
        }
    }

    private void initRongIMList() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .build();
        fragment.setUri(uri);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * 最新用户信息
     */
    private void getUserInfo() {
        // Sends the user_id that onHiddenChanged set just before this call.
        addObserver(iBaseApi.userInfo(user_id), new NetworkObserver<ApiResult<UserBean>>(false) {
            @Override
            public void onSuccess(ApiResult<UserBean> result) {
            }
        });
    }


    /**
     * 消息数量
     */
    private void getNum() {
        addObserver(iBaseApi.messsageNum(), new NetworkObserver<ApiResult<MessageNumBean>>(false) {
            @Override
            public void onSuccess(ApiResult<MessageNumBean> result) {
                initTopNum(result.getData());
            }
        });
    }

    /**
     * Each count is shown as-is up to 99 and as "99+" above that, while zero or a negative count
     * hides the badge. For example, 5 shows "5", 100 shows "99+" and 0 hides it.
     */
    private void initTopNum(MessageNumBean bean) {

        if (bean.getDynamic_num() > 0) {
            hudongNumTv.setVisibility(View.VISIBLE);
            if (bean.getDynamic_num() > 99) {
                hudongNumTv.setText("99+");
            } else {
                hudongNumTv.setText(bean.getDynamic_num() + "");
            }
        } else {
            hudongNumTv.setVisibility(View.GONE);
        }
        if (bean.getNew_fans_num() > 0) {
            newFansNumTv.setVisibility(View.VISIBLE);
            if (bean.getNew_fans_num() > 99) {
                newFansNumTv.setText("99+");
            } else {
                newFansNumTv.setText(bean.getNew_fans_num() + "");
            }
        } else {
            newFansNumTv.setVisibility(View.GONE);
        }

    }


    /**
     * This handler and the three below share one rule: a logged-in user goes to the row's page and
     * anyone else goes to LoginActivity. Login is read from SPHelper at tap time.
     */
    @OnClick(R.id.rl_hudong)
    void hudong() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            startActivity(new Intent(getContext(), HuDongActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.rl_new_follow)
    void newFollow() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            startActivity(new Intent(getContext(), NewFollowActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.rl_foot)
    void myFoot() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            startActivity(new Intent(getContext(), MyFootActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.tv_link_user)
    void linkUser() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            startActivity(new Intent(getContext(), LinkUserActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }


    private void initAdapter() {

    }
}
