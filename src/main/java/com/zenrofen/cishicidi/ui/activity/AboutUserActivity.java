package com.zenrofen.cishicidi.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.fragment.SearchUserFragment;

/**
 * 相关用户：every user found for the search keywords of extra "keywords", page by page, in the
 * search's user list (SearchUserFragment).
 */
public class AboutUserActivity extends BaseActivity {

    private SearchUserFragment searchUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_user);
        ButterKnife.bind(this);
        searchUserFragment = SearchUserFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.container, searchUserFragment).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's views exist once the activity has started.
        searchUserFragment.search(getIntent().getStringExtra("keywords"));
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
