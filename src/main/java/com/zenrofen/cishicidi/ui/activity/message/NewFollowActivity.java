package com.zenrofen.cishicidi.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.FansFollowBean;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.FansFollowRvAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 新增关注：the users who follow me, each with a follow-back button (as the fans list).
 */
public class NewFollowActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<UserBean> userBeans = new ArrayList<>();
    private FansFollowRvAdapter adapter;
    private IBaseApi iBaseApi;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_follow);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initAdapter();
        getFans();
    }

    private void getFans() {
        addObserver(iBaseApi.myFans("", page, 0), new NetworkObserver<ApiResult<FansFollowBean>>() {
            @Override
            public void onSuccess(ApiResult<FansFollowBean> result) {
                userBeans.addAll(result.getData().getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Type 2 is the fans style: "关注" until followed back, then "相互关注".
        adapter = new FansFollowRvAdapter(this, R.layout.item_rv_fans_follow, userBeans, 2);
        recyclerView.setAdapter(adapter);
        adapter.setOnFollowListener(new FansFollowRvAdapter.OnFollowListener() {
            @Override
            public void follow(int position) {
                if (userBeans.get(position).getBoth_status() != 1) {
                    addFollow(position);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(NewFollowActivity.this, UserInfoActivity.class);
                intent.putExtra("id", userBeans.get(position).getUser_id());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //    回关
    private void addFollow(int pos) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("focus_user_id", String.valueOf(userBeans.get(pos).getUser_id()));
        addObserver(iBaseApi.addFollow(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                userBeans.get(pos).setBoth_status(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        userBeans.clear();
        getFans();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getFans();
        refreshLayout.finishLoadMore();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
