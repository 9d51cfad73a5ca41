/*
 * Notification settings screen whose only behaviour is closing itself when the back row is tapped.
 * ButterKnife.bind runs after setContentView so that the row exists.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;

public class NotificationSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
