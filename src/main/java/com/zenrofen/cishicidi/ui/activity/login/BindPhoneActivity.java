/*
 * Completes a third-party sign-up by collecting a phone number, SMS code, password, birthday and
 * gender and sending them with the avatar, nickname and oauth id and type from the starting
 * Intent. onCreate binds the views, reads those extras, preselects a gender and builds the
 * birthday picker. Taps on the avatar, get-code, birthday, gender and save views then drive the
 * flow. A picked avatar returns through onActivityResult and is uploaded, and the returned URL
 * replaces headUrl, so registration sends the last uploaded avatar. The register response either
 * stores the login and returns to LoginActivity, or stores it, sets the global token and opens
 * MainActivity in a fresh task.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.RongTokenBean;
import com.zenrofen.cishicidi.network.bean.UploadImgData;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.CountDownTimerUtils;
import com.zenrofen.cishicidi.utils.KeyBoardUtil;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BindPhoneActivity extends BaseActivity {


    @BindView(R.id.iv_man)
    ImageView manIv;
    @BindView(R.id.iv_woman)
    ImageView womanIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.tv_birthday)
    TextView birthdayTv;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.tv_get_code)
    TextView getCodeTv;
    @BindView(R.id.edit_password)
    TextView passwordEdit;

    private IBaseApi iBaseApi;
    /**
     * Avatar URL sent on registration; it starts as the Intent's headUrl extra and is replaced
     * after each successful upload.
     */
    private String headUrl = "";
    /**
     * Written by the picker as yyyy-MM-dd; while it is still empty, save() refuses to register.
     */
    private String birthday = "";
    private String nickName;
    private String oauth_type = "";
    private String oauth_id = "";
    /**
     * Sent as the gender form field: 1 for the man icon, 2 for the woman icon. onCreate, man() and
     * woman() keep it matched to the selected icon.
     */
    private int gender = 0;
    /**
     * Built once in onCreate and reused for every birthday tap.
     */
    private TimePickerView timePickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // If an extra is missing, getStringExtra returns null, and the field loses its
        // empty-string default.
        headUrl = getIntent().getStringExtra("headUrl");
        nickName = getIntent().getStringExtra("nickName");
        // A missing sex extra gives 0, which the branch below turns into 2.
        gender = getIntent().getIntExtra("sex", 0);
        oauth_id = getIntent().getStringExtra("oauth_id");
        oauth_type = getIntent().getStringExtra("oauth_type");
        Glide.with(this).load(headUrl).into(headIv);
        nameTv.setText(nickName);
        // Any value other than 1, including 0, highlights the woman icon, and gender follows it.
        if (gender == 1) {
            manIv.setSelected(true);
        } else {
            gender = 2;
            womanIv.setSelected(true);
        }
        initTimePicker();
    }

    @OnClick(R.id.tv_get_code)
    public void code() {
        String phone = phoneEdit.getText().toString();
        // Only input exactly 11 characters long starts the countdown and the request. Any other
        // length is ignored and no message is shown.
        if (phone.length() == 11) {
            // Runs for 60000 ms with a 1000 ms interval, which is 60 one-second ticks shown on
            // getCodeTv. It starts before the request and does not depend on the request's result.
            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, getCodeTv, 60000, 1000, 0);
            countDownTimerUtils.start();
            getCode(phone);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("scene", "oauth_register");
        addObserver(iBaseApi.sendMsg(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast(result.getMsg());
            }
        });
    }

    /**
     * 点击注册
     */
    @OnClick(R.id.btn_save)
    void save() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Gender is not checked here because it is always 1 or 2 after onCreate. The avatar and
        // nickname are sent as they are.
        if (!phone.isEmpty() && !birthday.isEmpty() && !code.isEmpty() && !password.isEmpty()) {
            toRegister(phone, code, password);
        } else {
            showToast("请设置完整信息");
        }
    }

    /**
     * 注册
     */
    private void toRegister(String phone, String code, String password) {
        // Combines the Intent data (nickname, oauth id and type), the current headUrl and gender,
        // the picked birthday and the typed fields into one multipart form.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nickname", nickName)
                .addFormDataPart("avatar", headUrl)
                .addFormDataPart("phone", phone)
                .addFormDataPart("sms_code", code)
                .addFormDataPart("gender", String.valueOf(gender))
                .addFormDataPart("birthday", birthday)
                .addFormDataPart("oauth_id", oauth_id)
                .addFormDataPart("oauth_type", oauth_type)
                .addFormDataPart("password", password)
                .addFormDataPart("scene", "oauth_register");
        addObserver(iBaseApi.oauthRegister(builder.build()), new NetworkObserver<ApiResult<LoginData>>() {
            @Override
            public void onSuccess(ApiResult<LoginData> result) {
                showToast(result.getMsg());
                // An empty token still stores the returned login data, then goes to LoginActivity
                // with CLEAR_TOP and closes this screen. A non-empty token goes through initLogin.
                if (result.getData().getToken().isEmpty()) {
                    SPHelper.getInstance(BindPhoneActivity.this).putLogin(result.getData());
                    Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    initLogin(result.getData());
                }
            }
        });
    }


    /**
     * 初始化登录
     */
    private void initLogin(LoginData loginData) {
        // The login and Constant.token are set before MainActivity starts. NEW_TASK together with
        // CLEAR_TASK empties the task, so Back cannot return to the sign-up screens.
        SPHelper.getInstance(this).putLogin(loginData);
        Constant.token = loginData.getToken();
        SPHelper.getInstance(this).putInt("isRememberLogin", 1);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 获取融云 Token
     */
    private void getRongToken() {
        // Reads the id, nickname and avatar from the login stored by putLogin, so a login must
        // have been saved before this runs.
        LoginData login = SPHelper.getInstance(this).getLogin();
        int id = login.getUser_info().getId();
        String nickname = login.getUser_info().getNickname();
        String avatar = login.getUser_info().getAvatar();
        addObserver(iBaseApi.getRongToken(id, nickname, avatar), new NetworkObserver<ApiResult<RongTokenBean>>() {
            @Override
            public void onSuccess(ApiResult<RongTokenBean> data) {
            }
        });
    }

    private void connectRongIM(String token) {
        // On success it opens MainActivity as a fresh task and finishes this screen. Errors other
        // than an incorrect token are only logged.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {

                Log.e(TAG, "融云连接成功");
                //已连接上
                Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (!errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    //连接融云失败

                    Log.e(TAG, "融云连接失败" + errorCode);
                }
            }

            /**
             * 数据库打开时回调
             */
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
    }

    @OnClick(R.id.iv_head)
    void head() {
        // Request code 1001 is the value that onActivityResult matches.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .start(this, 1001); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined. Only a non-null data with request code 1001 is handled, and
        // any other result is ignored.
        if (data != null && requestCode == 1001) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
            if (imagePaths != null && imagePaths.size() > 0) {
                // Only the first path is used, which fits the single-choice mode set in head().
                uploadImage(new File(imagePaths.get(0)));
            } else {
                showToast("图片有误，请重新选择");
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        builder.addFormDataPart("type", "avatar");
        addObserver(iBaseApi.uploadImg(builder.build()), new NetworkObserver<ApiResult<UploadImgData>>() {
            @Override
            public void onSuccess(ApiResult<UploadImgData> data) {
                // The URL returned by the server, not the local file path, is what is displayed
                // and later registered.
                headUrl = data.getData().getUrl();
                Glide.with(BindPhoneActivity.this).load(headUrl).into(headIv);
            }
        });
    }

    /**
     * 选择生日
     */
    @OnClick(R.id.rl_birthday)
    void birthday() {
        KeyBoardUtil.hideKeyBoard(this);
        // timePickerView is set in onCreate, so this check only matters before that point.
        if (timePickerView != null) {
            timePickerView.show();
        }
    }

    /**
     * Sets gender to 1 and selects only the man icon; woman() mirrors this with 2.
     */
    @OnClick(R.id.ll_man)
    public void man() {
        gender = 1;
        manIv.setSelected(true);
        womanIv.setSelected(false);
    }

    @OnClick(R.id.ll_woman)
    public void woman() {
        gender = 2;
        manIv.setSelected(false);
        womanIv.setSelected(true);
    }

    /**
     * 日期选择器
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so (1970, 0, 1) is 1 January 1970. The time of day stays
        // at the current time.
        startDate.set(1970, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Adding one to the day lets Calendar roll over; for example, 31 January becomes 1
        // February. The latest date offered is therefore tomorrow.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH) + 1);
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // For example 1995-03-07; the same string is both shown and sent as the birthday.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                birthday = simpleDateFormat.format(date);
                birthdayTv.setText(birthday);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setSubmitColor(getResources().getColor(R.color.red))
                .setCancelColor(getResources().getColor(R.color.black_9))
                .setLabel("年", "月", "日", "", "", "")
                .build();
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }

}
