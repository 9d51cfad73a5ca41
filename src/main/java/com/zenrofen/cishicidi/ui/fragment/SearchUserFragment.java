/*
 * Pages through user search results in a pull-to-refresh list. search(), retry() and a pull to
 * refresh restart at page 1 with an empty list, and a pull to load more moves to the next page.
 * Every request goes through getSearchUser(). On success it appends that page's users to the list
 * the adapter shows, and on failure it swaps the list for the no-internet view. A row opens the
 * user's profile, or the login page for a guest, and can cancel a follow after a yes/no dialog;
 * the row is removed once the server accepts.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.SearchUserRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;

    private SearchUserRvAdapter adapter;
    /**
     * Holds the page number sent with the request, counted from 1. onLoadMore raises it, a new
     * search or refresh resets it, and a failed later page lowers it again.
     */
    private int page = 1;
    /** Counts the loads from page 1, so a page asked for before the latest of them is dropped. */
    private int reloads;
    /**
     * This is the same list object the adapter was given, so the code only clears, appends to and
     * removes from it and never replaces it. Each change is followed by notifyDataSetChanged.
     */
    private List<UserBean> userBeans = new ArrayList<>();
    private IBaseApi iBaseApi;
    private String keywords = "";

    public static SearchUserFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        ButterKnife.bind(this, view);
        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initAdapter();
        return view;
    }

    /**
     * A new search starts again at page 1 and empties the list, and the adapter is told at once.
     */
    public void search(String keywords) {
        this.keywords = keywords;
        page = 1;
        userBeans.clear();
        adapter.notifyDataSetChanged();
        getSearchUser();
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        search(keywords);
    }

    public void noInternet() {
        noInternet.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    private void getSearchUser() {
        // Worked example: search("a") sends page 1 with token 1, and a load-more then sends page
        // 2, still with token 1. If search("b") makes token 2 before the page-2 answer arrives,
        // that answer sees 1 != 2 and is ignored. This keeps users for "a" out of the results for
        // "b".
        final int reload = page == 1 ? ++reloads : reloads;
        addObserver(iBaseApi.searchUser(keywords, page), new NetworkObserver<ApiResult<List<UserBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<UserBean>> result) {
                if (reload != reloads) return;
                noInternet.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                userBeans.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more page is asked for again by the next load-more.
                if (page > 1) page--;
                noInternet.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

    }


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchUserRvAdapter(getContext(), R.layout.item_rv_link_user, userBeans);
        recyclerView.setAdapter(adapter);

        adapter.setOnFocusListener(new SearchUserRvAdapter.OnFocusListener() {
            @Override
            public void userInfo(int position) {
                if (SPHelper.getInstance(getContext()).isLogin()) {
                    Intent intent = new Intent(getContext(), UserInfoActivity.class);
                    intent.putExtra("id", userBeans.get(position).getId());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }

            @Override
            public void cancelFollow(int position) {
                TipsDialog tipsDialog = new TipsDialog();
                tipsDialog.create(getContext(), "取消关注？", "是", "否", true).show();
                tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
                    @Override
                    public void accept() {
                        // The id is read, at accept time, from the row index the adapter reported,
                        // and the same index is removed on success.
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
        // Does the same reset as search() but keeps the current keywords. finishRefresh() is
        // called right after the request is sent, so the spinner closes before the answer arrives.
        page = 1;
        userBeans.clear();
        adapter.notifyDataSetChanged();
        getSearchUser();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // finishLoadMore() likewise runs before the page arrives. The page number has already
        // moved on, so an error brings it back by one.
        page++;
        getSearchUser();
        refreshLayout.finishLoadMore();
    }
}
