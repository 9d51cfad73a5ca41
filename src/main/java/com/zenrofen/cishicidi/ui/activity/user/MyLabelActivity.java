/*
 * Lists the user's tags for one type and an optional category, and lets the user show, hide or
 * delete a tag. The list is fetched on every onResume, and each response rebuilds the adapter
 * around the returned list. A tap goes through showHideTag, and a long press goes through
 * showDelTips and then delTag. Both change that same list in place after a successful request and
 * then call notifyDataSetChanged. Adding a tag opens AddLabelActivity with the same type and
 * category.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.TagBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.TagsRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import okhttp3.MultipartBody;

public class MyLabelActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * Read from the launching intent, defaulting to 0. It is sent with the list and remove
     * requests and passed on to AddLabelActivity.
     */
    private int type;

    private IBaseApi iBaseApi;

    /**
     * Set only when type is 1. Otherwise it stays 0 but is still sent with the list and show/hide
     * requests.
     */
    private int categoryId;
    private String categoryName;

    private TagsRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);

        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            categoryId = getIntent().getIntExtra("category_id", 0);
            categoryName = getIntent().getStringExtra("category_name");
            titleTv.setText(categoryName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate also refreshes the list when the user returns from
        // AddLabelActivity.
        getList();
    }

    private void getList() {
        addObserver(iBaseApi.tagList(type, categoryId), new NetworkObserver<ApiResult<List<TagBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<TagBean>> result) {
                setAdapter(result.getData());
            }
        });
    }

    private void setAdapter(List<TagBean> data) {
        // Each load creates a new layout manager and adapter, so the click handlers below hold the
        // list from this response.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TagsRvAdapter(this, R.layout.item_rv_tag, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // An item with is_choice 1 counts as shown, so a tap sends status 2 to hide it.
                // Any other value sends 1 to show it.
                if (data.get(position).getIs_choice() == 1) {
                    showHideTag(data, position, 2);
                } else {
                    showHideTag(data, position, 1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                showDelTips(data, position);
                // Returning true consumes the long press, so it is not also handled as a tap.
                return true;
            }
        });
    }

    private void showDelTips(List<TagBean> data, int position) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, "删除标签？", "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                // 系统标签不可删除
                if (data.get(position).getType().equals("1")) {
                    showToast("系统标签不可删除");
                } else {
                    delTag(data, position);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void delTag(List<TagBean> data, int position) {
        addObserver(iBaseApi.removeTag(data.get(position).getTag_name(), type), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                // 删除
                data.remove(position);

                // A full refresh is used because removing one entry shifts the positions of every
                // later row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the requested status and the tag's fields as a multipart form. The local is_choice
     * flag changes only after the server reports success: status 1 becomes 1, and any other status
     * becomes 0.
     */
    private void showHideTag(List<TagBean> data, final int position, final int status) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("status", String.valueOf(status)) // 1显示 2隐藏
                .addFormDataPart("category_id", String.valueOf(categoryId)) // 栏目id
                .addFormDataPart("type", String.valueOf(data.get(position).getType()))
                .addFormDataPart("tag_name", data.get(position).getTag_name());

        addObserver(iBaseApi.showHideTag(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                // 改标签
                if (status == 1) {
                    data.get(position).setIs_choice(1);
                } else {
                    data.get(position).setIs_choice(0);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.rl_add_label)
    void addLabel() {
        // Passes the current type and category id to AddLabelActivity. The list reloads in
        // onResume when this screen is shown again.
        Intent intent = new Intent(this, AddLabelActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("category_id", categoryId);
        startActivity(intent);
    }

    // 返回
    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
