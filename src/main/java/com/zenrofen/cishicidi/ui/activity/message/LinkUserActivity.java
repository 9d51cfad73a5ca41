/*
 * Shows the user's follow list as a paged, searchable list and lets the user unfollow someone or
 * open their profile. Every change to the search text, a pull-to-refresh or a retry tap resets to
 * page 1, clears the shared `userBeans` list and asks again. Load-more appends the next page.
 * `keywords` and `reloads` are captured per request and checked again when the answer arrives, so
 * answers that no longer match are dropped. The adapter renders `userBeans` directly, so each
 * change to that list is followed by `notifyDataSetChanged`.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.zenrofen.cishicidi.network.bean.FansFollowBean;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.SearchUserRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表搜索
 */
public class LinkUserActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_search)
    EditText searchEdit;
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;

    /**
     * Built in `onCreate` by `initApi`; used for every list and unfollow request.
     */
    private IBaseApi iBaseApi;
    private SearchUserRvAdapter adapter;
    /**
     * The adapter is given this same list instance, so adding to or removing from it and then
     * notifying the adapter is how rows change.
     */
    private List<UserBean> userBeans = new ArrayList<>();
    /**
     * Search text sent with each request and compared when the answer arrives; it starts empty,
     * which is what the first load asks with.
     */
    private String keywords = "";
    /**
     * 1-based page number sent to `followList`. Every reload resets it to 1 and `onLoadMore`
     * raises it.
     */
    private int page = 1;
    /** Counts the loads from page 1, so a page asked for before the latest of them is dropped. */
    private int reloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_user);
        ButterKnife.bind(this);
        // Keeps the keyboard closed when the screen opens, even though it holds a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        initAdapter();
        // First load: page 1, empty keywords, with the loading indicator.
        getList(true);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts the list for the new text, so its results are never appended
                // to rows found for older text.
                keywords = s.toString();
                page = 1;
                userBeans.clear();
                adapter.notifyDataSetChanged();
                // Passes false for `isShowLoading`, unlike the other reload paths.
                getList(false);
            }
        });

    }

    @OnClick(R.id.no_internet)
    public void noInternet() {
        // Retry from the no-connection view reloads page 1 with the current keywords.
        page = 1;
        userBeans.clear();
        getList(true);
    }

    private void getList(boolean isShowLoading) {
        // Captured so the answer can be checked against whatever `keywords` holds by the time it
        // arrives.
        final String key = keywords;
        // Only a page-1 request starts a new generation. Example: `reloads` is 2 and a refresh
        // sends page 1, so both `reloads` and `reload` become 3. A later page 2 also carries 3. If
        // another refresh raises `reloads` to 4 before page 2 answers, that answer is dropped.
        final int reload = page == 1 ? ++reloads : reloads;
        NetworkObserver<ApiResult<FansFollowBean>> observer = new NetworkObserver<ApiResult<FansFollowBean>>(isShowLoading) {
            @Override
            public void onSuccess(ApiResult<FansFollowBean> result) {
                // An answer for keywords typed over, or for a list reloaded since it was asked
                // for, is dropped.
                if (!key.equals(keywords) || reload != reloads) return;
                // The page's rows sit inside the result's `data` object, which has its own `data`
                // list.
                userBeans.addAll(result.getData().getData());
                recyclerView.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                noInternet.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        };
        // Sends the keywords, the page and a fixed 0. `addObserver` ties the observer to the
        // request.
        addObserver(iBaseApi.followList(keywords, page, 0), observer);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchUserRvAdapter(this, R.layout.item_rv_link_user, userBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnFocusListener(new SearchUserRvAdapter.OnFocusListener() {
            @Override
            public void cancelFollow(int position) {
                showTips(position);
            }

            @Override
            public void userInfo(int position) {
                Intent intent = new Intent(LinkUserActivity.this, UserInfoActivity.class);
                // The profile screen gets the followed user's `focus_user_id` as the "id" extra.
                intent.putExtra("id", userBeans.get(position).getFocus_user_id());
                startActivity(intent);
            }
        });
    }

    private void showTips(int pos) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, "取消关注？", "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                // The row object is read when the dialog is accepted, so the later removal targets
                // that object rather than an index.
                final UserBean user = userBeans.get(pos);
                addObserver(iBaseApi.cancelFollow(user.getFocus_user_id()), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Removes the row the dialog was opened for, wherever a reload meanwhile
                        // has put it.
                        userBeans.remove(user);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // `finishRefresh` ends the refresh animation right away, without waiting for the request
        // to answer.
        page = 1;
        userBeans.clear();
        adapter.notifyDataSetChanged();
        getList(true);
        refreshlayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is raised before the request, and nothing caps it.
        page++;
        getList(true);
        refreshlayout.finishLoadMore();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }

}
