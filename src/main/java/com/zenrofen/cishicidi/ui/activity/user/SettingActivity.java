/*
 * A settings menu with four rows, each opening one sub-screen through the base startActivity
 * helper, and a back row that finishes. No fields are bound.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;

/**
 * 设置：通用、通知、隐私、账号与安全
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Still needed without fields, because binding is what attaches the click handlers below.
        ButterKnife.bind(this);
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

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
