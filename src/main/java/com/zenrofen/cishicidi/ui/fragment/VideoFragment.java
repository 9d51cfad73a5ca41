/*
 * Shows a paged grid of video articles loaded from the network, with pull-to-refresh and
 * load-more. onCreateView binds the views, stores this instance in the static videoFragment,
 * creates the API, wires both refresh listeners, builds the adapter over articleBeans and requests
 * page 1. Every load goes through getList, which appends the returned page to articleBeans and
 * notifies the adapter. onRefresh, retry and refreshData reset page to 1 and clear the list before
 * loading, while onLoadMore advances page and appends. Tapping a cell opens PageVideoActivity with
 * the whole list, the tapped position and the current page.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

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
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.activity.PageVideoActivity;
import com.zenrofen.cishicidi.ui.adapter.VideoGridAdapter;
import com.zenrofen.cishicidi.utils.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;
    @BindView(R.id.rl_no_result)
    RelativeLayout noResultRl;

    private IBaseApi iBaseApi;
    /**
     * Page number that getList requests, starting at 1; onLoadMore raises it before the request
     * and onError lowers it again when above 1.
     */
    private int page = 1;
    /**
     * Holds the instance whose view was created most recently; it is assigned in onCreateView.
     */
    public static VideoFragment videoFragment;
    /**
     * The one list shared by the adapter, the click handler and setFollow; it is cleared and
     * appended in place and never reassigned, because the adapter was given this object.
     */
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private VideoGridAdapter adapter;

    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);

        videoFragment = this;

        // The API client must exist before the first getList call below, which uses it.
        iBaseApi = initApi(IBaseApi.class);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The adapter must be set before the first response arrives, because onSuccess calls
        // notifyDataSetChanged on it.
        initAdapter();
        // The first load passes false to NetworkObserver; only retry passes true.
        getList(false);

        return view;
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        // Starts over from page 1 with an empty list, the same as a refresh, but passes true as
        // the load flag.
        page = 1;
        articleBeans.clear();
        getList(true);
    }

    /**
     * position indexes articleBeans; videos the pager loaded itself lie past its end and are not
     * in the grid. The bean is changed in place and the grid is not notified here.
     */
    public void setFollow(int position, int follow) {
        if (position >= articleBeans.size()) {
            return;
        }
        ArticleBean bean = articleBeans.get(position);
        bean.getUser().setIs_follow(follow);
    }

    /**
     * Starts again at page 1 with an empty list, as onRefresh does.
     */
    public void refreshData() {
        page = 1;
        articleBeans.clear();
        getList(false);
    }

    private void getList(boolean load) {
        // Requests the current page, with the stored latitude and longitude turned into strings.
        addObserver(iBaseApi.videoList(
                2,
                String.valueOf(Constant.lat),
                String.valueOf(Constant.lng),
                page), new NetworkObserver<ApiResult<List<ArticleBean>>>(load) {
            @Override
            public void onSuccess(ApiResult<List<ArticleBean>> result) {
                noInternet.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // Results are appended, not swapped in, so pages build up: a 10-item page 1
                // followed by a 10-item page 2 leaves 20 items.
                articleBeans.addAll(result.getData());
                adapter.notifyDataSetChanged();

                // The empty view depends on the whole list, not on this page: a page 3 with no
                // items after 20 loaded items keeps it hidden.
                if (articleBeans.size() == 0) {
                    noResultRl.setVisibility(View.VISIBLE);
                } else {
                    noResultRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure hides the grid and shows the no-internet view, even when earlier
                // pages had loaded.
                super.onError(e);
                // A failed load-more page is asked for again by the next load-more.
                if (page > 1) page--;
                noInternet.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    private void initAdapter() {
        adapter = new VideoGridAdapter(getContext(), articleBeans);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PageVideoActivity.class);
                // The cast works because articleBeans is an ArrayList; the extras also carry the
                // tapped index and the current page number.
                intent.putExtra("data", (Serializable) articleBeans);
                intent.putExtra("position", position);
                intent.putExtra("page", page);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        articleBeans.clear();
        getList(false);
        // The refresh header is closed as soon as the request starts, not when it finishes.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request, so getList asks for the next page and onSuccess
        // appends it.
        page++;
        getList(false);
        refreshLayout.finishLoadMore();
    }
}
