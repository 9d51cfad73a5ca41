/*
 * Lists the user's search history page by page, lets the user delete one entry or all of them, and
 * opens the results screen for a typed or tapped keyword. historyBeans is the list the adapter
 * shows. onResume and pull-to-refresh clear it and reload page 1, load-more increments page, and
 * getList appends each response. The reloads counter tags every first-page load so that a response
 * from an older load is ignored instead of being appended after a newer reset. Deletions go
 * through a confirmation dialog and change the list only after the server reports success.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.zenrofen.cishicidi.network.bean.SearchHistoryBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.SearchHistoryRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.edit_search)
    EditText searchEdit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private SearchHistoryRvAdapter adapter;

    private IBaseApi iBaseApi;

    /**
     * A 1-based number for the next page getList asks for.
     */
    private int page = 1;
    /** Counts the loads from page 1, so a page asked for before the latest of them is dropped. */
    private int reloads;
    /**
     * The adapter holds this same list, so every change here is followed by notifyDataSetChanged.
     */
    private List<SearchHistoryBean> historyBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        initEditText();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first load as well as the refresh when
        // the user returns, for example from the results screen, where a new search is saved.
        page = 1;
        historyBeans.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchHistoryRvAdapter(this, R.layout.item_rv_search_history, historyBeans);
        recyclerView.setAdapter(adapter);

        adapter.setOnSearchListener(new SearchHistoryRvAdapter.OnSearchListener() {
            @Override
            public void itemClick(int pos) {
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                // pos indexes historyBeans directly, because it is the adapter's own list.
                intent.putExtra("keywords", historyBeans.get(pos).getKeywords());
                startActivity(intent);
            }

            @Override
            public void delete(int pos) {
                showTips(pos, 0, "删除历史记录？");
            }
        });
    }

    @OnClick(R.id.tv_clear)
    public void clear() {
        showTips(0, 1, "清空历史记录？");
    }

    /**
     * With isAll 0, the entry at pos is deleted by its id; with isAll 1, all history is cleared,
     * id is sent as 0 and pos is ignored (clear passes 0).
     */
    private void showTips(final int pos, final int isAll, String message) {
        TipsDialog dialog = new TipsDialog();
        dialog.create(this, message, "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                int id = 0;
                // The bean is captured when the user confirms, and on success it is removed by
                // object rather than by index, so a list reloaded in the meantime is not changed
                // at a shifted position.
                final SearchHistoryBean bean = isAll == 0 ? historyBeans.get(pos) : null;
                if (isAll == 0)
                    id = bean.getId();
                addObserver(iBaseApi.deleteSearch(id, isAll), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        if (isAll == 0) {
                            historyBeans.remove(bean);
                            adapter.notifyDataSetChanged();
                        } else {
                            historyBeans.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void getList() {
        // Example: onResume makes reloads 1; a load-more of page 2 keeps tag 1; a refresh then
        // makes reloads 2, so the late page-2 response sees 1 ≠ 2 and is dropped.
        final int reload = page == 1 ? ++reloads : reloads;
        addObserver(iBaseApi.searchHistory(page), new NetworkObserver<ApiResult<List<SearchHistoryBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<SearchHistoryBean>> result) {
                if (reload != reloads) return;

                historyBeans.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more page is asked for again by the next load-more.
                if (page > 1) page--;
            }
        });
    }

    private void initEditText() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; empty text still consumes the
                // action but opens nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = searchEdit.getText().toString();

                    if (!keywords.isEmpty()) {
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void back() {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        historyBeans.clear();
        adapter.notifyDataSetChanged();
        getList();
        // The refresh indicator is closed as soon as the request starts, not when the data
        // arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; the onError handler in getList moves it back.
        page++;
        getList();
        refreshLayout.finishLoadMore();
    }
}
