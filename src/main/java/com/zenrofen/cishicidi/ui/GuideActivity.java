/*
 * Launch screen that shows the user and privacy agreement on first start, makes sure a gid is
 * known, then counts down five seconds before opening MainActivity. After the agreement is
 * accepted, or on any later start, initGid either starts the countdown or first fetches a gid,
 * retrying until one arrives. setTime's worker thread posts a tick each second to handler, which
 * lowers second on the main thread and calls startToMain at zero; the skip button jumps straight
 * there. A link opened with ACTION_VIEW can also leave an id in Constant.webOpenId.
 */
package com.zenrofen.cishicidi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.base.error.ResultException;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.RongTokenBean;
import com.zenrofen.cishicidi.ui.activity.WebActivity;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.ui.view.XieYiDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuideActivity extends BaseActivity {
    /**
     * Location permissions that initPermission checks; mPermissionList collects the ones not yet
     * granted.
     */
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    List<String> mPermissionList = new ArrayList<>();
    @BindView(R.id.button)
    LinearLayout button;
    @BindView(R.id.tv_num)
    TextView numTv;
    private IBaseApi iBaseApi;
    /**
     * Seconds left in the countdown. handler and onClick write it on the main thread, and the
     * countdown thread reads it.
     */
    private int second = 5;
    private Thread thread;
    /**
     * Set when showPermissionDialog sends the user to the app's settings screen.
     */
    private boolean isToSetting;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // The agreement dialog holds back initGid until the user accepts, and declining it
        // finishes the activity.
        if (isFirstEnterApp()) {
            showXieyiDialog();
        } else {
            initGid();
        }

        // This runs before any countdown tick or click can reach startToMain, so a link's id is
        // already in Constant.webOpenId when MainActivity opens.
        initWebOpen();
    }

    public boolean isFirstEnterApp() {
        // Any stored value other than 1 counts as a first start; accepting the agreement is what
        // writes the 1.
        int count = SPHelper.getInstance(this).getInt("isFirst");

        return count != 1;

    }

    private void initPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) { //有权限没有通过，需要申请
            // Asks for the whole array, not only the missing entries; the code 1001 ties the
            // answer to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 1001);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            initGid();
        }
    }

    private void initWebOpen() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only a VIEW intent that carries data is read; a query of id=42 sets webOpenId to 42.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                //获取参数
                String id = uri.getQueryParameter("id");

                try {
                    // A missing id makes parseInt throw NumberFormatException just as a
                    // non-numeric one does, and both leave webOpenId unchanged.
                    Constant.webOpenId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setTime() {
        // The skip button stays hidden until there is a countdown to skip.
        button.setVisibility(View.VISIBLE);
        numTv.setText(String.valueOf(second));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once the handler has brought second to 0, when the button sets
                // it to 0, or when onDestroy interrupts it.
                while (second > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The thread only posts the tick; handler does the decrement on the main
                    // thread, where the label can be updated.
                    Message message = new Message();
                    message.what = 2008;
                    handler.sendMessage(message);
                }
            }
        });
        thread.start();
    }

    /**
     * Built during field setup on the main thread, so it is bound to the main looper. Traced from
     * 5, the ticks show 4, 3, 2, 1 and then 0, and startToMain is called once.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2008) {
                second--;
                // Handles a tick already queued when the button set second to 0: that tick takes
                // second to -1 and is ignored, so startToMain is not called twice.
                if (second >= 0) {
                    numTv.setText(String.valueOf(second));
                    if (second == 0) {
                        startToMain();
                    }
                }
            }
        }
    };

    @OnClick({R.id.button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Zero ends the countdown thread's loop at its next check and makes any pending
                // tick harmless.
                second = 0;
                startToMain();
                break;
            default:
                break;
        }
    }

    /**
     * With a remembered login, the token is restored. Otherwise the saved login is cleared before
     * MainActivity opens.
     */
    private void startToMain() {
        LoginData data = SPHelper.getInstance(this).getLogin();
        if (data != null) {
            int isRememberLogin = SPHelper.getInstance(this).getInt("isRememberLogin");
            if (isRememberLogin == 1) {
                Constant.token = data.getToken();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                SPHelper.getInstance(this).putLogin(null);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            // Without a saved login, neither the token nor storage is touched.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void getRongToken() {
        // Builds the request from the saved login's user id, nickname and avatar, and on success
        // connects RongIM with the returned token.
        LoginData data = SPHelper.getInstance(this).getLogin();
        int uid = data.getUser_info().getId();
        String nickName = data.getUser_info().getNickname();
        String avatar = data.getUser_info().getAvatar();
        // The no-argument observer is used.
        addObserver(iBaseApi.getRongToken(uid, nickName, avatar), new NetworkObserver<ApiResult<RongTokenBean>>() {
            @Override
            public void onSuccess(ApiResult<RongTokenBean> data) {
                connectRongIM(data.getData().getToken());
            }
        });
    }

    private void connectRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "融云连接成功");
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                // Every other failure still opens MainActivity, while an incorrect token leaves
                // this screen open.
                if (!e.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    Log.e(TAG, "融云连接失败" + e);
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

            }
        });
    }

    /**
     * A remembered login needs no gid. Otherwise the stored gid is reused, and one is fetched only
     * when the stored value is empty.
     */
    private void initGid() {
        //已经登录直接进入主页
        if (SPHelper.getInstance(this).isLogin() && SPHelper.getInstance(this).getInt("isRememberLogin") == 1) {
            setTime();
        } else {
            String gid = SPHelper.getInstance(this).getString("gid");
            // An empty stored gid is the only case that calls the server; any saved value is
            // reused without checking.
            if (gid.isEmpty()) {
                getGid();
            } else {
                Constant.gid = gid;
                setTime();
            }
        }
    }

    //获取gid
    private void getGid() {
        // Each failure starts another request two seconds later, so the countdown begins only after a
        // gid arrives. A 10006 answer is shown as any other, not taken for an expired login.
        addObserver(iBaseApi.getGid(), new NetworkObserver<ApiResult<String>>(true) {
            @Override
            public void onSuccess(ApiResult<String> data) {
                SPHelper.getInstance(GuideActivity.this).putString("gid", data.getData());
                Constant.gid = data.getData();
                // The countdown starts only here or in initGid, so while no gid has arrived the
                // screen waits with the button hidden.
                setTime();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error instanceof ResultException ? new ResultException(0, error.getMessage()) : error);
                // Retries repeat every two seconds with no limit until one succeeds.
                subscriptions.add(Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> getGid()));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to request 1001 moves on to initGid, whatever the user chose.
        if (requestCode == 1001) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    break;
                }
            }
            initGid();
        }
    }

    private void showPermissionDialog() {
        TipsDialog dialog = new TipsDialog();
        dialog.create(this, "已禁用定位权限，请手动授予", "设置", "取消", false).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                isToSetting = true;
                Uri uri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancel finishes the activity rather than going on without the permission.
                finish();
            }
        });
    }

    public void showXieyiDialog() {
        XieYiDialog dialog = new XieYiDialog();
        dialog.create(this).show();
        dialog.setOnXieyiListener(new XieYiDialog.OnXieyiListener() {
            @Override
            public void cancel() {
                // Declining finishes without storing isFirst, so the dialog appears again on the
                // next start.
                finish();
            }

            @Override
            public void accept() {
                // Stored before initGid, so later starts skip the dialog even if this one is left
                // during the gid fetch.
                SPHelper.getInstance(GuideActivity.this).putInt("isFirst", 1);
                initGid();
            }

            @Override
            public void user() {
                getUserXieyi();
            }

            @Override
            public void yinsi() {
                getYinsiXieyi();
            }
        });
    }

    private void getUserXieyi() {
        Intent intentWeb = new Intent(this, WebActivity.class);
        // Passes the agreement address and a title to WebActivity as the url and title extras.
        intentWeb.putExtra("url", Constant.XIEYI_1);
        intentWeb.putExtra("title", "用户协议");
        startActivity(intentWeb);
    }

    private void getYinsiXieyi() {
        Intent intentWeb = new Intent(this, WebActivity.class);
        // Same as getUserXieyi, but with the privacy policy address.
        intentWeb.putExtra("url", Constant.XIEYI_2);
        intentWeb.putExtra("title", "隐私政策");
        startActivity(intentWeb);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the countdown thread from its sleep and its catch returns, so it
        // posts no further ticks after the activity is destroyed.
        if (thread != null) {
            thread.interrupt();
        }
    }
}
