/*
 * Loads the logged-in user's profile once. From that response it builds a caption and a
 * four-column grid per system tag category under sysLl, and fills the own-tags grid. Every grid's
 * taps go through choose, which edits one shared selection list and refreshes the label. confirm
 * hands that list back with RESULT_OK.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.SysTags;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.SelfTagsRvAdapter;
import com.zenrofen.cishicidi.ui.adapter.TagsItemRvAdapter;
import com.zenrofen.cishicidi.ui.view.AddTagDialog;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题标签：picks up to three tags for a topic from my interest tags (one list per category) and
 * my own tags, to which AddTagDialog adds more. Returns extra "tags" (ArrayList<String>).
 */
public class AddTagActivity extends BaseActivity {

    @BindView(R.id.tv_select)
    TextView selectTv;
    @BindView(R.id.ll_sys)
    LinearLayout sysLl;
    @BindView(R.id.recycler_view_self)
    RecyclerView selfRv;

    private IBaseApi iBaseApi;
    /**
     * The chosen tags in the order they were picked, shared by all grids; it is the list returned
     * by confirm.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * The same list object backs selfAdapter and its ChooseListener, so adding here and calling
     * notifyDataSetChanged is how the own-tags grid grows.
     */
    private List<String> selfTags = new ArrayList<>();
    private SelfTagsRvAdapter selfAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);

        selfRv.setLayoutManager(new GridLayoutManager(this, 4));
        selfAdapter = new SelfTagsRvAdapter(this, R.layout.item_rv_tags_item, selfTags);
        selfAdapter.setOnItemClickListener(new ChooseListener(selfTags));
        selfRv.setAdapter(selfAdapter);
        getTags();
    }

    private void getTags() {
        // The user id comes from the login stored by SPHelper, so this screen relies on a stored
        // login.
        int userId = SPHelper.getInstance(this).getLogin().getUser_info().getId();
        addObserver(iBaseApi.userInfo(userId), new NetworkObserver<ApiResult<UserBean>>() {
            @Override
            public void onSuccess(ApiResult<UserBean> result) {
                for (SysTags sysTags : result.getData().getSys_tag()) {
                    addSysTags(sysTags);
                }
                selfTags.addAll(result.getData().getSelf_tag());
                selfAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One category: its name, then its tags in the category's colours. Empty categories are left
     * out.
     */
    private void addSysTags(SysTags sysTags) {
        List<String> names = new ArrayList<>();
        for (SysTags.TagName tagName : sysTags.getTag_name()) {
            names.add(tagName.getName());
        }
        if (names.isEmpty()) {
            return;
        }
        TextView nameTv = new TextView(this);
        nameTv.setText(sysTags.getTag_category_name());
        nameTv.setPadding(0, 20, 0, 10);
        sysLl.addView(nameTv);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter and its ChooseListener get the same names list, so a tap at position p
        // chooses names.get(p), the text shown in that cell.
        TagsItemRvAdapter adapter = new TagsItemRvAdapter(this, R.layout.item_rv_tags_item, names, sysTags.getIcon());
        adapter.setOnItemClickListener(new ChooseListener(names));
        recyclerView.setAdapter(adapter);
        sysLl.addView(recyclerView);
    }

    private class ChooseListener implements MultiItemTypeAdapter.OnItemClickListener {
        private List<String> list;

        ChooseListener(List<String> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            choose(list.get(position));
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }

    /**
     * A tap adds the tag, or removes it when already chosen. The editor shows at most three.
     */
    private void choose(String tag) {
        // Example: with [a, b, c] chosen, tapping b leaves [a, c], and tapping d shows the toast
        // and changes nothing. A text shown in two grids is held once, since contains is checked
        // first.
        if (tags.contains(tag)) {
            tags.remove(tag);
        } else if (tags.size() < 3) {
            tags.add(tag);
        } else {
            showToast("最多选择3个标签");
            return;
        }
        // Only reached after a change; with nothing chosen the label reads 已选： alone.
        selectTv.setText("已选：" + TextUtils.join("、", tags));
    }

    @OnClick(R.id.tv_add)
    void add() {
        new AddTagDialog().setOnAddTagListener(new AddTagDialog.OnAddTagListener() {
            @Override
            public void confirm(String tag) {
                // A confirmed tag joins the own-tags grid and then goes through choose. It is
                // selected only if fewer than three are chosen, or deselected if the same text is
                // already chosen.
                selfTags.add(tag);
                selfAdapter.notifyDataSetChanged();
                choose(tag);
            }
        });
        AddTagDialog.create(this).show();
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("tags", tags);
        // RESULT_OK is sent even when no tag is chosen, with an empty list under "tags".
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.rl_back)
    void back() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        finish();
    }
}
