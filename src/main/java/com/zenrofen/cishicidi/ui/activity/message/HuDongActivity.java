/*
 * Shows a paged list of interaction messages fetched from huDongList with the stored lat/lng and a
 * 1-based page, with pull to refresh, load more and confirmed delete. articleBeans is shared: the
 * adapter renders it in place, and each callback that changes it calls notifyDataSetChanged.
 * onRefresh clears the list and resets page to 1, while onLoadMore advances page. getList tags
 * each request so responses from an older page-1 load are ignored. noResult, noInternet and
 * finishTv show the empty, failed and exhausted states.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.HuDongRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息 列表
 */
public class HuDongActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_result)
    RelativeLayout noResult;
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;
    @BindView(R.id.tv_finish)
    TextView finishTv;

    private IBaseApi iBaseApi;
    private HuDongRvAdapter adapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place, never reassigned.
     */
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private int page = 1;
    /**
     * Set by onLoadMore and cleared by the next successful response, which then checks whether
     * that page was empty.
     */
    private boolean isLoadMore;
    /** Counts the loads from page 1, so a page asked for before the latest of them is dropped. */
    private int reloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hu_dong);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        initAdapter();

        getList();
    }

    private void getList(){
        // Example: the first load (page 1) makes reloads 1, and a load more (page 2) is tagged 1.
        // A refresh then makes reloads 2, so a late page-2 reply tagged 1 is dropped at the check
        // below.
        final int reload = page == 1 ? ++reloads : reloads;
        // The stored coordinates are read on every call, so each page uses the current position.
        addObserver(iBaseApi.huDongList(Double.valueOf(Constant.lat), Double.valueOf(Constant.lng), page),
                new NetworkObserver<ApiResult<List<ArticleBean>>>() {
                    @Override
                    public void onSuccess(ApiResult<List<ArticleBean>> result) {
                        if (reload != reloads) return;
                        noInternet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        articleBeans.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        // Only true when the whole list is empty, i.e. the first page came back
                        // empty; load more is then turned off.
                        if (articleBeans.size() == 0){
                            noResult.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            noResult.setVisibility(View.GONE);
                        }
                        if (isLoadMore){
                            isLoadMore = false;
                            // An empty page after a load more means there are no more pages, so
                            // the end label is shown and load more is disabled.
                            if (result.getData().size() == 0){
                                finishTv.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(false);
                            }else{
                                finishTv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        noInternet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                });
    }


    /**
     * The adapter reports a delete by row position, which the confirmation dialog carries through
     * to toDelHudong.
     */
    private void initAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HuDongRvAdapter(this, R.layout.item_rv_hudong, articleBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnHudongListener(new HuDongRvAdapter.OnHudongListener() {
            @Override
            public void delete(int position) {
                showTipsDialog("删除互动？", position);
            }
        });
    }

    private void showTipsDialog(String content, final int position) {
        final TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, content, "是", "否", true)
                .show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                toDelHudong(position);
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void toDelHudong(final int position){
        // The row is resolved when the user confirms, and only its id is sent to delHudong.
        final ArticleBean bean = articleBeans.get(position);
        addObserver(iBaseApi.delHudong(bean.getId()),
                new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        showToast("删除成功");
                        // Removed as the row itself, which a refresh meanwhile may have moved.
                        articleBeans.remove(bean);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.rl_back)
    public void back(){
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is emptied before the request, so the page-1 reply fills it from scratch.
        articleBeans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        finishTv.setVisibility(View.GONE);
        getList();
        refreshLayout.setEnableLoadMore(true);
        // The indicator is stopped at once rather than when the reply arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        isLoadMore = true;
        // Once the end label is shown, no request is sent, though page still advances until the
        // next refresh resets it to 1.
        if (finishTv.getVisibility() != View.VISIBLE){
            getList();
        }
        refreshLayout.finishLoadMore();
    }
}
