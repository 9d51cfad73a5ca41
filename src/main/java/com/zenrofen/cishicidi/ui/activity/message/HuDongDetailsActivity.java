/*
 * Shows a details list built from seven empty strings handed to HuDongDetailsRvAdapter, so seven
 * rows of item_rv_hudong_details are drawn and nothing is fetched. The refresh and load-more
 * handlers only stop their indicators, and rl_back closes the screen.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.HuDongDetailsRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息 列表
 */
public class HuDongDetailsActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hudong_details);
        ButterKnife.bind(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        initAdapter();
    }

    /**
     * The list has seven entries, so the adapter draws seven rows; the list is local and cannot be
     * changed after setup.
     */
    private void initAdapter(){
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HuDongDetailsRvAdapter adapter = new HuDongDetailsRvAdapter(this, R.layout.item_rv_hudong_details, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is reloaded; the indicator is stopped straight away.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
    }

    /**
     * Nothing is loaded, so the list always stays at seven rows.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    @OnClick(R.id.rl_back)
    void back(){
        finish();
    }
}
