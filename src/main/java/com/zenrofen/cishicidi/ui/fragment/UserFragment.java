/*
 * Runs the logged-in user's profile tab: a header with name, avatar, counts, gender, constellation
 * and age, above a paged list of that user's articles with pull-to-refresh and load-more. The
 * shared state is page, articleBeans and user_id. Each reset path sets page to 1 and clears
 * articleBeans before getArticle appends the next page, and the adapter is built once over that
 * same list instance, so notifyDataSetChanged is enough to show changes. The header reloads in
 * onResume, while the list loads in onCreateView, on each show, on refresh and on retry. Row
 * actions from the adapter send API requests by position in articleBeans, and the profile buttons
 * open LoginActivity instead of their target when nobody is logged in.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.zenrofen.cishicidi.ui.activity.user.FansAndFollowActivity;
import com.zenrofen.cishicidi.ui.activity.user.SettingActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.UserRvAdapter;
import com.zenrofen.cishicidi.ui.view.SharePopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Acts as its own refresh and load-more listener, and onCreateView registers it for both.
 */
public class UserFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_user_name)
    TextView userNameTv;
    @BindView(R.id.tv_num_follow)
    TextView followNumTv;
    @BindView(R.id.tv_num_fans)
    TextView fansNumTv;
    @BindView(R.id.tv_num_topic)
    TextView topicNumTv;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.tv_constellation)
    TextView constellationTv;
    @BindView(R.id.tv_age)
    TextView ageTv;
    @BindView(R.id.iv_sex)
    ImageView sexIv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    RelativeLayout noResult;
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;
    @BindView(R.id.tv_finish)
    TextView finishTv;
    /**
     * 1-based page number sent to userArticle. It is reset to 1 together with clearing the list
     * and is raised by one on each load-more.
     */
    private int page = 1;
    /**
     * Backing list of the adapter, cleared and appended in place but never replaced, so the
     * adapter keeps rendering this same instance.
     */
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private UserRvAdapter adapter;
    /**
     * Marks that the next successful getArticle answers a load-more. onSuccess clears it and uses
     * that page's size to decide the end-of-list state.
     */
    private boolean isLoadMore;
    private IBaseApi iBaseApi;
    /**
     * Set in onCreateView and onResume, and only when logged in; it stays 0 otherwise.
     */
    private int user_id;

    /**
     * Parallel to shareText by index, so item i pairs icon shareImg[i] with label shareText[i].
     * initShareBean loops over shareImg's length, so the two arrays must stay the same length.
     */
    private int[] shareImg = {R.mipmap.ic_share_wx, R.mipmap.ic_share_wx_friend, R.mipmap.ic_share_qq};
    private String[] shareText = {"微信好友", "朋友圈", "QQ好友"};
    /**
     * Filled by initShareBean and passed to every SharePopWindow opened by shareApp.
     */
    private List<ShareBean> shareBeans = new ArrayList<>();

    /**
     * The argument Bundle is empty, and nothing reads arguments back in this class.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();

        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding has to come first, because refreshLayout and recyclerView are null until
        // ButterKnife fills them for the listener and adapter setup below.
        ButterKnife.bind(this, view);
        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initAdapter();
        // user_id must be set before getArticle, because the request sends it as the user to list.
        if (SPHelper.getInstance(getContext()).isLogin()) {
            user_id = SPHelper.getInstance(getContext()).getLogin().getUser_info().getId();
            getArticle(true);
        }
        initShareBean();
        return view;
    }

    /**
     * A tap on the error panel reloads page 1 with the loading flag off, while retry() does the
     * same reset with it on.
     */
    @OnClick(R.id.no_internet)
    public void noInternet() {
        page = 1;
        articleBeans.clear();
        getArticle(false);
    }

    /**
     * Runs on both hide and show. Each show of a logged-in user's tab restarts the list from page 1
     * without the loading indicator.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && SPHelper.getInstance(getContext()).isLogin()) {
            page = 1;
            articleBeans.clear();
            getArticle(false);
        }
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        page = 1;
        articleBeans.clear();
        getArticle(true);
    }

    /**
     * Creates one ShareBean per share target in array order, so the popup lists them in the order
     * of shareImg and shareText.
     */
    private void initShareBean() {
        for (int i = 0; i < shareImg.length; i++) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(shareText[i]);
            shareBean.setImg(shareImg[i]);
            shareBeans.add(shareBean);
        }
    }

    /**
     * Requests one page of articles for user_id and page. It sends Constant.lat and Constant.lng
     * through Double.valueOf, and its second argument is always 1. The results are appended to
     * articleBeans, so a caller that wants a fresh list must reset page and clear the list first.
     */
    private void getArticle(boolean loading) {
        addObserver(iBaseApi.userArticle(user_id, 1, Double.valueOf(Constant.lat), Double.valueOf(Constant.lng), page),
                new NetworkObserver<ApiResult<List<ArticleBean>>>(loading) {
                    @Override
                    public void onSuccess(ApiResult<List<ArticleBean>> result) {
                        // Any success brings the list back and hides the error panel that an
                        // earlier onError may have shown.
                        recyclerView.setVisibility(View.VISIBLE);
                        noInternet.setVisibility(View.GONE);
                        articleBeans.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        // Emptiness is judged on the whole list rather than this page. With
                        // nothing loaded at all, the no-result panel shows and load-more is
                        // switched off until onRefresh turns it on again.
                        if (articleBeans.size() == 0) {
                            noResult.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            noResult.setVisibility(View.GONE);
                        }
                        // Only a load-more answer sets the end-of-list state. For example, if page
                        // 3 returns 0 items, finishTv shows and load-more is disabled. If it
                        // returns 5 items, finishTv hides and load-more stays on.
                        if (isLoadMore) {
                            isLoadMore = false;
                            if (result.getData().size() == 0) {
                                finishTv.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                finishTv.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error panel takes the list's place, articles already in articleBeans
                        // are kept, and tapping the panel reloads from page 1.
                        noInternet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The profile header reloads each time the fragment resumes, but only when logged in, for
        // the user logged in now.
        if (SPHelper.getInstance(getContext()).isLogin()) {
            user_id = SPHelper.getInstance(getContext()).getLogin().getUser_info().getId();
            getUserInfo();
        }
    }


    /**
     * Loads the header for user_id with the loading flag off. No onError is overridden here, so
     * failures go to NetworkObserver's default handling and the header keeps its old values.
     */
    private void getUserInfo() {
        addObserver(iBaseApi.userInfo(user_id),
                new NetworkObserver<ApiResult<UserBean>>(false) {
                    @Override
                    public void onSuccess(ApiResult<UserBean> result) {
                        initUserInfo(result.getData());
                    }
                });
    }

    /**
     * Fills the header from one UserBean. The counts are turned into strings with + "" because
     * setText with a bare int would be taken as a string resource id.
     */
    private void initUserInfo(UserBean userInfo) {
        userNameTv.setText(userInfo.getNickname());
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_user_default)
                .placeholder(R.mipmap.ic_user_default);
        // Glide shows the default avatar while the image loads and keeps it if the load fails.
        Glide.with(getContext()).load(userInfo.getAvatar()).apply(options).into(headIv);
        followNumTv.setText(userInfo.getFollow_num() + "");
        fansNumTv.setText(userInfo.getFans_num() + "");
        topicNumTv.setText(userInfo.getTopic_num() + "");
        // A gender of 1 sets the icon's selected state, and any other value clears it.
        if (userInfo.getGender() == 1) {
            sexIv.setSelected(true);
        } else {
            sexIv.setSelected(false);
        }
        constellationTv.setText(userInfo.getConstellation());
        ageTv.setText(userInfo.getAge() + "岁");
    }


    /**
     * Builds the list once per view over articleBeans. Every pos handed to the callbacks below is
     * an index into that list.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserRvAdapter(getContext(), com.zenrofen.cishicidi.R.layout.item_rv_user, articleBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnArticleListener(new UserRvAdapter.OnArticleListener() {

            @Override
            public void report(int pos) {

            }

            @Override
            public void share(int pos) {

            }

            @Override
            public void shield(int pos) {

            }

            // Toggles by the row's current is_zan: 1 means liked, so the tap removes the like, and
            // any other value adds one.
            @Override
            public void zan(int pos) {
                if (articleBeans.get(pos).getIs_zan() == 1) {
                    cancelZan(pos);
                } else {
                    articleZan(pos);
                }
            }

            @Override
            public void delete(int pos) {
                showTipsDialog(pos);
            }

            @Override
            public void simi(int pos) {
                toPrivate(pos);
            }
        });
    }

    /**
     * 设为私密
     */
    private void toPrivate(int pos) {
        // Posts topic_id with is_private set to 1 as a multipart form to reportTopic. On success
        // only a toast is shown, and the local article entry is left unchanged.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()))
                .addFormDataPart("is_private", "1");//1私密
        addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        showToast("已设为私密");
                    }
                }
        );
    }


    /**
     * Deletion waits for the dialog's accept(), which sends delArticle for the article at pos. On
     * success that row is removed from articleBeans and the list is redrawn.
     */
    private void showTipsDialog(int pos) {
        TipsDialog dialog = new TipsDialog();
        dialog.create(getContext(), "删除话题？", "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                addObserver(iBaseApi.delArticle(articleBeans.get(pos).getId()),
                        new NetworkObserver() {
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


    /**
     * 取消点赞
     */
    private void cancelZan(int pos) {
        // On success clears is_zan and lowers zan_num by one but never below 0, so a count of 5
        // becomes 4 and a count of 0 stays 0.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()));
        addObserver(iBaseApi.cancelZan(builder.build()),
                new NetworkObserver(false) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        articleBeans.get(pos).setIs_zan(0);
                        int zanNum = articleBeans.get(pos).getZan_num();
                        if (zanNum > 0) {
                            articleBeans.get(pos).setZan_num(--zanNum);
                        }
                    }
                });
    }

    /**
     * 点赞文章
     */
    private void articleZan(int pos) {
        // On success marks the article liked and raises zan_num by one when it is 0 or more, so 4
        // becomes 5, while a negative count is left as is.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_id", String.valueOf(articleBeans.get(pos).getId()));
        addObserver(iBaseApi.articleZan(builder.build()),
                new NetworkObserver(false) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        articleBeans.get(pos).setIs_zan(1);
                        int zanNum = articleBeans.get(pos).getZan_num();
                        if (zanNum >= 0) {
                            articleBeans.get(pos).setZan_num(zanNum + 1);
                        }
                    }
                });
    }


    /**
     * Settings needs a login, so a logged-out tap opens LoginActivity instead. follow, fans,
     * userInfo and head below use the same check.
     */
    @OnClick(R.id.rl_setting)
    void setting() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            startActivity(new Intent(getContext(), SettingActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.ll_follow)
    void follow() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            Intent follow = new Intent(getContext(), FansAndFollowActivity.class);
            // FansAndFollowActivity receives type 1 from here and 2 from fans(), which tells it
            // which of the two entries was tapped.
            follow.putExtra("type", 1);
            startActivity(follow);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.ll_fans)
    void fans() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            Intent fans = new Intent(getContext(), FansAndFollowActivity.class);
            fans.putExtra("type", 2);
            startActivity(fans);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.tv_user_info)
    void userInfo() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            Intent userInfo = new Intent(getContext(), UserInfoActivity.class);
            // user_id is the id read from the saved login in onCreateView or onResume.
            userInfo.putExtra("id", user_id);
            startActivity(userInfo);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Dims the host window to alpha 0.6 while the share popup is open and restores 1 when it is
     * dismissed. The popup shows at the bottom of the window, and refreshLayout supplies the
     * window it attaches to.
     */
    @OnClick(R.id.rl_share)
    public void shareApp() {

        setAlpha(0.6f);
        SharePopWindow popWindow = new SharePopWindow(getContext(), shareBeans,
                "https://www.share.example/", "此地此时，不再孤单");
        popWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, so the fragment must be attached for
     * getActivity() to be non-null. FLAG_DIM_BEHIND is added on every call, including the restore
     * to 1.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    @OnClick(R.id.iv_head)
    void head() {
        if (SPHelper.getInstance(getContext()).isLogin()) {
            Intent userInfo = new Intent(getContext(), UserInfoActivity.class);
            userInfo.putExtra("id", user_id);
            startActivity(userInfo);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }


    /**
     * Pull-to-refresh restarts from page 1, turns load-more back on and hides the end text before
     * reloading. finishRefresh runs at once, so the animation ends without waiting for the
     * request.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        articleBeans.clear();
        refreshLayout.setEnableLoadMore(true);
        finishTv.setVisibility(View.GONE);
        if (SPHelper.getInstance(getContext()).isLogin()) {
            getArticle(false);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * page is raised first so that getArticle asks for the next page. While finishTv is visible no
     * request is sent, and finishLoadMore runs right away in every case.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        isLoadMore = true;
        if (finishTv.getVisibility() == View.VISIBLE) {
            //已经加载完了
        } else {
            if (SPHelper.getInstance(getContext()).isLogin()) {
                getArticle(false);
            }
        }
        refreshLayout.finishLoadMore();
    }
}
