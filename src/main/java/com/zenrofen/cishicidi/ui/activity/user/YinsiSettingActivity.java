/*
 * Shows the activity_yinsi_setting layout; its only behavior is closing itself when rl_back is
 * tapped.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;

public class YinsiSettingActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yinsi_setting);
    // Binding must follow setContentView, since the view lookups search the layout it installs.
    ButterKnife.bind(this);
  }


  @OnClick(R.id.rl_back)
  void back() {
    finish();
  }
}
