/*
 * Shows a swipeable deck of user cards loaded page by page from the find endpoint, filtered by age
 * range, gender, sort order and the location held in Constant. getData appends each page to
 * userBeans, which the adapter and the swipe callback share. Page 1 builds the adapter and card
 * layout, and later pages only redraw it. Emptying the deck raises page and fetches more, and
 * after each load and each swipe the top card's id is sent to the exposure endpoint. The filter
 * popup restarts at page 1, and a distance sort first goes through a location-permission check
 * that holds the chosen ages in pendingMinAge and pendingMaxAge.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.view.FindPopWindow;
import com.zenrofen.cishicidi.ui.view.NoFindDialog;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zenrofen.cishicidi.utils.cardswipelayout.CardItemTouchHelperCallback;
import com.zenrofen.cishicidi.utils.cardswipelayout.CardLayoutManager;
import com.zenrofen.cishicidi.utils.cardswipelayout.OnSwipeListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class FindFragment extends BaseFragment {
    protected static final String TAG = FindFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_screen)
    TextView screenTv;
    @BindView(R.id.tv_null)
    TextView nullTv;
    @BindView(R.id.no_result)
    RelativeLayout noResult;

    /**
     * Built anew by initView on every page-1 load, so a filter change replaces it rather than
     * reusing it.
     */
    private MyAdapter adapter;
    private IBaseApi iBaseApi;
    /**
     * Deck contents, shared by reference with the adapter and CardItemTouchHelperCallback; cleared
     * before each page-1 load and appended to by later pages.
     */
    private List<UserBean> userBeans = new ArrayList<>();
    private boolean isTurn;
    /**
     * Filter values sent with every find call; the popup opens with them, so it shows the filter
     * in force. Ages default to 16-50.
     */
    private int minAge = 16;
    private int maxAge = 50;
    /**
     * Gender sent to find; stays 1 when logged out and is switched in onCreateView for a logged-in
     * user.
     */
    private int gender = 1;
    /**
     * Either "smart" or "distance"; the label code tests only for "smart", so any other value is
     * labelled as distance first.
     */
    private String sort = "smart";
    /**
     * Page number starting at 1; page 1 decides whether getData rebuilds the deck or appends to
     * it. limit is the page size.
     */
    private int page = 1;
    private int limit = 20;
    /**
     * Ages chosen together with a distance sort, held while the permission request is open and
     * handed back to initPermission from onRequestPermissionsResult.
     */
    private int pendingMinAge;
    private int pendingMaxAge;

    /**
     * Both location permissions are checked and requested together.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Scratch list refilled by each initPermission call with the permissions not yet granted; only
     * its size is used.
     */
    List<String> mPermissionList = new ArrayList<>();

    public FindFragment() {
    }

    /**
     * The arguments bundle is empty; all state starts from the field defaults.
     */
    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.bind(this, view);
        iBaseApi = initApi(IBaseApi.class);
        // A logged-in user whose gender is 1 is shown gender 2, and any other logged-in gender is
        // shown 1; a logged-out user keeps the default 1.
        if(SPHelper.getInstance(getContext()).isLogin()) {
            if(SPHelper.getInstance(getContext()).getLogin().getUser_info().getGender() == 1) {
                gender = 2;
            } else {
                gender = 1;
            }
        }
        // A new view starts again at page 1, so the page-1 branch builds its deck.
        page = 1;
        userBeans.clear();
        getData(true);
        return view;
    }

    /**
     * isShow is passed on to NetworkObserver; page-1 reloads and the load made when the deck
     * empties both pass true.
     */
    private void getData(boolean isShow) {
        addObserver(iBaseApi.find(minAge, maxAge, gender, sort, Constant.lat, Constant.lng, page, limit), new NetworkObserver<ApiResult<List<UserBean>>>(isShow) {
            @Override
            public void onSuccess(ApiResult<List<UserBean>> result) {
                // On page 1 the caller has already cleared the list, so initView attaches a fresh
                // adapter and card layout; on later pages the existing adapter just redraws.
                // initView runs even when page 1 returns no users, leaving an empty deck.
                if (page == 1) {
                    userBeans.addAll(result.getData());
                    initView();
                } else {
                    userBeans.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
                // The check looks only at the page just returned. If it is empty, the dialog and
                // the no-result layout appear; otherwise index 0 of the whole list, the top card,
                // is reported.
                if (result.getData().size() == 0) {
                    showNoFindDialog();
                    noResult.setVisibility(View.VISIBLE);
                } else {
                    uploadId(userBeans.get(0).getId());
                    noResult.setVisibility(View.GONE);
                }

            }
        });
    }

    private void showNoFindDialog() {
        NoFindDialog dialog = new NoFindDialog();
        dialog.create(getContext()).show();
    }

    @OnClick(R.id.tv_screen)
    void screen() {
        // The popup opens on the current filter, and its callback receives the newly chosen ages
        // and sort.
        FindPopWindow window = new FindPopWindow(getContext(), minAge, maxAge, sort);
        window.showAsDropDown(screenTv);
        window.setOnScreenListener(new FindPopWindow.OnScreenListener() {
            @Override
            public void screen(int minAge, int maxAge, String sort) {
                // "distance" first needs location permission. If a request has to be made, the
                // current filter stays until it is granted.
                if (sort.equals("distance")) {
                    initPermission(minAge, maxAge, sort);
                } else {
                    FindFragment.this.sort = sort;
                    FindFragment.this.minAge = minAge;
                    FindFragment.this.maxAge = maxAge;
                    if (FindFragment.this.sort.equals("smart")) {
                        // Example: sort "smart" with ages 18-30 sets the label 智能排序、年龄18-30岁; any
                        // other sort gets the 距离优先 prefix.
                        screenTv.setText("智能排序、年龄" + minAge + "-" + maxAge + "岁");
                    } else {
                        screenTv.setText("距离优先、年龄" + minAge + "-" + maxAge + "岁");
                    }
                    // A filter change always restarts at page 1 with an empty list, which makes
                    // getData rebuild the adapter.
                    page = 1;
                    userBeans.clear();
                    getData(true);
                }
            }
        });
    }

    /**
     * Called with "distance" from the popup and again from onRequestPermissionsResult after a
     * grant; the second call finds nothing missing and takes the apply branch.
     */
    private void initPermission(int minAge, int maxAge, String sort) {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Asks for the whole array, not only the missing ones. The request goes through the
            // activity with code 1001, which hands the result to onRequestPermissionsResult.
            pendingMinAge = minAge;
            pendingMaxAge = maxAge;
            ActivityCompat.requestPermissions(getActivity(), permissions, 1001);
        } else {
            // Same steps as the popup's non-distance branch: store the filter, relabel, clear the
            // list and load page 1.
            this.sort = sort;
            this.minAge = minAge;
            this.maxAge = maxAge;
            if (this.sort.equals("smart")) {
                screenTv.setText("智能排序、年龄" + minAge + "-" + maxAge + "岁");
            } else {
                screenTv.setText("距离优先、年龄" + minAge + "-" + maxAge + "岁");
            }
            page = 1;
            userBeans.clear();
            getData(true);
        }
    }

    /**
     * Applies the distance choice kept while permission was asked, once both are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Needs exactly two results, both granted, to match the two-entry request; if either is
        // denied nothing happens and the previous filter and label stay. The sort is not held
        // while pending, so "distance" is passed here as a literal.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initPermission(pendingMinAge, pendingMaxAge, "distance");
        }
    }

    /**
     * Reports one user id as the multipart form field "id", sent as a decimal string. It passes
     * false to NetworkObserver, unlike the find loads, and on success it only logs.
     */
    private void uploadId(int id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", id + "");
        addObserver(iBaseApi.exposure(builder.build()), new NetworkObserver(false) {
            @Override
            public void onSuccess(ApiResult result) {
                Log.e(TAG, "onSwiped上传成功" + id);
            }
        });
    }

    /**
     * Runs on each page-1 load. The callback gets the adapter and the same userBeans list, so
     * swipes act on the list the adapter reads.
     */
    private void initView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        //设置卡片滑动监听
        CardItemTouchHelperCallback cardCallback = new CardItemTouchHelperCallback(recyclerView.getAdapter(), userBeans);
        cardCallback.setOnSwipedListener(new OnSwipeListener<UserBean>() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                // Fades the dragged card as it moves: a ratio of 0.5 gives alpha 0.9, and a ratio
                // of -1 gives 0.8.
                viewHolder.itemView.setAlpha(1 - Math.abs(ratio) * 0.2f);

                Log.e(TAG, "onSwiping: direction" + direction);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, UserBean userBean, int direction) {
                // Restores full opacity, since the faded alpha would otherwise stay on the view.
                viewHolder.itemView.setAlpha(1f);
                Log.e(TAG, "onSwiped: direction" + direction);
                if(userBeans.size() > 0) {
                    // Reports the card now on top (index 0), whichever way the last one left.
                    int position = 0;
                    if (position < userBeans.size()) {
                        uploadId(userBeans.get(position).getId());
                        Log.e(TAG, "onSwiped上传ID" + userBeans.get(position).getNickname());
                    }
                }
            }

            @Override
            public void onSwipedClear() {
                Log.e(TAG, "onSwipedClear");
                // The deck is empty, so the next page is fetched. page is now above 1, so getData
                // appends and redraws instead of rebuilding. The notify below runs at once, before
                // the response arrives.
                page++;
                getData(true);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

        });
        // 初始化ItemTouchHelper
        ItemTouchHelper touchHelper = new ItemTouchHelper(cardCallback);
        // The layout manager is given the touch helper, and the helper is attached only after the
        // layout manager is set.
        CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, touchHelper);
        recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        isTurn = false;
    }

    /**
     * Follows the user at position by sending their id as the form field "focus_user_id". On
     * success it sets is_follow to 1 locally and redraws, so the card's icon switches.
     */
    private void addFollow(int position) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("focus_user_id", String.valueOf(userBeans.get(position).getId()));
        addObserver(iBaseApi.addFollow(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                userBeans.get(position).setIs_follow(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for confirmation first. Only accept sends the unfollow request, and on success
     * is_follow goes to 0 and the deck redraws; cancel changes nothing.
     */
    private void cancelFollow(int position) {
        TipsDialog dialog = new TipsDialog();
        dialog.create(getContext(), "取消关注？", "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                addObserver(iBaseApi.cancelFollow(userBeans.get(position).getId()), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        userBeans.get(position).setIs_follow(0);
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
     * Draws one card per entry of userBeans; the stacking and swipe handling come from
     * CardLayoutManager and the touch callback set up in initView.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            ImageView image = viewHolder.image;
            Glide.with(getContext()).load(userBeans.get(position).getAvatar()).into(image);
            viewHolder.nameTv.setText(userBeans.get(position).getNickname());
            viewHolder.ageTv.setText("" + userBeans.get(position).getAge());
            viewHolder.xingzuoTv.setText(userBeans.get(position).getConstellation());
            // Gender 1 selects both sex views and any other value deselects them, so their
            // selected drawable states set the look.
            if (userBeans.get(position).getGender() == 1) {
                viewHolder.sexLl.setSelected(true);
                viewHolder.sexIv.setSelected(true);
            } else {
                viewHolder.sexLl.setSelected(false);
                viewHolder.sexIv.setSelected(false);
            }
            viewHolder.locationTv.setText(userBeans.get(position).getRecently() + " " + userBeans.get(position).getDistance());
            // is_follow 1 shows the ic_follow_find_no icon and any other value shows
            // ic_follow_find; addFollow and cancelFollow set this value.
            if (userBeans.get(position).getIs_follow() == 1) {
                viewHolder.followIv.setImageResource(R.mipmap.ic_follow_find_no);
            } else {
                viewHolder.followIv.setImageResource(R.mipmap.ic_follow_find);
            }
            // Each listener reads userBeans at the position captured in this bind.
            viewHolder.chatIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user opens a private conversation with the card's user, using
                    // their id as a string target and their nickname as the title; a logged-out
                    // user goes to login.
                    if (SPHelper.getInstance(getContext()).isLogin()) {
                        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                        String targetId = String.valueOf(userBeans.get(position).getId());
                        String title = userBeans.get(position).getNickname();
                        RongIM.getInstance().startConversation(getContext(), conversationType, targetId, title,null);
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });
            // The name area opens the profile with the user id as extra "id", or opens login when
            // logged out.
            viewHolder.ll_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPHelper.getInstance(getContext()).isLogin()) {
                        Intent intent = new Intent(getContext(), UserInfoActivity.class);
                        intent.putExtra("id", userBeans.get(position).getId());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });
            viewHolder.followIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPHelper.getInstance(getContext()).isLogin()) {
                        // is_follow 0 follows at once; any other value goes through the unfollow
                        // confirmation.
                        if (userBeans.get(position).getIs_follow() == 0) {
                            addFollow(position);
                        } else {
                            cancelFollow(position);
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so changes made to it by getData or the swipe
            // callback appear after a notify.
            return userBeans.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            TextView nameTv;
            TextView ageTv;
            ImageView sexIv;
            LinearLayout sexLl;
            TextView locationTv;
            ImageView followIv;
            ImageView chatIv;
            RelativeLayout layout;
            TextView xingzuoTv;
            LinearLayout ll_name;

            /**
             * Looks each view up once per holder, so binding does not search the layout again.
             */
            MyViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                nameTv = itemView.findViewById(R.id.tv_name);
                ageTv = itemView.findViewById(R.id.tv_age);
                sexLl = itemView.findViewById(R.id.ll_sex);
                sexIv = itemView.findViewById(R.id.iv_sex);
                locationTv = itemView.findViewById(R.id.tv_location);
                followIv = itemView.findViewById(R.id.iv_follow);
                chatIv = itemView.findViewById(R.id.iv_chat);
                layout = itemView.findViewById(R.id.layout);
                xingzuoTv = itemView.findViewById(R.id.tv_xingzuo);
                ll_name = itemView.findViewById(R.id.ll_name);
            }
        }
    }
}
