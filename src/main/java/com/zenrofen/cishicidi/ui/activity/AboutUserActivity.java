package com.zenrofen.cishicidi.ui.activity;

import android.content.Intent;
import android.os.Bundle;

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
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.SearchUserRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关用户：every user found for the search keywords of extra "keywords", page by page.
 */
public class AboutUserActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SearchUserRvAdapter adapter;
    private List<UserBean> userBeans = new ArrayList<>();
    private IBaseApi iBaseApi;
    private String keywords;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_user);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        keywords = getIntent().getStringExtra("keywords");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initAdapter();
        getSearchUser();
    }

    private void getSearchUser() {
        addObserver(iBaseApi.searchUser(keywords, page), new NetworkObserver<ApiResult<List<UserBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<UserBean>> result) {
                userBeans.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchUserRvAdapter(this, R.layout.item_rv_link_user, userBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnFocusListener(new SearchUserRvAdapter.OnFocusListener() {
            @Override
            public void userInfo(int position) {
                if (SPHelper.getInstance(AboutUserActivity.this).isLogin()) {
                    Intent intent = new Intent(AboutUserActivity.this, UserInfoActivity.class);
                    intent.putExtra("id", userBeans.get(position).getId());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(AboutUserActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void cancelFollow(int position) {
                TipsDialog tipsDialog = new TipsDialog();
                tipsDialog.create(AboutUserActivity.this, "取消关注？", "是", "否", true).show();
                tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
                    @Override
                    public void accept() {
                        addObserver(iBaseApi.cancelFollow(userBeans.get(position).getId()), new NetworkObserver() {
                            @Override
                            public void onSuccess(ApiResult result) {
                                userBeans.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        userBeans.clear();
        getSearchUser();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getSearchUser();
        refreshLayout.finishLoadMore();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
