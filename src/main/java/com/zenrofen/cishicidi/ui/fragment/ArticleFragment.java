/*
 * Shows a paged, pull-to-refresh list of articles: either the sorted feed (type 0) or keyword
 * search results with a row of matching users (type 1), chosen by the "type" argument that
 * newInstance stores. The shared page counter and the articleBeans list drive every load: page 1
 * clears the list before appending, later pages append, and a failed later page steps page back by
 * one. Adapter callbacks lead to form-encoded API calls, the like toggle behind a login check and
 * delete, report and shield behind a confirmation dialog. Their success handlers edit articleBeans
 * in place by position.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.ShareBean;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.adapter.HomeRvAdapter;
import com.zenrofen.cishicidi.ui.adapter.SearchAboutUserRvAdapter;
import com.zenrofen.cishicidi.ui.view.SharePopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class ArticleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_search_top)
    LinearLayout searchTopLl;
    @BindView(R.id.recycler_view_user)
    RecyclerView recyclerViewUser;
    @BindView(R.id.no_result)
    RelativeLayout noResult;
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;
    private int type;//0 全部数据  1 搜索数据
    private IBaseApi iBaseApi;
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private HomeRvAdapter homeRvAdapter;
    /**
     * Starts at 1; every fresh load resets it to 1, which makes the success handlers replace the
     * list rather than append to it.
     */
    private int page = 1;
    /**
     * Sent as the sort parameter of articleList; screen() replaces it and reloads from page 1.
     */
    private String sort = "smart";
    /**
     * Set by search() and reused by retry, pull-to-refresh, load-more and the user-row adapter, so
     * those calls repeat the last search.
     */
    private String keywords = "";
    /**
     * shareImg and shareText are parallel arrays joined by index in initShareBean, and those
     * indices are what onShareClick switches on (3, 4, 5), so reordering either array changes
     * which action a tap triggers.
     */
    private int[] shareImg = {R.mipmap.ic_share_wx, R.mipmap.ic_share_wx_friend, R.mipmap.ic_share_qq,
            R.mipmap.ic_share_copy_link, R.mipmap.ic_share_report, R.mipmap.ic_share_shield};
    private String[] shareText = {"微信好友", "朋友圈", "QQ好友", "复制链接", "举报", "屏蔽"};
    /**
     * Filled by initShareBean and handed to every SharePopWindow this fragment opens.
     */
    private List<ShareBean> shareBeans = new ArrayList<>();

    /**
     * @param type 0 为最新数据请求，可选择排序。1 为话题搜索，展示带key的数据
     */
    public static ArticleFragment newInstance(int type) {
        // Keeping type in the arguments Bundle lets it survive fragment recreation, and
        // onCreateView reads it back from there.
        Bundle args = new Bundle();
        args.putInt("type", type);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        ButterKnife.bind(this, view);
        // The API instance must exist before getList below issues the first request.
        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The adapter is set up before any load because every success handler calls
        // homeRvAdapter.notifyDataSetChanged().
        initAdapter();
        // Assumes creation through newInstance; otherwise getArguments() returns null.
        type = getArguments().getInt("type", 0);
        // Type 0 loads the feed at once with a loading indicator; type 1 only shows the search
        // header and waits for search() to supply keywords.
        if (type == 0) {
            getList(true);
        } else if (type == 1) {
            searchTopLl.setVisibility(View.VISIBLE);
        }
        initShareBean();
        return view;
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        if (type == 0) {
            getList(true);
        } else {
            search(keywords);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        // Same as a fresh first-page load but without the loading indicator.
        page = 1;
        getList(false);
    }

    /**
     * 申请话题成功
     */
    public void onApplyArticleSuccess() {
        page = 1;
        getList(true);
    }

    private void initShareBean() {
        // The loop is bounded by shareImg, so shareText needs at least as many entries.
        for (int i = 0; i < shareImg.length; i++) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(shareText[i]);
            shareBean.setImg(shareImg[i]);
            shareBeans.add(shareBean);
        }
    }

    /**
     * 带key搜索
     */
    public void search(String key) {
        // keywords is stored before the requests because both request methods read the field
        // rather than a parameter.
        this.keywords = key;
        page = 1;
        // Only type 1 shows the related-user row, so only type 1 queries users.
        if (type == 1) {
            getSearchUser();
        }
        getSearchArticle();
    }

    /**
     * 设网络异常
     */
    public void noInternet() {
        recyclerView.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
    }

    /**
     * 筛选
     */
    public void screen(String key) {
        page = 1;
        sort = key;
        getList(true);
    }

    private void getList(boolean needLoading) {
        // The second argument is fixed at 1 and the coordinates are sent as strings. Worked
        // example: with page 1 the list is cleared and refilled; with page 3 the results are
        // appended to what pages 1 and 2 loaded.
        addObserver(iBaseApi.articleList(sort, 1, String.valueOf(Constant.lat), String.valueOf(Constant.lng), page),
                new NetworkObserver<ApiResult<List<ArticleBean>>>(needLoading) {
                    @Override
                    public void onSuccess(ApiResult<List<ArticleBean>> result) {
                        noInternet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            articleBeans.clear();
                        }
                        articleBeans.addAll(result.getData());
                        homeRvAdapter.notifyDataSetChanged();
                        // The empty check runs after merging, so the no-result view appears only
                        // when no page has produced any article.
                        if (articleBeans.size() == 0) {
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            noResult.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more page is asked for again by the next load-more.
                        if (page > 1) page--;
                        // Any failure, including one on a later page, hides the list already shown
                        // and shows the no-internet view with its retry button.
                        recyclerView.setVisibility(View.GONE);
                        noInternet.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void getSearchArticle() {
        // Follows the same clear-or-append flow as getList, but queries by keywords and uses the
        // observer's no-argument constructor.
        addObserver(iBaseApi.searchArticle(keywords, page),
                new NetworkObserver<ApiResult<List<ArticleBean>>>() {
                    @Override
                    public void onSuccess(ApiResult<List<ArticleBean>> result) {
                        noInternet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            articleBeans.clear();
                        }
                        articleBeans.addAll(result.getData());
                        homeRvAdapter.notifyDataSetChanged();
                        if (articleBeans.size() == 0) {
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            noResult.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more page is asked for again by the next load-more.
                        if (page > 1) page--;
                        recyclerView.setVisibility(View.GONE);
                        noInternet.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void getSearchUser() {
        // Only success is handled here, using the same page value as the article search.
        addObserver(iBaseApi.searchUser(keywords, page), new NetworkObserver<ApiResult<List<UserBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<UserBean>> result) {
                setAboutUserAdapter(result.getData());
            }
        });
    }

    private void setAboutUserAdapter(List<UserBean> userBeans) {
        // At most five users are shown: eight results become the first five. subList returns a
        // view over the received list.
        if (userBeans.size() > 5) {
            userBeans = userBeans.subList(0, 5);
        }
        // A new layout manager and adapter are built on every search, replacing the previous row
        // completely.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewUser.setLayoutManager(linearLayoutManager);
        recyclerViewUser.setAdapter(new SearchAboutUserRvAdapter(getContext(),
                R.layout.item_rv_search_about_user, userBeans, keywords));
    }


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the articleBeans list itself, so in-place changes followed by
        // notifyDataSetChanged are what it displays.
        homeRvAdapter = new HomeRvAdapter(getContext(), R.layout.item_rv_home, articleBeans);
        recyclerView.setAdapter(homeRvAdapter);
        homeRvAdapter.setOnArticleListener(new HomeRvAdapter.OnArticleListener() {
            @Override
            public void zan(int pos) {
                // Liking needs a login; without one LoginActivity opens and no request is sent.
                // Is_zan equal to 1 means already liked, so the tap toggles it off.
                if (SPHelper.getInstance(getContext()).isLogin()) {
                    if (articleBeans.get(pos).getIs_zan() == 1) {
                        cancelZan(pos);
                    } else {
                        articleZan(pos);
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }

            @Override
            public void share(int pos) {
                showSharePopWindow(pos);
            }

            @Override
            public void delete(int pos) {
                // The numeric codes are matched in showTipsDialog's accept(): 3 deletes, 1
                // reports, 2 shields.
                showTipsDialog("删除话题？", 3, pos);
            }

            @Override
            public void report(int pos) {
                showTipsDialog("举报话题？", 1, pos);
            }

            @Override
            public void shield(int pos) {
                showTipsDialog("屏蔽话题？", 2, pos);
            }

            @Override
            public void simi(int pos) {
                // Setting a topic private needs no confirmation, unlike delete, report and shield.
                toPrivate(pos);
            }
        });
    }

    private void toDelete(int pos) {
        // pos is captured when the user taps, and the same index is removed when the server
        // confirms.
        addObserver(iBaseApi.delArticle(articleBeans.get(pos).getId()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                articleBeans.remove(pos);
                homeRvAdapter.notifyDataSetChanged();
            }
        });
    }

    private void toPrivate(int pos) {
        // Sends topic_id plus is_private=1 to the reportTopic endpoint; on success only a toast is
        // shown and the list is left unchanged.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId())).addFormDataPart("is_private", "1");
        addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("已设为私密");
            }
        });
    }

    private void toReport(int pos) {
        // Uses the same endpoint as toPrivate but without is_private; a successful report removes
        // the article from the list.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()));
        addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                articleBeans.remove(pos);
                homeRvAdapter.notifyDataSetChanged();
                showToast("举报成功");
            }
        });
    }

    private void showSharePopWindow(int pos) {
        // The link is the base share URL with the article id as topic_id query parameter, used by
        // both the popup and the copy-link action.
        String shareUrl = Constant.SHARE_URL + "?topic_id=" + articleBeans.get(pos).getId();
        // The window is dimmed while the popup is open, and the dismiss listener restores full
        // opacity.
        setAlpha(0.6f);
        SharePopWindow sharePopWindow = new SharePopWindow(getContext(), shareBeans, shareUrl, articleBeans.get(pos).getTitle());
        sharePopWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
        sharePopWindow.setOnShareListener(new SharePopWindow.OnShareListener() {
            @Override
            public void onShareClick(int pos1) {
                // pos1 is an index into shareBeans: 3 copies the link, 4 and 5 open the same
                // confirm dialogs as the adapter's report and shield for the outer pos. Indices 0
                // to 2 do nothing in this listener.
                switch (pos1) {
                    case 3:
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                        showToast("已复制到剪切板");
                        break;
                    case 4:
                        showTipsDialog("举报话题？", 1, pos);
                        break;
                    case 5:
                        showTipsDialog("屏蔽话题？", 2, pos);
                        break;
                }
            }
        });
    }

    /**
     * The type parameter shadows the fragment's type field, so accept() compares the action code,
     * not the list mode.
     */
    private void showTipsDialog(String msg, int type, int pos) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(getContext(), msg, "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                // Cancelling or dismissing the dialog sends nothing; only accept() leads to a
                // request.
                if (type == 1) {
                    toReport(pos);
                } else if (type == 2) {
                    toShield(pos);
                } else if (type == 3) {
                    toDelete(pos);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void toShield(int pos) {
        // Same form as toReport but sent to the shield endpoint; on success the article is
        // removed.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()));
        addObserver(iBaseApi.shield(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                articleBeans.remove(pos);
                homeRvAdapter.notifyDataSetChanged();
                showToast("屏蔽成功");
            }
        });
    }

    private void cancelZan(int pos) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()));
        // Passes false for the same constructor flag that getList fills from needLoading.
        addObserver(iBaseApi.cancelZan(builder.build()), new NetworkObserver(false) {
            @Override
            public void onSuccess(ApiResult result) {
                articleBeans.get(pos).setIs_zan(0);
                int zanNum = articleBeans.get(pos).getZan_num();
                // The count never drops below zero: 5 becomes 4, 0 stays 0.
                if (zanNum > 0) {
                    articleBeans.get(pos).setZan_num(zanNum - 1);
                }
            }
        });
    }

    private void articleZan(int pos) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()));
        addObserver(iBaseApi.articleZan(builder.build()), new NetworkObserver(false) {
            @Override
            public void onSuccess(ApiResult result) {
                articleBeans.get(pos).setIs_zan(1);
                int zanNum = articleBeans.get(pos).getZan_num();
                // A negative count is left as is; otherwise it goes up by one, e.g. 4 becomes 5.
                if (zanNum >= 0) {
                    articleBeans.get(pos).setZan_num(zanNum + 1);
                }
            }
        });
    }

    private void setAlpha(float alpha) {
        // Changes the whole activity window, not just this fragment; the popup's dismiss listener
        // calls this again with 1f.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1; type 1 reloads users and articles, while any other
        // non-zero type reloads articles only.
        page = 1;
        if (type == 0) {
            getList(false);
        } else if (type == 1) {
            getSearchUser();
            getSearchArticle();
        } else {
            getSearchArticle();
        }
        // The refresh animation ends as soon as the requests are issued, not when their responses
        // arrive.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the request; the onError handlers undo it, e.g. 2 goes to 3 and
        // falls back to 2 on failure.
        page++;
        if (type == 0) {
            getList(false);
        } else {
            getSearchArticle();
        }
        // As with refresh, loading ends right after the request is sent, without waiting for the
        // response.
        refreshLayout.finishLoadMore();
    }
}
