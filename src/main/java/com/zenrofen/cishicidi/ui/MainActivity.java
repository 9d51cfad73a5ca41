/*
 * Hosts the bottom tab bar. One container swaps four fragments, a fifth tab opens a publish popup,
 * and a login check guards publish, messages and profile. showFragment alone recolors the tabs and
 * moves currentFragment, and the startup call, every tab tap and the home refresh check all depend
 * on it. At start it also connects chat when a token is stored and opens a topic handed over in
 * Constant.webOpenId. Results from publishing and from permission prompts come back here and go to
 * the home, find or video-record screens.
 */
package com.zenrofen.cishicidi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.RongTokenBean;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.activity.apply.VideoRecordActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.fragment.FindFragment;
import com.zenrofen.cishicidi.ui.fragment.HomeFragment;
import com.zenrofen.cishicidi.ui.fragment.MessageFragment;
import com.zenrofen.cishicidi.ui.fragment.UserFragment;
import com.zenrofen.cishicidi.ui.view.ApplyPopWindow;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 主页：首页、发现、发布、消息、我的。Each tab's fragment is added on its first tap and then
 * shown/hidden, so onHiddenChanged runs on every later switch.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_home)
    TextView homeTv;
    @BindView(R.id.tv_find)
    TextView findTv;
    @BindView(R.id.tv_message)
    TextView messageTv;
    @BindView(R.id.tv_me)
    TextView meTv;

    /**
     * ApplyArticle2Activity finishes with this result code after a publish.
     */
    private static final int APPLY_ARTICLE = 1001;
    /**
     * Request code of the permission prompt shown before video recording;
     * onRequestPermissionsResult checks for it.
     */
    private static final int RECORD_VIDEO = 1200;

    private IBaseApi iBaseApi;
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private MessageFragment messageFragment;
    private UserFragment userFragment;
    /**
     * The fragment now shown; null until the first showFragment, so that first call only adds and
     * hides nothing.
     */
    private Fragment currentFragment;

    /**
     * All four must be granted before VideoRecordActivity opens, whether checked first or returned
     * from the prompt.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView and before showFragment, which recolors the four bound tab
        // views.
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);

        // Home is created here, while the other tabs wait for their first tap; onActivityResult
        // and onRequestPermissionsResult call homeFragment with no null check.
        homeFragment = HomeFragment.newInstance();
        showFragment(homeFragment, homeTv);

        // A null or empty token skips chat; otherwise chat is fetched and connected on each
        // creation of this activity.
        if (Constant.token != null && !Constant.token.isEmpty()) {
            getRongToken();
        }
        // 外部链接打开的话题
        if (Constant.webOpenId != 0) {
            Intent intent = new Intent(this, ArticleDetails2Activity.class);
            intent.putExtra("id", Constant.webOpenId);
            startActivity(intent);
            // Cleared after use, so a later onCreate, for example after the activity is recreated,
            // does not open the same topic again.
            Constant.webOpenId = 0;
        }
    }

    @OnClick({R.id.tv_home, R.id.tv_find, R.id.tv_apply, R.id.tv_message, R.id.tv_me})
    void tab(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                // A tap on the tab that is already shown reloads the feed.
                if (currentFragment == homeFragment) {
                    // Runs before showFragment, which returns early for the fragment already
                    // shown, so a repeat tap only refreshes and recolors.
                    homeFragment.refreshData();
                }
                showFragment(homeFragment, homeTv);
                break;
            case R.id.tv_find:
                if (findFragment == null) {
                    findFragment = FindFragment.newInstance();
                }
                showFragment(findFragment, findTv);
                break;
            case R.id.tv_apply:
                // toLogin has already opened the login screen when it returns true; the shown tab
                // stays as it was.
                if (toLogin()) {
                    return;
                }
                showApplyPopWindow();
                break;
            case R.id.tv_message:
                if (toLogin()) {
                    return;
                }
                if (messageFragment == null) {
                    messageFragment = MessageFragment.newInstance();
                    // It loads its badges in onHiddenChanged only: added hidden, the show below runs it.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, messageFragment)
                            .hide(messageFragment).commitNow();
                }
                // isAdded() is already true here only because of commitNow above; with an async
                // commit showFragment would add the fragment a second time.
                showFragment(messageFragment, messageTv);
                break;
            case R.id.tv_me:
                if (toLogin()) {
                    return;
                }
                // Created on the first tap and kept; later taps reuse the same instance and its
                // state.
                if (userFragment == null) {
                    userFragment = UserFragment.newInstance();
                }
                showFragment(userFragment, meTv);
                break;
        }
    }

    /**
     * Opens LoginActivity and returns true when nobody is logged in.
     */
    private boolean toLogin() {
        // With a stored login the caller goes on to its tab and no screen opens.
        if (SPHelper.getInstance(this).isLogin()) {
            return false;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return true;
    }

    private void showFragment(Fragment fragment, TextView tabTv) {
        // Colors are reset before the same-fragment check, so even a repeat tap leaves only tabTv
        // red.
        homeTv.setTextColor(getResources().getColor(R.color.black_9));
        findTv.setTextColor(getResources().getColor(R.color.black_9));
        messageTv.setTextColor(getResources().getColor(R.color.black_9));
        meTv.setTextColor(getResources().getColor(R.color.black_9));
        tabTv.setTextColor(getResources().getColor(R.color.red));
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Shown if already added, added otherwise; messageFragment is the one fragment added
        // elsewhere.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_container, fragment);
        }
        // commit is asynchronous, but currentFragment changes at once, so a tap before the
        // transaction runs already compares against the new fragment.
        transaction.commit();
        currentFragment = fragment;
    }

    private void showApplyPopWindow() {
        // A new popup is built on every tap; its listener is set right after it is shown.
        ApplyPopWindow popWindow = new ApplyPopWindow(this);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popWindow.setOnApplyListener(new ApplyPopWindow.OnApplyListener() {
            @Override
            public void applyArticle() {
                // Started for a result under APPLY_ARTICLE, so onActivityResult can tell the home
                // feed about a publish.
                startActivityForResult(new Intent(MainActivity.this, ApplyArticle2Activity.class), APPLY_ARTICLE);
            }

            @Override
            public void applyVideo() {
                // When any permission is missing, the answer to the prompt returns under
                // RECORD_VIDEO and is handled in onRequestPermissionsResult.
                if (checkPermissions(permissions)) {
                    startActivity(new Intent(MainActivity.this, VideoRecordActivity.class));
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, RECORD_VIDEO);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1001; any other result code from the publish screen leaves the feed
        // alone.
        if (requestCode == APPLY_ARTICLE && resultCode == APPLY_ARTICLE) {
            homeFragment.onApplyArticleSuccess();
        }
    }

    /**
     * 1001 is asked for by FindFragment and 1002 by HomeFragment (distance sort), both through this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // FindFragment gets the 1001 result whatever was chosen; if it was never created, the
        // result is dropped.
        if (requestCode == 1001 && findFragment != null) {
            findFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == 1002 && isGranted(grantResults)) {
            // Runs only when every asked permission was granted; a denial under 1002 does nothing
            // here.
            homeFragment.distanceScreen();
        } else if (requestCode == RECORD_VIDEO) {
            if (isGranted(grantResults)) {
                startActivity(new Intent(this, VideoRecordActivity.class));
            } else {
                showToast("申请权限未通过");
            }
        }
    }

    private boolean isGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array, as Android gives for an interrupted prompt, counts as not granted: {0,0}
        // gives true, {0,-1} false, {} false.
        return grantResults.length > 0;
    }

    /**
     * 获取融云 Token
     */
    private void getRongToken() {
        // Reads the id, nickname and avatar of the stored login; onCreate calls this only when it
        // found a token.
        LoginData data = SPHelper.getInstance(this).getLogin();
        addObserver(iBaseApi.getRongToken(data.getUser_info().getId(), data.getUser_info().getNickname(), data.getUser_info().getAvatar()),
                new NetworkObserver<ApiResult<RongTokenBean>>(false) {
                    @Override
                    public void onSuccess(ApiResult<RongTokenBean> result) {
                        // connectRongIM is reached only from this onSuccess, once the server has
                        // returned a chat token.
                        connectRongIM(result.getData().getToken());
                    }
                });
    }

    private void connectRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                // Both outcomes are only logged; nothing in this activity waits on the chat
                // connection.
                Log.e(TAG, "融云连接成功");
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                Log.e(TAG, "融云连接失败" + e);
            }

            // Left empty, so the database open status is ignored.
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

            }
        });
    }
}
