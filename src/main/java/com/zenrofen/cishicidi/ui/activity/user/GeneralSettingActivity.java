/*
 * Settings screen that shows the app's total cache size and lets the user clear it. onCreate binds
 * the views and fills the size label. Tapping the size row asks for confirmation through a
 * TipsDialog. On accept, it clears the cache and reads the size again, so the label shows the
 * result.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.CleanMessageUtils;

public class GeneralSettingActivity extends BaseActivity {

    @BindView(R.id.tv_size)
    TextView sizeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);

        ButterKnife.bind(this);

        // Reading the size may throw. The error is only printed, and the label keeps the text from
        // its layout.
        try {
            String totalCacheSize = CleanMessageUtils.getTotalCacheSize(this);
            sizeTv.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_size)
    public void size() {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, "清楚缓存？", "是", "否", true).show();
        // Only accept changes anything: it clears the cache, then re-reads and shows the size.
        // cancel leaves the cache and label as they are.
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                CleanMessageUtils.clearAllCache(GeneralSettingActivity.this);

                try {
                    String totalCacheSize = CleanMessageUtils.getTotalCacheSize(GeneralSettingActivity.this);
                    sizeTv.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
