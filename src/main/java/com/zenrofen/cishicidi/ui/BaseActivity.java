/*
 * Base screen for activities that fetch data through RxJava 1 and Retrofit under a white status
 * bar. addObserver runs each request on an io thread, hands results to a NetworkObserver and keeps
 * the subscription in a CompositeSubscription that onDestroy unsubscribes. NetworkObserver shows
 * the loading dialog on start, sends success-code results to onSuccess, toasts other messages and
 * hides the dialog; showLoading and hideLoading share mShowCount so a delayed close cannot undo a
 * newer show. A ResultException with the no-login code starts getGid, which retries after each
 * failure and, once a gid arrives, clears the session and opens LoginActivity.
 */
package com.zenrofen.cishicidi.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.base.RetrofitUtils;
import com.zenrofen.cishicidi.network.base.error.ResultException;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.view.LoadingDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final String TAG = BaseActivity.class.getSimpleName();
    private LoadingDialog mProgressDialog;
    /** Counts showLoading calls, so a cancel that hideLoading timed before the latest one is dropped. */
    private int mShowCount;
    private IBaseApi iBaseApi;
    /**
     * Holds every subscription made by addObserver and the getGid retry timer; it stays null until
     * onCreate runs.
     */
    public CompositeSubscription subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so that addObserver, which skips the request entirely while this is null,
        // works from here on; iBaseApi below is what getGid calls.
        subscriptions = new CompositeSubscription();
        initBar(true);
        iBaseApi = initApi(IBaseApi.class);
    }

    /**
     * Acts only on API 23 and up with init true: paints the status bar white and sets the
     * light-status-bar flag so its icons draw dark. That flag replaces the decor's other system UI
     * flags rather than adding to them.
     */
    public void initBar(boolean init) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decor = getWindow().getDecorView();
            if (init) {
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.white));
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    public void startActivity(AppCompatActivity context, Class<?> targetActivity) {
        startActivity(context, targetActivity, null);
    }

    /**
     * Each map entry becomes a Serializable extra and a null map adds none; the context only names
     * the package, and the launch goes through this activity.
     */
    public void startActivity(AppCompatActivity context, Class<?> targetActivity, Map<String, ? extends Serializable> data) {
        Intent intent = new Intent();
        intent.setClass(context, targetActivity);
        if (data != null) {
            for (Map.Entry<String, ? extends Serializable> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        startActivity(intent);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the permission still has to be requested, which means API 23 or above and
     * not granted. Below API 23 it always returns false.
     */
    public boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when every permission is already granted, the opposite sense of
     * checkPermission, with no API-level check; an empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //这个权限被拒绝了
                permissionList.add(permissions[i]);
            }
        }
        if (permissionList.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a proxy for the given Retrofit interface from the Retrofit that RetrofitUtils returns
     * for this context.
     */
    public <T> T initApi(Class<T> clazz) {
        return RetrofitUtils.getInstance(this).getRetrofit().create(clazz);
    }

    /**
     * 显示圆形进度条
     */
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
        }
        try {
            // hideLoading runs first and records the count before the increment below. Example: at
            // count 2 it keeps 2, the count becomes 3 and the dialog shows; 200 ms later 2 differs
            // from 3, so that old cancel is skipped.
            hideLoading();
            mShowCount++;
            mProgressDialog.show();
        } catch (Exception e) {
            Log.wtf(TAG, "showLoading出错", e);
        }

    }


    /**
     * 关闭圆形进度条
     */
    public void hideLoading() {
        try {
            // Does nothing when the dialog was never made or is already hidden, so a call with no
            // prior show is harmless.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // The dialog closes about 200 ms after the call, on the main thread, unless
                // showLoading shows it again meanwhile. An interrupt skips the cancel.
                final int shown = mShowCount;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (shown == mShowCount) {
                                        mProgressDialog.cancel();
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception error) {
            Log.wtf(TAG, "hideLoading出错", error);
        }

    }

    /**
     * Runs the request on an io thread with callbacks on the main thread; nothing is subscribed
     * while subscriptions is null.
     */
    public <P> void addObserver(Observable<P> apiRequest, NetworkObserver networkObserver) {
        if (subscriptions != null) {
            subscriptions.add(apiRequest
                    .compose(this.<P>applySchedulers())
                    .subscribe(networkObserver));
        }
    }

    /**
     * Results go to the given scheduler, so the observer's toast and dialog calls run there too;
     * onStart, and with it showLoading, still runs on the thread calling this.
     */
    public <P> void addObserver(Observable<P> apiRequest, NetworkObserver networkObserver, Scheduler scheduler) {
        if (subscriptions != null) {
            subscriptions.add(apiRequest
                    .subscribeOn(Schedulers.io())
                    .observeOn(scheduler)
                    .subscribe(networkObserver));
        }
    }

    private <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * 清除所有Observer，防止内存泄露
     */
    public void clearObservers() {
        // Unsubscribes every held request and the getGid timer. The composite stays unsubscribed
        // afterwards, so anything added later is unsubscribed at once.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    public abstract class NetworkObserver<T extends ApiResult> extends Subscriber<T> {

        /**
         * When true, the observer shows the loading dialog on start, hides it after a result,
         * error or completion, and calls onRemoteInvocationError on errors.
         */
        private boolean renderView = true;
        /**
         * Set by the second constructor argument; when true, onError also passes the throwable to
         * onHttpError.
         */
        private boolean checkHttpError = false;

        public NetworkObserver() {

        }

        public NetworkObserver(boolean renderView) {
            this.renderView = renderView;
        }

        public NetworkObserver(boolean renderView, boolean externalEventHandle) {
            this.renderView = renderView;
            this.checkHttpError = externalEventHandle;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (renderView) {
                showLoading();
            }
        }

        @Override
        public void onNext(T result) {
            // Only the success code reaches onSuccess; the no-login code goes to showLoginDialog
            // and any other code is toasted with the server message.
            if (result.getCode() == Constant.success) {
                onSuccess(result);
            } else if (result.getCode() == Constant.no_login) {
                showLoginDialog(result.getMsg());
            } else {
                showToast(result.getMsg());
            }
            // On a one-item request onCompleted follows and calls hideLoading again; both delayed
            // closes carry the same count, so either may cancel.
            if (renderView) {
                hideLoading();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Steps run in order inside one try, so an exception in the hook or the toast skips
            // the steps after it and is only logged.
            try {
                Log.wtf(TAG, throwable);
                if (renderView) {
                    onRemoteInvocationError(throwable);
                    hideLoading();
                }
                if (checkHttpError) {
                    onHttpError(throwable);
                }
                // Any ResultException message is toasted; only its no-login code starts getGid to
                // replace the session.
                if (throwable instanceof ResultException) {
                    ResultException e = (ResultException) throwable;
                    showToast(throwable.getMessage());
                    if (e.getErrCode() == Constant.no_login) {
                        getGid();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }

        }

        @Override
        public void onCompleted() {
            if (renderView) {
                hideLoading();
            }
        }

        /**
         * Hook for subclasses, empty by default, called only when renderView is true and before
         * the dialog is hidden.
         */
        public void onRemoteInvocationError(Throwable e) {
        }

        public abstract void onSuccess(T result);
    }


    private void getGid() {
        addObserver(iBaseApi.getGid(), new NetworkObserver<ApiResult<String>>(true) {
            @Override
            public void onSuccess(ApiResult<String> result) {
                SPHelper.getInstance(BaseActivity.this).putString("gid", result.getData());
                Constant.gid = result.getData();
                SPHelper.getInstance(BaseActivity.this).putLogin(null);
                Constant.token = null;
                // Leaves the RongIM session, then opens LoginActivity as a new task that replaces
                // every activity in the current one.
                RongUserInfoManager.getInstance().uninit();
                RongIM.getInstance().logout();
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            // Retries two seconds after each failure until a gid arrives, and each failure also
            // runs the normal error handling; a 10006 answer is shown as any other, as its own
            // getGid there would double the requests.
            @Override
            public void onError(Throwable e) {
                super.onError(e instanceof ResultException ? new ResultException(0, e.getMessage()) : e);
                // The retry is kept in subscriptions, so clearObservers in onDestroy ends the
                // loop.
                subscriptions.add(Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> getGid()));
            }
        });
    }

    private void onHttpError(Throwable error) {
        int code = -1;
        if (error instanceof HttpException) {
            code = ((HttpException) error).code();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every pending request and timer so none delivers a result to this activity after
        // it is destroyed.
        clearObservers();
    }

    private void showLoginDialog(String msg) {
    }


}
