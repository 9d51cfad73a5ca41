/*
 * Hosts a RongIM ConversationFragment for one chat and adds a menu popup for opening the other
 * user's profile, blocking them or reporting them. onCreate reads title and targetId from the
 * launching Intent's data URI, shows the title, adds the fragment and registers a RongIM
 * portrait-click listener that opens UserInfoActivity. Tapping rl_pop dims the window and shows
 * the popup. Block and report each ask for confirmation through a dialog tagged with a type code,
 * then post a multipart form carrying to_user_id. The popup field is shared between top() and the
 * network callbacks, which dismiss it on success.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.ui.view.UserInfoPopWindow2;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import okhttp3.MultipartBody;

public class ConversationActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView titleTv;


    private UserInfoPopWindow2 userInfoPopWindow;

    private IBaseApi iBaseApi;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // The activity must be started with a data URI, since getData() is dereferenced directly;
        // title and targetId come from its query string, and id stays a String until it is parsed
        // or sent.
        String title = getIntent().getData().getQueryParameter("title");
        id = getIntent().getData().getQueryParameter("targetId");
        titleTv.setText(title);
        addRongIM();

        // Tapping an avatar opens that user's profile; every callback here returns false.
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                Intent intent = new Intent(ConversationActivity.this, UserInfoActivity.class);
                // UserInfoActivity takes the id as an int extra, so the RongIM user id must be a
                // decimal string, e.g. "42" becomes 42; anything else makes Integer.parseInt throw
                // NumberFormatException.
                intent.putExtra("id", Integer.parseInt(userInfo.getUserId()));
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }

    /**
     * Puts a new ConversationFragment into R.id.container, replacing whatever is there; commit()
     * schedules the change rather than running it at once.
     */
    private void addRongIM() {
        ConversationFragment fragment = new ConversationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }


    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }

    /**
     * Each tap builds a new popup and overwrites userInfoPopWindow, so later success callbacks
     * dismiss only the newest popup.
     */
    @OnClick(R.id.rl_pop)
    public void top() {
        // Dims the window to 0.6 while the popup is open; the dismiss listener below puts it back
        // to 1.0.
        setAlpha(0.6f);
        userInfoPopWindow = new UserInfoPopWindow2(this);
        userInfoPopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
        userInfoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
        userInfoPopWindow.setOnHandleListener(new UserInfoPopWindow2.OnHandleListener() {
            @Override
            public void addBlack() {
                showTipsDialog("拉黑用户？", 1);
            }

            @Override
            public void toReport() {
                showTipsDialog("举报用户？", 2);
            }

            @Override
            public void userInfo() {
                Intent intent = new Intent(ConversationActivity.this, UserInfoActivity.class);
                // Uses the chat's targetId, not the tapped avatar, so it must also be numeric.
                intent.putExtra("id", Integer.parseInt(id));
                startActivity(intent);
            }
        });
    }

    /**
     * type selects the action run on "是": 1 blocks and 2 reports. Any other value does nothing,
     * and so does "否".
     */
    private void showTipsDialog(String content, final int type) {
        final TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, content, "是", "否", true)
                .show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                if (type == 1) {
                    addBlack();
                } else if (type == 2) {
                    toReportUser();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * Sends the chat target's id as form field to_user_id to addBlack. On success it shows a toast
     * and closes the popup if one exists; failures go to NetworkObserver's default handling.
     */
    private void addBlack() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("to_user_id", String.valueOf(id));
        addObserver(iBaseApi.addBlack(builder.build()),
                new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        showToast("已拉黑");
                        if (userInfoPopWindow != null) {
                            userInfoPopWindow.dismiss();
                        }
                    }
                });
    }


    /**
     * Same form as addBlack, posted to reportTopic instead; success likewise shows a toast and
     * closes the popup.
     */
    private void toReportUser() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("to_user_id", String.valueOf(id));
        addObserver(iBaseApi.reportTopic(builder.build()),
                new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        showToast("举报成功");
                        if (userInfoPopWindow != null) {
                            userInfoPopWindow.dismiss();
                        }
                    }
                });
    }


    /**
     * Sets the whole window's alpha, so 0.6 makes the activity partly see-through behind the
     * popup. FLAG_DIM_BEHIND is added on every call and never cleared; restoring alpha to 1.0 is
     * what undoes the dimming.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
