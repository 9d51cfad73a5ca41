/*
 * Reads both extras once in onCreate, after ButterKnife has bound titleTv and webView. The back
 * control finishes the activity directly instead of stepping back through the WebView's history.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;

/**
 * Shows the page at extra "url" under the title from extra "title" (用户协议, 隐私政策).
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        titleTv.setText(getIntent().getStringExtra("title"));
        // Links stay inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
