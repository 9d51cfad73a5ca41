/*
 * Shows the user's footprint list: articles fetched page by page for the stored latitude and
 * longitude. It supports loading more, liking and unliking, deleting an entry, and a share popup
 * with copy-link, report and shield actions. Pull-to-refresh is turned off, so rows come from the
 * first load, retries and load-more. Each successful page is appended to `articleBeans`, which the
 * adapter renders. `isLoadMore` and `finishTv` together decide when the end of the list has been
 * reached and load-more is turned off. Destructive actions go through `showTipsDialog`, which
 * sends the request chosen by a type code once the user confirms.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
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
import com.zenrofen.cishicidi.network.bean.ShareBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.MyFootRvAdapter;
import com.zenrofen.cishicidi.ui.view.SharePopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 我的足迹
 */
public class MyFootActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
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
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private MyFootRvAdapter adapter;
    /**
     * Set by `onLoadMore` and cleared by the next successful answer, which uses it to tell whether
     * an empty page means the end of the list.
     */
    private boolean isLoadMore;
    private int page = 1;
    /**
     * Pairs with `shareText` by index. `initShareBean` loops over this array's length, so
     * `shareText` must be at least as long.
     */
    private int[] shareImg = new int[]{R.mipmap.ic_share_wx, R.mipmap.ic_share_wx_friend,
            R.mipmap.ic_share_qq, R.mipmap.ic_share_copy_link, R.mipmap.ic_share_report,
            R.mipmap.ic_share_shield
    };
    private String[] shareText = new String[]{"微信好友", "朋友圈", "QQ好友", "复制链接", "举报", "屏蔽"};
    /**
     * Filled once in `onCreate` and passed to every share popup.
     */
    private List<ShareBean> shareBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The refresh gesture is disabled, so `onRefresh` does not run from a pull.
        refreshLayout.setEnableRefresh(false);
        initShareBean();
        initAdapter();
        getList();
    }

    @OnClick(R.id.no_internet)
    public void noInternet() {
        // Retry from the no-connection view restarts at page 1 with an emptied list.
        page = 1;
        articleBeans.clear();
        getList();
    }

    private void initShareBean() {
        for (int i = 0; i < shareImg.length; i++) {
            ShareBean bean = new ShareBean();
            bean.setTitle(shareText[i]);
            bean.setImg(shareImg[i]);
            shareBeans.add(bean);
        }
    }

    private void getList() {
        NetworkObserver<ApiResult<List<ArticleBean>>> observer = new NetworkObserver<ApiResult<List<ArticleBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<ArticleBean>> result) {
                // The page's rows are appended to the list the adapter shows.
                articleBeans.addAll(result.getData());
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                // An empty list after appending means no footprints at all: the no-result view is
                // shown and load-more is turned off.
                if (articleBeans.size() == 0) {
                    noResult.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    noResult.setVisibility(View.GONE);
                }
                // Only after a load-more does an empty page mean the end. Example: page 3 returns
                // 0 rows, so `finishTv` is shown and load-more is turned off.
                if (isLoadMore) {
                    isLoadMore = false;
                    if (result.getData().size() == 0) {
                        finishTv.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(false);
                    } else {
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
        };
        // The location strings in `Constant` are parsed with `Double.valueOf`, which throws if
        // they are null or not numeric.
        addObserver(iBaseApi.myFootList(Double.valueOf(Constant.lat), Double.valueOf(Constant.lng), page), observer);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFootRvAdapter(this, R.layout.item_rv_my_foot, articleBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnFootListener(new MyFootRvAdapter.OnFootListener() {
            @Override
            public void zan(int position) {
                // `is_zan` equal to 1 means already liked, so a tap unlikes; any other value
                // likes.
                if (articleBeans.get(position).getIs_zan() == 1) {
                    cancelZan(position);
                } else {
                    articleZan(position);
                }
            }

            @Override
            public void delete(int position) {
                // Type 3 in `showTipsDialog` leads to `toDelFoot`.
                showTipsDialog("删除足迹？",3, position);
            }
        });
    }

    /**
     * 设为私密
     */
    private void toPrivate(int position) {
        // Sends the topic id with `is_private` set to "1" through the same `reportTopic` call that
        // `toReport` uses.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(position).getTopic_id()))
                .addFormDataPart("is_private", "1");
        addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("已设为私密");
            }
        });
    }

    private void showSharePopWindow(int position) {
        // The shared link is `Constant.SHARE_URL` with the topic id as a query parameter, and it
        // is also what gets copied.
        String shareUrl = Constant.SHARE_URL + "?topic_id=" + articleBeans.get(position).getTopic_id();
        // Dims this window while the popup is open; the dismiss listener restores full opacity.
        setAlpha(0.6f);
        SharePopWindow sharePopWindow = new SharePopWindow(this, shareBeans, shareUrl,
                articleBeans.get(position).getTitle());
        sharePopWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
        sharePopWindow.setOnShareListener(new SharePopWindow.OnShareListener() {
            @Override
            public void onShareClick(int shareType) {
                // Only share types 3, 4 and 5 are handled here; any other type does nothing in
                // this listener.
                switch (shareType) {
                    case 3:
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData cd = ClipData.newPlainText("Label", shareUrl);
                        cm.setPrimaryClip(cd);
                        showToast("已复制到剪切板");
                        break;
                    case 4:
                        showTipsDialog("举报话题？",1, position);
                        break;
                    case 5:
                        showTipsDialog("屏蔽话题？",2, position);
                        break;
                }
            }
        });
    }

    /**
     * @param type 1：舉報，2：屏蔽,3删除
     */
    private void showTipsDialog(String content,int type, int position) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, content, "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                if (type == 1) {
                    toReport(position);
                } else if (type == 2) {
                    toShield(position);
                } else if (type == 3){
                    toDelFoot(position);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void toDelFoot(int position) {
        // The row object is taken before the request, so removal on success finds it by object
        // even if positions have shifted.
        final ArticleBean bean = articleBeans.get(position);
        addObserver(iBaseApi.delMyFoot(bean.getId()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("删除成功");
                // Removes the row tapped, wherever a change meanwhile has put it.
                articleBeans.remove(bean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 举报
     */
    private void toReport(int position) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(position).getTopic_id()));
        addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("举报成功");
            }
        });
    }

    /**
     * 屏蔽
     */
    private void toShield(int position) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(position).getTopic_id()));
        addObserver(iBaseApi.shield(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("屏蔽成功");
            }
        });
    }

    /**
     * 取消赞
     */
    private void cancelZan(int pos) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getTopic_id()));
        addObserver(iBaseApi.cancelZan(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                // Unliking sets `is_zan` to 0 and lowers the count without going below 0. Example:
                // 1 becomes 0, and 0 stays 0.
                articleBeans.get(pos).setIs_zan(0);
                int zanNum = articleBeans.get(pos).getZan_num();
                if (zanNum > 0) {
                    articleBeans.get(pos).setZan_num(--zanNum);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点赞
     */
    private void articleZan(int pos) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getTopic_id()));
        addObserver(iBaseApi.articleZan(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                // Liking sets `is_zan` to 1 and raises a count that is 0 or more. Example: 0
                // becomes 1, while a negative count is left as it is.
                articleBeans.get(pos).setIs_zan(1);
                int zanNum = articleBeans.get(pos).getZan_num();
                if (zanNum >= 0) {
                    articleBeans.get(pos).setZan_num(++zanNum);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }

    /**
     * Sets the whole window's alpha. `showSharePopWindow` passes 0.6 to dim it and 1.0 to restore
     * it.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        articleBeans.clear();
        getList();
        // Turns load-more back on, because an earlier empty page may have turned it off.
        refreshlayout.setEnableLoadMore(true);
        refreshlayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is raised and `isLoadMore` is set even when no request follows.
        page++;
        isLoadMore = true;
        // While the end-of-list text is visible, no request is sent.
        if (finishTv.getVisibility() != View.VISIBLE) {
            getList();
        }
        refreshlayout.finishLoadMore();
    }

}
