/*
 * Base screen for activities whose requests go through RxJava 1 and Retrofit, with the bar painted
 * black. addObserver runs each request on an io thread and keeps its subscription in a
 * CompositeSubscription that onDestroy unsubscribes. NetworkObserver shows the loading dialog on
 * start, sends success-code results to onSuccess, toasts other messages and hides the dialog;
 * showLoading and hideLoading share mShowCount so a delayed close cannot undo a newer show. A
 * ResultException with the no-login code clears the stored session and opens LoginActivity.
 */
package com.zenrofen.cishicidi.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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
import java.util.Map;

import retrofit2.HttpException;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * <pre>
 *     desc   :和baseActivity类似，状态栏为黑色
 * </pre>
 */

public abstract class BaseBlackActivity extends AppCompatActivity {
    protected static final String TAG = BaseBlackActivity.class.getSimpleName();
    private LoadingDialog mProgressDialog;
    /** Counts showLoading calls, so a cancel that hideLoading timed before the latest one is dropped. */
    private int mShowCount;
    /**
     * Holds every subscription made by addObserver; null until onCreate runs, and addObserver
     * skips the request while it is null.
     */
    public CompositeSubscription subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initBar and any subclass code after super.onCreate, so requests made from
        // there are kept.
        subscriptions = new CompositeSubscription();
        initBar();
    }

    /**
     * On API 23 and up, paints the status bar black and clears only the light-status-bar flag,
     * keeping the decor's other system UI flags; older versions keep the theme's bar.
     */
    public void initBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decor = getWindow().getDecorView();
            //设置状态栏颜色
            window.setStatusBarColor(Color.BLACK);
            // Light status bar icons, so they stay readable on the black bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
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
            // Records the pre-increment count for the delayed close. Example: at count 5 that
            // close keeps 5, the count becomes 6 and the dialog shows, so 200 ms later the cancel
            // is skipped.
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
            // Closes about 200 ms after the call, on the main thread, unless showLoading shows it
            // again meanwhile. An interrupt skips the cancel.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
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
     * Runs the request on an io thread and delivers to the observer on the main thread; nothing is
     * subscribed while subscriptions is null.
     */
    public <P> void addObserver(Observable<P> apiRequest, NetworkObserver networkObserver) {
        if (subscriptions != null) {
            subscriptions.add(apiRequest
                    .compose(this.<P>applySchedulers())
                    .subscribe(networkObserver));
        }
    }

    /**
     * Delivers on the given scheduler, so the observer's toast and dialog calls run there; onStart
     * and its showLoading still run on the calling thread.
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
        // Unsubscribes every held request; the composite stays unsubscribed afterwards, so any
        // later addObserver call is unsubscribed at once.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    public abstract class NetworkObserver<T extends ApiResult> extends Subscriber<T> {

        /**
         * When true, loading shows on start and hides after a result, error or completion, and
         * onRemoteInvocationError runs on errors.
         */
        private boolean renderView = true;
        /**
         * Set by the constructor's second argument; when true, onError also passes the throwable
         * to onHttpError.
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
            // and any other code is toasted.
            if (result.getCode() == Constant.success) {
                onSuccess(result);
            } else if (result.getCode() == Constant.no_login) {
                showLoginDialog(result.getMsg());
            } else {
                showToast(result.getMsg());
            }
            if (renderView) {
                hideLoading();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Steps run in order in one try, so an exception in the hook, toast or logout skips
            // the rest and is only logged.
            try {
                Log.wtf(TAG, throwable);
                if (renderView) {
                    onRemoteInvocationError(throwable);
                    hideLoading();
                }
                if (checkHttpError) {
                    onHttpError(throwable);
                }
                if (throwable instanceof ResultException) {
                    ResultException e = (ResultException) throwable;
                    showToast(throwable.getMessage());
                    // Unlike BaseActivity, no new gid is fetched: the saved login and token are
                    // cleared, the RongIM session is left, and LoginActivity opens as a new task
                    // that replaces every activity in the current one.
                    if (e.getErrCode() == Constant.no_login) {
                        SPHelper.getInstance(BaseBlackActivity.this).putLogin(null);
                        Constant.token = null;
                        RongUserInfoManager.getInstance().uninit();
                        RongIM.getInstance().logout();
                        Intent intent = new Intent(BaseBlackActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }

        }

        @Override
        public void onCompleted() {
            // Follows onNext on a one-item request, so hideLoading runs twice; both delayed closes
            // carry the same count and either may cancel.
            if (renderView) {
                hideLoading();
            }
        }

        /**
         * Hook for subclasses, empty by default, reached only when renderView is true and before
         * the dialog is hidden.
         */
        public void onRemoteInvocationError(Throwable e) {
        }

        public abstract void onSuccess(T result);
    }

    /**
     * Reads the HTTP status when the error is an HttpException, otherwise keeps -1.
     */
    private void onHttpError(Throwable error) {
        int code = -1;
        if (error instanceof HttpException) {
            code = ((HttpException) error).code();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every pending request so none delivers to this activity after it is destroyed.
        clearObservers();
    }


    private void showLoginDialog(String msg) {
    }


}
