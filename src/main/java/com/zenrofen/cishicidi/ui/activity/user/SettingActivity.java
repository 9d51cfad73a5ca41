package com.zenrofen.cishicidi.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

/**
 * 设置：通用、通知、隐私、账号与安全，and signing out.
 */
public class SettingActivity extends BaseActivity {

    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
    }

    @OnClick(R.id.rl_general)
    void general() {
        startActivity(this, GeneralSettingActivity.class);
    }

    @OnClick(R.id.rl_notification)
    void notification() {
        startActivity(this, NotificationSettingActivity.class);
    }

    @OnClick(R.id.rl_yinsi)
    void yinsi() {
        startActivity(this, YinsiSettingActivity.class);
    }

    @OnClick(R.id.rl_safe)
    void safe() {
        startActivity(this, SafeActivity.class);
    }

    @OnClick(R.id.tv_logout)
    void logout() {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, "退出登录？", "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                toLogout();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Signs out as an expired session does: a guest id replaces the login, RongIM disconnects and
     * LoginActivity becomes the only screen.
     */
    private void toLogout() {
        addObserver(iBaseApi.getGid(), new NetworkObserver<ApiResult<String>>() {
            @Override
            public void onSuccess(ApiResult<String> result) {
                SPHelper.getInstance(SettingActivity.this).putString("gid", result.getData());
                Constant.gid = result.getData();
                SPHelper.getInstance(SettingActivity.this).putLogin(null);
                Constant.token = null;
                RongUserInfoManager.getInstance().uninit();
                RongIM.getInstance().logout();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
