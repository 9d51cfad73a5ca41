package com.zenrofen.cishicidi.ui.activity.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.ui.BaseActivity;

import okhttp3.MultipartBody;

/**
 * 添加标签：adds an own tag, shown, to the list MyLabelActivity opened this from (extras "type" and
 * "category_id"). MyLabelActivity reloads its list when it resumes.
 */
public class AddLabelActivity extends BaseActivity {

    @BindView(R.id.edit_text)
    EditText editText;

    private IBaseApi iBaseApi;
    private int type;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        type = getIntent().getIntExtra("type", 0);
        categoryId = getIntent().getIntExtra("category_id", 0);
    }

    @OnClick(R.id.tv_save)
    void save() {
        String tag = editText.getText().toString();
        // As in AddTagDialog, empty input does nothing.
        if (tag.isEmpty()) {
            return;
        }
        // type is the list the tag joins: 1 one category, 2 my labels.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("status", "1")
                .addFormDataPart("category_id", String.valueOf(categoryId))
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("tag_name", tag);
        addObserver(iBaseApi.showHideTag(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                finish();
            }
        });
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
