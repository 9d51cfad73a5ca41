/*
 * Shows one user's topics in a pull-to-refresh list. The user id comes from extra "id", and each
 * page from userArticle is appended to articleBeans. UserRvAdapter renders that same list, so
 * every change to it is followed by notifyDataSetChanged. Item callbacks toggle likes, open a
 * share sheet, or ask in a yes/no dialog whether to report or shield a topic, which is removed on
 * success. Refresh restarts at page 1 on a cleared list; load-more fetches the next page and
 * appends.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;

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
import com.zenrofen.cishicidi.ui.adapter.UserRvAdapter;
import com.zenrofen.cishicidi.ui.view.SharePopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * TA的话题：the topics of the user of extra "id", page by page, with likes, share, report and shield.
 */
public class TopicActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Owned here and shared by reference with the adapter; requests and dialogs change it in
     * place.
     */
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private UserRvAdapter adapter;
    private IBaseApi iBaseApi;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int id;
    /**
     * Starts at 1; onRefresh resets it and onLoadMore advances it before fetching.
     */
    private int page = 1;
    /**
     * Parallel to shareText: entry i of both arrays makes sheet item i. The share listener relies
     * on copy link, report and shield sitting at indices 3, 4 and 5.
     */
    private int[] shareImg = {R.mipmap.ic_share_wx, R.mipmap.ic_share_wx_friend, R.mipmap.ic_share_qq,
            R.mipmap.ic_share_copy_link, R.mipmap.ic_share_report, R.mipmap.ic_share_shield};
    private String[] shareText = {"微信好友", "朋友圈", "QQ好友", "复制链接", "举报", "屏蔽"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        id = getIntent().getIntExtra("id", 0);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The adapter must exist before the first load, because that load's result calls
        // notifyDataSetChanged on it.
        initAdapter();
        getArticle();
    }

    private void getArticle() {
        // Fetches the current page for this user, passing the location stored in Constant.
        addObserver(iBaseApi.userArticle(id, 1, Double.valueOf(Constant.lat), Double.valueOf(Constant.lng), page),
                new NetworkObserver<ApiResult<List<ArticleBean>>>() {
                    @Override
                    public void onSuccess(ApiResult<List<ArticleBean>> result) {
                        // Appends rather than replaces; a refresh empties the list before page 1
                        // is fetched again.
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
                // Report and shield chosen from the item go straight to the dialog, as type 1 and
                // type 2.
                showTipsDialog("举报话题？", 1, pos);
            }

            @Override
            public void shield(int pos) {
                showTipsDialog("屏蔽话题？", 2, pos);
            }

            @Override
            public void simi(int pos) {

            }

            @Override
            public void delete(int pos) {

            }

            @Override
            public void share(int pos) {
                showSharePopWindow(pos);
            }
        });
    }

    /**
     * Menu of another user's topic, as on the home feed: the share sheet; index 3 copies the link, 4 reports and
     * 5 shields.
     */
    private void showSharePopWindow(int pos) {
        // Example: a topic with id 42 gets Constant.SHARE_URL followed by "?topic_id=42".
        String shareUrl = Constant.SHARE_URL + "?topic_id=" + articleBeans.get(pos).getId();
        List<ShareBean> shareBeans = new ArrayList<>();
        for (int i = 0; i < shareImg.length; i++) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(shareText[i]);
            shareBean.setImg(shareImg[i]);
            shareBeans.add(shareBean);
        }
        SharePopWindow sharePopWindow = new SharePopWindow(this, shareBeans, shareUrl, articleBeans.get(pos).getTitle());
        sharePopWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
        sharePopWindow.setOnShareListener(new SharePopWindow.OnShareListener() {
            @Override
            public void onShareClick(int pos1) {
                // pos1 is the sheet index; pos is the topic's list position, captured for later
                // use.
                if (pos1 == 3) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                    showToast("已复制到剪切板");
                } else {
                    // pos1 - 3 maps the sheet index to the dialog type: 4 gives 1 (report) and 5
                    // gives 2 (shield).
                    showTipsDialog(pos1 == 4 ? "举报话题？" : "屏蔽话题？", pos1 - 3, pos);
                }
            }
        });
    }

    /**
     * @param type 1 举报，2 屏蔽；the topic leaves the list once the server takes it.
     */
    private void showTipsDialog(String msg, int type, int pos) {
        TipsDialog dialog = new TipsDialog();
        dialog.create(this, msg, "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                // The topic id is read when the user accepts, from whatever entry sits at pos at
                // that moment.
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId())).build();
                // type 1 calls reportTopic; any other value calls shield.
                addObserver(type == 1 ? iBaseApi.reportTopic(body) : iBaseApi.shield(body), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Removes the entry by the position captured when the dialog opened, then
                        // rebinds the whole list.
                        articleBeans.remove(pos);
                        adapter.notifyDataSetChanged();
                        showToast(type == 1 ? "举报成功" : "屏蔽成功");
                    }
                });
            }

            @Override
            public void cancel() {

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
        // Decided before the request and captured, so onSuccess applies the same direction that
        // was sent.
        boolean liked = bean.getIs_zan() == 1;
        addObserver(liked ? iBaseApi.cancelZan(body) : iBaseApi.articleZan(body), new NetworkObserver(false) {
            @Override
            public void onSuccess(ApiResult result) {
                // Local state changes only after the server accepts the toggle.
                bean.setIs_zan(liked ? 0 : 1);
                // Clamped at zero: a liked topic with a count of 0 stays at 0 instead of -1, and
                // an unliked topic with 5 becomes 6.
                bean.setZan_num(Math.max(0, bean.getZan_num() + (liked ? -1 : 1)));
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // The page reset and the clear come before the fetch, so the first page lands in an empty
        // list.
        articleBeans.clear();
        getArticle();
        // Called right away, so the indicator closes before the request returns.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before fetching; the new page's items are appended at the end.
        page++;
        getArticle();
        refreshLayout.finishLoadMore();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
