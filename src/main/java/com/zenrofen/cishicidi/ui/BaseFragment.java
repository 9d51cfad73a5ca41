/*
 * Base for fragments that call the server through Retrofit and RxJava. onCreate builds the
 * subscription set and an API proxy. addObserver runs a request on an io thread and hands the
 * result to a NetworkObserver on the main thread, and onDestroy unsubscribes whatever is still
 * pending. NetworkObserver wraps each request in one loading dialog that all requests share, and
 * mShowCount decides which delayed hide still applies. A ResultException carrying
 * Constant.no_login starts getGid, which retries until it gets a new gid and then sends the user
 * to LoginActivity.
 */
package com.zenrofen.cishicidi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    protected final static String TAG = BaseFragment.class.getSimpleName();

    /**
     * API proxy that getGid uses; it is null until onCreate runs.
     */
    private IBaseApi iBaseApi;

    /**
     * Made on the first showLoading, because it needs the fragment's Context, then reused for
     * every later request.
     */
    private LoadingDialog mProgressDialog;

    /** Counts showLoading calls, so a cancel that hideLoading timed before the latest one is dropped. */
    private int mShowCount;

    /**
     * Holds every request and retry timer started through this fragment, so clearObservers can
     * stop them together; it is null before onCreate.
     */
    public CompositeSubscription subscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the first request, since addObserver does nothing while this is null.
        subscriptions = new CompositeSubscription();
        iBaseApi = initApi(IBaseApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending requests and retry timers, so their callbacks no longer run
        // after the fragment is gone.
        clearObservers();
    }


    public <T> T initApi(Class<T> service) {
        // Each call builds a proxy of the given interface on the Retrofit that RetrofitUtils
        // holds; getContext() is null when the fragment is not attached.
        return RetrofitUtils.getInstance(getContext()).getRetrofit().create(service);
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
        }
        try {
            // Closing first schedules a cancel tagged with the current count, and the increment
            // that follows makes that cancel stale. Example: with the count at 3 and the dialog
            // showing, the cancel is tagged 3, the count becomes 4, and 200 ms later 3 != 4, so
            // the dialog stays up.
            hideLoading();
            mShowCount++;
            mProgressDialog.show();
        } catch (Exception e) {
            Log.wtf(TAG, "showLoading出错", e);
        }
    }

    /**
     * The cancel runs on the main thread about 200 ms later, so the dialog is still visible when
     * this method returns; a showLoading meanwhile keeps it open.
     */
    public void hideLoading() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // Snapshot of the counter, which the posted runnable compares with the live value
                // when it runs.
                final int shown = mShowCount;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The sleep happens on a separate thread so the caller is not blocked,
                            // while the cancel is posted to the main looper because dialogs must
                            // be touched on the UI thread.
                            Thread.sleep(200);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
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
        } catch (Exception e) {
            Log.wtf(TAG, "hideLoading出错", e);
        }
    }

    /**
     * Subscriber for one ApiResult request. By default it shows the loading dialog and leaves HTTP
     * status handling off; render false drops the dialog and checkHttp true routes errors to
     * onHttpError.
     */
    public abstract class NetworkObserver<T extends ApiResult> extends Subscriber<T> {

        private boolean renderView = true;
        private boolean checkHttpError = false;

        public NetworkObserver() {
        }

        public NetworkObserver(boolean render) {
            renderView = render;
        }

        public NetworkObserver(boolean render, boolean checkHttp) {
            renderView = render;
            checkHttpError = checkHttp;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (renderView) {
                showLoading();
            }
        }

        /**
         * 成功回调
         *
         * @param data 数据基类
         */
        public abstract void onSuccess(T data);

        @Override
        public void onNext(T data) {
            // Only the code picks the branch: success goes to onSuccess, the not-logged-in code
            // goes to showLoginDialog, and any other code just toasts its message; none of them
            // reach onError.
            if (data.getCode() == Constant.success) {
                onSuccess(data);
            } else if (data.getCode() == Constant.no_login) {
                showLoginDialog(data.getMsg());
            } else {
                showToast(data.getMsg());
            }
            // The dialog is hidden here as well as in onCompleted, so a stream that emits without
            // completing still closes it.
            if (renderView) {
                hideLoading();
            }
        }

        /**
         * 网络调用出错
         *
         * @param e 异常
         */
        public void onRemoteInvocationError(Throwable e) {

        }

        @Override
        public void onError(Throwable error) {
            // Every step sits inside the try, so an exception from onRemoteInvocationError or a
            // toast is logged instead of leaving the subscriber.
            try {
                Log.wtf(TAG, error);
                // With renderView false, onRemoteInvocationError is skipped along with the dialog.
                if (renderView) {
                    onRemoteInvocationError(error);
                    hideLoading();
                }
                if (checkHttpError) {
                    onHttpError(error);
                }
                // The message of a ResultException is toasted in every case, and only the
                // not-logged-in code also fetches a new gid.
                if (error instanceof ResultException) {
                    final ResultException resultException = (ResultException) error;
                    showToast(error.getMessage());
                    int errCode = resultException.getErrCode();
                    if (errCode == Constant.no_login) {
                        //gid重取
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
    }

    //获取gid
    private void getGid() {
        // On success, stores the new gid, clears the saved login and token, logs out of RongIM and
        // restarts at LoginActivity. Each failure issues another request two seconds later; a 10006
        // answer is shown as any other, as its own getGid there would double the requests.
        addObserver(iBaseApi.getGid(), new NetworkObserver<ApiResult<String>>(true) {
            @Override
            public void onSuccess(ApiResult<String> data) {
                SPHelper.getInstance(getContext()).putString("gid", data.getData());
                Constant.gid = data.getData();

                SPHelper.getInstance(getContext()).putLogin(null);
                Constant.token = null;
                RongUserInfoManager.getInstance().uninit();
                RongIM.getInstance().logout();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK ends every activity in the task, so back
                // cannot return to the logged-out screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error instanceof ResultException ? new ResultException(0, error.getMessage()) : error);
                // The timer joins subscriptions, so clearObservers in onDestroy also ends the
                // retry loop; each retry builds a fresh observer.
                subscriptions.add(Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> getGid()));
            }
        });
    }

    private void showLoginDialog(String msg) {
    }

    private void onHttpError(Throwable error) {
        if (error instanceof HttpException) {
            int resultCode = ((HttpException) error).code();
        }
    }

    /**
     * Does nothing until onCreate has run. Because NetworkObserver is used as a raw type, the
     * Observable's item type is not checked against the observer's T.
     */
    public <P> void addObserver(Observable<P> observable, NetworkObserver networkObserver) {
        if (subscriptions != null) {
            subscriptions.add(observable.compose(applySchedulers()).subscribe(networkObserver));
        }
    }

    /**
     * Works like the overload above but delivers to observeOnThread instead of the main thread, so
     * onNext and its dialog calls run on that thread.
     */
    public <P> void addObserver(Observable<P> observable, NetworkObserver networkObserver, Scheduler observeOnThread) {
        if (subscriptions != null) {
            subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(observeOnThread).subscribe(networkObserver));
        }
    }

    private <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The network call runs on io, and callbacks run on the main thread so they can
                // update views and show toasts.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public void clearObservers() {
        // An unsubscribed CompositeSubscription stays that way and unsubscribes anything added
        // later right away, so requests made after this are cancelled as soon as they are
        // registered.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }
}
