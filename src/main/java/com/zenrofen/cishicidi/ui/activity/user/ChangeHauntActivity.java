/*
 * Edits one text field of the user profile and saves it through settingSave. onCreate inflates
 * layoutId and fills the box from extra "text"; save posts the field name and its new value and
 * closes the screen when the request succeeds. Subclasses change layoutId and filed to reuse this
 * flow for another field.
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
 * 常出没：edits the haunt text from extra "text" and saves it. EditUserInfoActivity reloads the profile when it resumes.
 */
public class ChangeHauntActivity extends BaseActivity {

    @BindView(R.id.edit_text)
    EditText editText;

    private IBaseApi iBaseApi;
    /**
     * The layout and the profile field this screen edits (ChangeXuanYanActivity sets its own).
     */
    protected int layoutId = R.layout.activity_change_haunt;
    /**
     * Sent twice by save, once as the value of "filed" and once as the key of the text: with
     * "frequented" the form holds filed=frequented and frequented=<text>.
     */
    protected String filed = "frequented";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass field initializers have run by now, so a subclass's layoutId is the one used
        // here.
        setContentView(layoutId);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        editText.setText(getIntent().getStringExtra("text"));
    }

    @OnClick(R.id.tv_save)
    void save() {
        // Nothing checks the text, so an empty box saves an empty value.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filed", filed)
                .addFormDataPart(filed, editText.getText().toString());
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
