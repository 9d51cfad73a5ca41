package com.zenrofen.cishicidi.ui.activity.user;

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
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.UserRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * TA的话题：the topics of the user of extra "id", page by page, with likes; one's own can be deleted or made private.
 */
public class TopicActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<ArticleBean> articleBeans = new ArrayList<>();
    private UserRvAdapter adapter;
    private IBaseApi iBaseApi;
    private int id;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        id = getIntent().getIntExtra("id", 0);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initAdapter();
        getArticle();
    }

    private void getArticle() {
        addObserver(iBaseApi.userArticle(id, 1, Double.valueOf(Constant.lat), Double.valueOf(Constant.lng), page),
                new NetworkObserver<ApiResult<List<ArticleBean>>>() {
                    @Override
                    public void onSuccess(ApiResult<List<ArticleBean>> result) {
                        articleBeans.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserRvAdapter(this, R.layout.item_rv_user, articleBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnArticleListener(new UserRvAdapter.OnArticleListener() {
            @Override
            public void zan(int pos) {
                toZan(pos);
            }

            @Override
            public void report(int pos) {

            }

            @Override
            public void shield(int pos) {

            }

            @Override
            public void simi(int pos) {
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()))
                        .addFormDataPart("is_private", "1").build();
                addObserver(iBaseApi.reportTopic(body), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        showToast("已设为私密");
                    }
                });
            }

            @Override
            public void delete(int pos) {
                TipsDialog dialog = new TipsDialog();
                dialog.create(TopicActivity.this, "删除话题？", "是", "否", true).show();
                dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
                    @Override
                    public void accept() {
                        addObserver(iBaseApi.delArticle(articleBeans.get(pos).getId()), new NetworkObserver() {
                            @Override
                            public void onSuccess(ApiResult result) {
                                articleBeans.remove(pos);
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
            public void share(int pos) {

            }
        });
    }

    /**
     * 点赞 / 取消点赞：is_zan 1 means already liked, so the tap unlikes.
     */
    private void toZan(int pos) {
        ArticleBean bean = articleBeans.get(pos);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(bean.getId())).build();
        boolean liked = bean.getIs_zan() == 1;
        addObserver(liked ? iBaseApi.cancelZan(body) : iBaseApi.articleZan(body), new NetworkObserver(false) {
            @Override
            public void onSuccess(ApiResult result) {
                bean.setIs_zan(liked ? 0 : 1);
                bean.setZan_num(Math.max(0, bean.getZan_num() + (liked ? -1 : 1)));
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        articleBeans.clear();
        getArticle();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getArticle();
        refreshLayout.finishLoadMore();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
