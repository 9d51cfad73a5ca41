/*
 * Shows one user's profile, loaded from the server by the "id" intent extra, and lets the viewer
 * follow, chat with, block or report that user, or open their topics. onCreate compares that id
 * with the logged-in user's id. Its own profile gets only the edit button; any other profile gets
 * the social sections. onResume refetches the profile each time the screen returns to the
 * foreground, and initUserInfo fans the UserBean out to helpers that fill the banner, tag flows,
 * interest-tag list and topic thumbnails. Follow state lives in is_follow, and blocking and
 * reporting share the popup-then-confirmation path.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.SysTags;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.ImageActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.adapter.ImageAdapter;
import com.zenrofen.cishicidi.ui.adapter.SysTagsRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.ui.view.UserInfoPopWindow;
import com.zenrofen.cishicidi.utils.MyFlowLayout;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.recycler_view_sys_tags)
    RecyclerView recyclerViewSysTags;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Created once in onCreate and used for every request this screen sends.
     */
    private IBaseApi iBaseApi;
    /**
     * Profile being viewed, taken from the "id" intent extra and 0 when the extra is absent; it is
     * sent with every user-specific request and passed to the chat and topic screens.
     */
    private int id;
    /**
     * Logged-in user's id, left at 0 when nobody is logged in; compared with id to decide whether
     * this is the viewer's own profile.
     */
    private int userId;
    /**
     * Set from the profile and then updated by the follow requests; follow() sends a follow only
     * for 0 and an unfollow for any other value.
     */
    private int is_follow;
    @BindView(R.id.rl_pop)
    RelativeLayout topRl;
    @BindView(R.id.rl_same_tag)
    RelativeLayout sameTagRl;
    @BindView(R.id.rl_topic)
    RelativeLayout topicRl;

    @BindView(R.id.ll_bottom)
    LinearLayout bottomLl;
    @BindView(R.id.view_bottom)
    View bottomView;
    @BindView(R.id.tv_edit)
    TextView editTv;

    @BindView(R.id.common_tag_flow)
    MyFlowLayout commonTagFlow;

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.my_tag_flow)
    MyFlowLayout myTagsFlow;
    @BindView(R.id.tv_null)
    TextView nullTv;

    @BindView(R.id.tv_name)
    TextView nameTv;

    @BindView(R.id.tv_age)
    TextView ageTv;
    @BindView(R.id.tv_constellation)
    TextView constellationTv;
    @BindView(R.id.tv_from)
    TextView fromTv;
    @BindView(R.id.tv_frequented)
    TextView frequentedTv;
    @BindView(R.id.tv_declaration)
    TextView declarationTv;
    @BindView(R.id.tv_location)
    TextView locationTv;
    @BindView(R.id.tv_num_interest)
    TextView sameNumTv;
    @BindView(R.id.rl_my_tag)
    RelativeLayout myTagRl;
    @BindView(R.id.tv_sys_tag)
    TextView sytTagTv;
    @BindView(R.id.tv_my_tag)
    TextView myTagTv;

    @BindView(R.id.iv_sex)
    ImageView sexIv;
    @BindView(R.id.ll_sex)
    LinearLayout sexLl;

    @BindView(R.id.iv_topic1)
    ImageView topicIv1;

    @BindView(R.id.iv_topic2)
    ImageView topicIv2;
    @BindView(R.id.iv_topic3)
    ImageView topicIv3;

    @BindView(R.id.tv_follow)
    TextView followTv;

    @BindView(R.id.tv_same_tag)
    TextView sameTagTv;

    /**
     * Kept from the last profile load so chat() can title the conversation; null until the first
     * load succeeds.
     */
    private String nickname;

    /**
     * Permissions checked by initPermission before the profile editor is opened.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Rebuilt on each initPermission call with the permissions not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Most recent popup built by showPop, held so the block and report success handlers can
     * dismiss it.
     */
    private UserInfoPopWindow userInfoPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // A missing extra gives 0.
        id = getIntent().getIntExtra("id", 0);
        // When logged out, userId keeps its default of 0, so a missing id extra (also 0) lands in
        // the own-profile branch below.
        if (SPHelper.getInstance(this).isLogin()) {
            userId = SPHelper.getInstance(this).getLogin().getUser_info().getId();
        }
        // Another user's profile: reveal the menu, common-tag, topic, follow and chat sections;
        // one's own profile only gains the edit button.
        if (userId != id) {
            sameTagTv.setVisibility(View.VISIBLE);
            sameTagRl.setVisibility(View.VISIBLE);

            topRl.setVisibility(View.VISIBLE);
            topicRl.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            editTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the page after returning from
        // EditUserInfoActivity or any other screen.
        getUserInfo();
    }

    @OnClick(R.id.tv_edit)
    public void edit() {

        // Opens the editor directly, without going through initPermission.
        startActivity(new Intent(this, EditUserInfoActivity.class));
    }

    /**
     * 申请所需权限
     */
    private void initPermission() {
        // Cleared first so permissions found missing on an earlier call do not carry over.
        mPermissionList.clear();
        //判断哪些权限未授予
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Only the missing permissions are collected, but the request below asks for the
                // whole permissions array with request code 1100.
                mPermissionList.add(permissions[i]);
            }
        }
        //判断是否为空
        if (mPermissionList.size() > 0) {
            //请求权限方法
            ActivityCompat.requestPermissions(this, permissions, 1100);
        } else {
            // All three are already granted, so no system dialog is shown.
            startActivity(new Intent(this, EditUserInfoActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array contains no denial, so it also leads to the editor.
        boolean hasPermissionDismiss = false;//有权限没有通过
        for (int i = 0; i < grantResults.length; i++) {
            // A single denied permission blocks opening the editor.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasPermissionDismiss = true;
                break;
            }
        }
        //如果有权限没有被允许
        if (hasPermissionDismiss) {
            showToast("申请权限未通过");
        } else {
            //跳转
            startActivity(new Intent(this, EditUserInfoActivity.class));
        }
    }

    private void getUserInfo() {
        // The returned data goes straight to initUserInfo; only onSuccess is overridden here.
        addObserver(iBaseApi.userInfo(id), new NetworkObserver<ApiResult<UserBean>>() {
            @Override
            public void onSuccess(ApiResult<UserBean> result) {
                initUserInfo(result.getData());
            }
        });
    }

    private void initUserInfo(UserBean bean) {

        initBanner(bean.getPhotos());
        titleTv.setText(bean.getNickname());

        nickname = bean.getNickname();
        nameTv.setText(nickname);
        // Gender 1 sets the selected state on both sex views and any other value clears it, so a
        // reload always overwrites the previous state.
        if (bean.getGender() == 1) {
            sexLl.setSelected(true);
            sexIv.setSelected(true);
        } else {
            sexLl.setSelected(false);
            sexIv.setSelected(false);
        }
        // Appending an empty string makes a String; TextView.setText(int) would treat the age as a
        // string resource id.
        ageTv.setText(bean.getAge() + "");
        constellationTv.setText(bean.getConstellation());

        // Null fields are skipped, leaving whatever text the view already shows.
        if (bean.getHometown() != null) {
            fromTv.setText(bean.getHometown());
        }
        if (bean.getFrequented() != null) {
            frequentedTv.setText(bean.getFrequented());
        }

        if (bean.getDeclaration() != null) {
            declarationTv.setText(bean.getDeclaration());
        }

        // Recent activity and distance share one view, separated by a single space.
        locationTv.setText(bean.getRecently() + " " + bean.getDistance());

        initSelfTags(bean.getSelf_tag());

        // Shown for every profile, so one's own profile also displays the common-tag count.
        sameNumTv.setText(bean.getCommon_tag().size() + "");

        // Common tags are built only for another user's profile and only when at least one exists;
        // with none, the flow is not rebuilt and the count above reads 0.
        if (userId != id) {
            if (bean.getCommon_tag().size() > 0) {
                sameTagTv.setVisibility(View.VISIBLE);
                sameTagRl.setVisibility(View.VISIBLE);
                initCommonTags(bean.getCommon_tag());
            }
        }

        initSysTags(bean.getSys_tag());


        // Up to three thumbnails: each size threshold reveals one more view, so a list of two
        // images shows topicIv1 and topicIv2 and leaves topicIv3 as it was.
        if (bean.getTopic_info() != null) {

            if (bean.getTopic_info().getImages() != null) {

                if (bean.getTopic_info().getImages().size() > 0) {
                    topicIv1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getTopic_info().getImages().get(0)).into(topicIv1);

                }

                if (bean.getTopic_info().getImages().size() > 1) {
                    topicIv2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getTopic_info().getImages().get(1)).into(topicIv2);

                }
                if (bean.getTopic_info().getImages().size() > 2) {
                    topicIv3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getTopic_info().getImages().get(2)).into(topicIv3);

                }
            }
        }


        //是否关注
        is_follow = bean.getIs_follow();
        // 1 shows the followed label; every other value shows the follow label.
        if (is_follow == 1) {
            followTv.setText("已关注");
        } else {
            followTv.setText("关注");
        }

    }

    private void initCommonTags(List<UserBean.CommonTag> list) {
        // Clearing first matters because onResume reloads the profile; without it each resume
        // would append another copy of every tag.
        commonTagFlow.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            // Inflated against the flow so it gets the flow's layout params, but not attached,
            // since addView below attaches it.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_rv_tags_item, commonTagFlow, false);
            TextView tagTv = linearLayout.findViewById(R.id.tv_tag);
            tagTv.setText(list.get(j).getTag_name());
            // The icon string picks a category background with white text; an icon outside these
            // five keeps the item layout's default look.
            switch (list.get(j).getIcon()) {
                case "movie-icon":
                    //电影
                    tagTv.setBackground(getResources().getDrawable(R.drawable.shape_bg_tag_movie_common));
                    tagTv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case "book-icon":
                    //书籍
                    tagTv.setBackground(getResources().getDrawable(R.drawable.shape_bg_tag_book_common));
                    tagTv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case "sports-icon":
                    //运动
                    tagTv.setBackground(getResources().getDrawable(R.drawable.shape_bg_tag_sports_common));
                    tagTv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case "music-icon":
                    //音乐
                    tagTv.setBackground(getResources().getDrawable(R.drawable.shape_bg_tag_music_common));
                    tagTv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case "food-icon":
                    //美食
                    tagTv.setBackground(getResources().getDrawable(R.drawable.shape_bg_tag_food_common));
                    tagTv.setTextColor(getResources().getColor(R.color.white));

                    break;
            }

            commonTagFlow.addView(linearLayout);
        }
    }

    @OnClick(R.id.ll_follow)
    public void follow() {
        // 0 means not followed, so a follow is sent; otherwise the unfollow confirmation opens.
        if (is_follow == 0) {
            //添加关注
            addFollow();
        } else {
            cancelFollow();
        }
    }

    @OnClick(R.id.ll_chat)
    public void chat() {
        // Guests are sent to login; a logged-in viewer opens a private conversation whose target
        // id is the profile id and whose title is the loaded nickname.
        if (SPHelper.getInstance(this).isLogin()) {
            RongIM.getInstance().startConversation(UserInfoActivity.this, Conversation.ConversationType.PRIVATE, String.valueOf(id), nickname, null);

        } else {
            startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
        }
    }

    private void addFollow() {

        // The followed user goes in the form field focus_user_id.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("focus_user_id", String.valueOf(id));

        addObserver(iBaseApi.addFollow(builder.build()), new NetworkObserver<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                // Local state and label are updated in place, without refetching the profile.
                is_follow = 1;
                followTv.setText("已关注");
            }
        });
    }

    private void cancelFollow() {
        // Unfollowing asks for confirmation first; choosing "否" runs the empty cancel callback and
        // changes nothing.
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, "取消关注？", "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {

                // The profile id is passed directly to cancelFollow, and only a successful
                // response resets is_follow to 0.
                addObserver(iBaseApi.cancelFollow(id), new NetworkObserver<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {


                        is_follow = 0;
                        followTv.setText("关注");

                    }
                });

            }

            @Override
            public void cancel() {

            }
        });

    }

    /**
     * 初始化自己标签
     *
     * @param list List<String>
     */
    private void initSelfTags(List<String> list) {
        // Cleared before rebuilding for the same reason as the common tags: onResume reloads the
        // profile repeatedly.
        myTagsFlow.removeAllViews();

        // The placeholder shows only when the list is empty and is hidden again once tags exist.
        if (list.size() == 0) {
            findViewById(R.id.tv_no_self_tag).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_no_self_tag).setVisibility(View.GONE);
        }

        for (int j = 0; j < list.size(); j++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_rv_tags_item, myTagsFlow, false);
            TextView tagTv = linearLayout.findViewById(R.id.tv_tag);
            tagTv.setText(list.get(j));

            myTagsFlow.addView(linearLayout);
        }

    }

    /**
     * 显示兴趣标签
     *
     * @param list List<SysTags>
     */
    private void initSysTags(List<SysTags> list) {

        // Keeps only groups whose tag_name list is non-empty; for example, three groups with 2, 0
        // and 1 tags give the adapter two groups.
        List<SysTags> tags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTag_name().size() > 0) {
                tags.add(list.get(i));
            }
        }

        // A fresh layout manager and adapter are set on every load, replacing the previous ones.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        recyclerViewSysTags.setLayoutManager(layoutManager);

        SysTagsRvAdapter nestedAdapter = new SysTagsRvAdapter(this,
                R.layout.item_rv_sys_tags, tags, false);
        recyclerViewSysTags.setAdapter(nestedAdapter);

    }

    /**
     * Each profile load rebuilds the banner adapter and indicator and starts it again.
     */
    private void initBanner(List<String> photos) {
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new ImageAdapter(photos, this))
                .setIndicator(new CircleIndicator(this))

                .start();

        banner.setOnBannerListener((Object data, int position) -> {
            // The shared-element transition runs from nullTv under the name "title".
            ActivityOptionsCompat compat = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, nullTv, "title");
            Intent intent = new Intent(UserInfoActivity.this, ImageActivity.class);
            intent.putExtra("position", position);
            // The cast requires photos to be an ArrayList at runtime; the full list is sent
            // together with the tapped position.
            intent.putStringArrayListExtra("img", (ArrayList<String>) photos);
            ActivityCompat.startActivity(UserInfoActivity.this, intent, compat.toBundle());

        });
    }

    @OnClick(R.id.rl_pop)
    void showPop() {
        // Dims the window to 60% opacity while the popup is open; the dismiss listener below
        // restores full opacity.
        setAlpha(0.6f);
        // A new popup is built on each tap and stored in userInfoPopWindow so the block and report
        // handlers can close it.
        userInfoPopWindow = new UserInfoPopWindow(this);
        userInfoPopWindow.showAtLocation((View) findViewById(R.id.layout),
                Gravity.BOTTOM, 0, 0);
        userInfoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
        userInfoPopWindow.setOnHandleListener(new UserInfoPopWindow.OnHandleListener() {
            @Override
            public void addBlack() {
                showTipsDialog("拉黑用户？", 1);
            }

            @Override
            public void toReport() {

                showTipsDialog("举报用户？", 2);

            }
        });

    }

    /**
     * Type 1 confirms blocking, and any other value confirms a report; "否" does nothing.
     */
    private void showTipsDialog(String s, final int type) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, s, "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                if (type == 1) {
                    addBlack();
                } else {
                    toReport();
                }


            }

            @Override
            public void cancel() {

            }
        });
    }

    private void toReport() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("to_user_id", String.valueOf(id));

        // Sends the profile id as to_user_id through reportTopic; on success it shows a toast and
        // closes the popup if one was opened.
        addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {

                showToast("举报成功");
                if (userInfoPopWindow != null) {
                    userInfoPopWindow.dismiss();
                }

            }
        });
    }

    private void addBlack() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("to_user_id", String.valueOf(id));

        // Sends the profile id as to_user_id; on success it shows a toast and closes the popup if
        // one was opened.
        addObserver(iBaseApi.addBlack(builder.build()), new NetworkObserver<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {

                showToast("已拉黑");
                if (userInfoPopWindow != null) {
                    userInfoPopWindow.dismiss();
                }

            }
        });
    }

    @OnClick(R.id.rl_topic)
    public void topic() {

        // TopicActivity receives the viewed profile's id under the same "id" key.
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void setAlpha(float alpha) {
        //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;//0.0-1.0  1为完全不透明，0为完全透明
        // FLAG_DIM_BEHIND is added on every call and never cleared, including when alpha is
        // restored to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @OnClick(R.id.rl_back)
    void back() {
        // Closes the screen; it does not reset any state first.
        finish();
    }
}
