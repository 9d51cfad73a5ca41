/*
 * Shows the nickname from extra "name" in an editable field. Save posts it as a multipart form to
 * settingSave, naming the changed setting in "filed", and closes the screen once the call
 * succeeds. Back closes without sending anything.
 */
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
 * 修改昵称：edits the nickname from extra "name" and saves it. EditUserInfoActivity reloads the profile when it resumes.
 */
public class ChangeNameActivity extends BaseActivity {

    @BindView(R.id.edit_text)
    EditText editText;

    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // An absent extra gives null, which the field shows as empty text.
        editText.setText(getIntent().getStringExtra("name"));
    }

    @OnClick(R.id.tv_save)
    void save() {
        String nickname = editText.getText().toString();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filed", "nickname")
                .addFormDataPart("nickname", nickname);
        // The edited text goes out as typed; finish() is reached only from onSuccess.
        addObserver(iBaseApi.settingSave(builder.build()), new NetworkObserver() {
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
