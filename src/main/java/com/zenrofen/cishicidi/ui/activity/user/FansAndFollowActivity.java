/*
 * Shows a paged, searchable list of users in one of two modes chosen by the "type" intent extra: 1
 * lists the accounts the user follows, and any other value lists fans. Editing the search box,
 * pulling to refresh and tapping the no-internet view all set page to 1, clear userBeans and call
 * getData. getData bumps firstPageLoads and then hands off to getFollow or getFans; load-more only
 * increments page. Both fetchers append the reply to userBeans, the same list the adapter was
 * built on, so notifyDataSetChanged redraws it. Follow-button taps go to addFollow, or to
 * cancelFollow, which asks for confirmation first and then patches the shared list in place.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.zenrofen.cishicidi.network.bean.FansFollowBean;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.FansFollowRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 类描述：我的关注/粉丝
 */
public class FansAndFollowActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_search)
    EditText searchEdit;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_num)
    TextView numTv;
    /**
     * Shared with FansFollowRvAdapter, which receives this exact list in initAdapter. The list is
     * only mutated in place, never reassigned, so the adapter always sees current contents.
     */
    private List<UserBean> userBeans = new ArrayList<>();
    private FansFollowRvAdapter adapter;
    private IBaseApi iBaseApi;

    /**
     * Sent with every list request; it stays empty until the search box changes.
     */
    private String keywords = "";
    /**
     * One-based page index. onLoadMore raises it, and each reset path sets it back to 1 before
     * clearing the list.
     */
    private int page = 1;
    private int type; //0 粉丝  1关注
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;
    /**
     * Follow total shown in follow mode. Each follow-list reply sets it from the server total, and
     * each successful unfollow lowers it by one, never below 0.
     */
    private int followNum;
    /**
     * Counts first-page loads. A reply to an earlier one is dropped, because the list it would
     * append to has been cleared since (new keyword, refresh or retry).
     */
    private int firstPageLoads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_follow);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        iBaseApi = initApi(IBaseApi.class);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // A missing extra defaults to 0, which selects the fans list.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleTv.setText("我的关注");
            // Pull-to-refresh is off in follow mode, so only the no-internet retry and the search
            // box can restart that list from page 1.
            refreshLayout.setEnableRefresh(false);
        } else {
            titleTv.setText("我的粉丝");
        }
        initAdapter();
        // The first load passes true as isShow to NetworkObserver, while loads triggered by search
        // pass false.
        getData(true);
        initSearch();
    }

    /**
     * Retry from the error view: the same reset as a refresh, followed by a fresh first-page load.
     */
    @OnClick(R.id.no_internet)
    public void noInternet() {
        page = 1;
        userBeans.clear();
        adapter.notifyDataSetChanged();
        getData(true);
    }

    private void initSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keywords = s.toString();
                page = 1;
                userBeans.clear();
                adapter.notifyDataSetChanged();
                getData(false);
            }
        });
    }


    /**
     * Only page-1 requests advance firstPageLoads. Load-more requests keep the current value, so
     * their replies pass the check unless a reset happens before they arrive. Example: after two
     * first-page loads the counter is 2; typing a letter makes it 3, so a reply captured with 2
     * returns early.
     */
    private void getData(boolean isShow) {
        if (page == 1) {
            firstPageLoads++;
        }
        if (type == 1) {
            getFollow(isShow);
        } else {
            getFans(isShow);
        }
    }

    @OnClick(R.id.rl_back)
    void back() {
        this.finish();
    }

    private void getFollow(boolean isShow) {
        // Captured when the request is made and compared in onSuccess, so a reply from a
        // superseded first-page load is ignored.
        final int load = firstPageLoads;
        addObserver(iBaseApi.followList(keywords, page, 0), new NetworkObserver<ApiResult<FansFollowBean>>(isShow) {
            @Override
            public void onSuccess(ApiResult<FansFollowBean> result) {
                if (load != firstPageLoads) {
                    return;
                }
                noInternet.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Appends rather than replaces, which is how page 2 and later pages extend the
                // list; every reset clears the list beforehand.
                userBeans.addAll(result.getData().getData());
                adapter.notifyDataSetChanged();
                followNum = result.getData().getTotal_num();
                numTv.setText("关注总数：" + followNum);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure hides the list behind the retry view, even when only a load-more
                // page failed.
                noInternet.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }


    private void getFans(boolean isShow) {
        final int load = firstPageLoads;
        addObserver(iBaseApi.myFans(keywords, page, 0), new NetworkObserver<ApiResult<FansFollowBean>>(isShow) {
            @Override
            public void onSuccess(ApiResult<FansFollowBean> result) {
                // Same staleness check as getFollow. Fans mode shows the total but keeps no
                // counter, because unfollowing here only changes both_status.
                if (load != firstPageLoads) {
                    return;
                }
                noInternet.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userBeans.addAll(result.getData().getData());
                adapter.notifyDataSetChanged();
                numTv.setText("粉丝总数：" + result.getData().getTotal_num());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                noInternet.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansFollowRvAdapter(this, R.layout.item_rv_fans_follow, userBeans, type);
        recyclerView.setAdapter(adapter);
        adapter.setOnFollowListener(new FansFollowRvAdapter.OnFollowListener() {
            @Override
            public void follow(int position) {
                if (type == 1) {
                    cancelFollow(position, userBeans.get(position).getFocus_user_id());
                } else {
                    if (userBeans.get(position).getBoth_status() == 1) {
                        cancelFollow(position, userBeans.get(position).getUser_id());
                    } else {
                        addFollow(position);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(FansAndFollowActivity.this, UserInfoActivity.class);
                // Followed rows identify the other user by focus_user_id and fan rows by user_id,
                // matching the ids used for following and unfollowing.
                if (type == 1) {
                    intent.putExtra("id", userBeans.get(position).getFocus_user_id());
                } else {
                    intent.putExtra("id", userBeans.get(position).getUser_id());
                }
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //    关注
    private void addFollow(int pos) {
        // Posts the fan's user_id as focus_user_id in a multipart form. On success the row is set
        // to both_status 1, so the next tap on it offers unfollow.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("focus_user_id", String.valueOf(userBeans.get(pos).getUser_id()));
        addObserver(iBaseApi.addFollow(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                userBeans.get(pos).setBoth_status(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //    取消关注
    private void cancelFollow(int pos, int id) {

        // The request is sent only from the dialog's accept callback; cancel does nothing.
        TipsDialog tipsDialog;
        tipsDialog = new TipsDialog();
        tipsDialog.create(this, "取消关注？", "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                addObserver(iBaseApi.cancelFollow(id), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // In follow mode the row leaves the list and the displayed total drops by
                        // one, for example from 5 to 4. In fans mode the fan stays and is only
                        // marked as not followed back.
                        if (type == 1) {
                            userBeans.remove(pos);
                            adapter.notifyDataSetChanged();
                            if (followNum > 0) {
                                followNum--;
                                numTv.setText("关注总数：" + followNum);
                            }
                        } else {
                            userBeans.get(pos).setBoth_status(0);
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        userBeans.clear();
        adapter.notifyDataSetChanged();
        getData(true);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getData(true);
        refreshLayout.finishLoadMore();
    }
}
