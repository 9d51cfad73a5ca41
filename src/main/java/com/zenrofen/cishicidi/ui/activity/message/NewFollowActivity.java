package com.zenrofen.cishicidi.ui.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.activity.user.FansAndFollowActivity;

/**
 * 新关注：the users who followed me, with follow back, as the fans list shows them (its views are
 * bound through FansAndFollowActivity_ViewBinding).
 */
public class NewFollowActivity extends FansAndFollowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 2);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("新关注");
    }
}
