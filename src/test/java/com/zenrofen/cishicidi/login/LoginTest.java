/*
 * Robolectric tests for password login, SMS-code login, registration, password reset, and WeChat
 * and QQ sign-in with phone binding. Each flow starts as a guest: login() opens MainActivity, taps
 * the Me tab and opens the LoginActivity that the tap starts. The tests then type into fields, tap
 * buttons and follow each started intent to the next screen. Because most steps wait on the
 * network, next() and toast() poll, and getCode() reads the SMS code from the test server's log
 * after the sent toast appears. assertLoggedIn() checks stored login, Constant.token and the
 * intent flags, while passwordLogin() checks credentials through the API without the UI.
 */
package com.zenrofen.cishicidi.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.login.BindPhoneActivity;
import com.zenrofen.cishicidi.ui.activity.login.CodeLoginActivity;
import com.zenrofen.cishicidi.ui.activity.login.FindPwd2Activity;
import com.zenrofen.cishicidi.ui.activity.login.FindPwdActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.login.RegisterActivity;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zenrofen.cishicidi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Accounts are created through Seed; each test then drives the screens as a user would.
 */
public class LoginTest extends TestBase {

    /** Plays WeChat's part: starts WXEntryActivity with a SendAuth answer as the WeChat app sends it. */
    public static void wechatAnswers(String state, String code) {
        // A successful auth response; the tests pass the state and use the code as the third-party
        // id.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = state;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response goes into extras in the SDK's own bundle form, which the entry activity
        // reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + Constant.WX_APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        // The entry activity handles the response while it is created and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
    }

    /**
     * getNextStartedActivity returns each started intent once, so successive calls walk through
     * the screens in order; the one-slot array carries the intent out of the lambda.
     */
    public static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /**
     * Polls because toasts usually follow a network reply.
     */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * setup() runs the activity through create, start and resume, so its views are ready to use.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The guest Me tab must lead to LoginActivity, which is then opened with the exact intent
     * MainActivity started.
     */
    private static LoginActivity login() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.tv_me);
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return open(LoginActivity.class, intent);
    }

    private static SPHelper sp() {
        return SPHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in through the API and returns only the response code, for comparison with
     * Constant.success.
     */
    private static int passwordLogin(String phone, String password) {
        return Seed.call(null, Seed.api().login(Seed.form("type", "password", "phone", phone, "password", password))).getCode();
    }

    /** The phone's SMS code for the scene: taps the screen's get-code button and reads the server's log. */
    private static String getCode(Activity a, String phone, String scene) {
        // Waiting for the sent toast ensures the server has issued the code before its log is
        // read.
        click(a, R.id.tv_get_code);
        toast("验证码已发送");
        return server.smsCode(phone, scene);
    }

    private static void assertLoggedIn(Intent main, String nickname) {
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, which rules out any other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals(nickname, sp().getLogin().getUser_info().getNickname());
        assertEquals(sp().getLogin().getToken(), Constant.token);
        // The stored token and the global token must match and be non-empty.
        assertFalse(Constant.token.isEmpty());
        assertEquals(1, sp().getInt("isRememberLogin"));
    }

    @Test
    public void passwordLogin() {
        Seed.user("13800000001", "pass1111", "阿甲");
        Seed.user("13800000002", "pass2222", "阿乙");
        LoginActivity a = login();
        // The phone alone fails at once with the empty-field toast, before any request is sent.
        type(a, R.id.edit_phone, "13800000001");
        click(a, R.id.btn_login);
        assertEquals("请输入手机号或密码", ShadowToast.getTextOfLatestToast());
        // b's password with a's phone is refused by the server.
        type(a, R.id.edit_password, "pass2222");
        click(a, R.id.btn_login);
        toast("手机号或密码错误");
        // Changing only the phone to b's makes the pair match, so the stored nickname is 阿乙.
        type(a, R.id.edit_phone, "13800000002");
        click(a, R.id.btn_login);
        toast("登录成功");
        assertLoggedIn(next(a), "阿乙");
    }

    @Test
    public void smsCodeLogin() {
        Seed.user("13800000001", "pass1111", "阿甲");
        LoginActivity login = login();
        click(login, R.id.tv_code_login);
        CodeLoginActivity a = open(CodeLoginActivity.class, next(login));
        type(a, R.id.edit_phone, "13800000001");
        String code = getCode(a, "13800000001", "login");
        TextView button = a.findViewById(R.id.tv_get_code);
        // Two seconds after sending, the button counts down and cannot be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.getText().toString(), button.getText().toString().endsWith("秒后重发"));
        assertFalse(button.isClickable());
        // Sixty seconds later it shows its reset text and accepts taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码(60s)", button.getText().toString());
        assertTrue(button.isClickable());
        click(a, R.id.btn_login);
        assertEquals("请输入手机号或验证码", ShadowToast.getTextOfLatestToast());
        // The wrong code must differ from the real one: 111111 is used if the real code is 000000,
        // and 000000 otherwise.
        type(a, R.id.edit_code, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.btn_login);
        toast("验证码错误");
        type(a, R.id.edit_code, code);
        click(a, R.id.btn_login);
        assertLoggedIn(next(a), "阿甲");
    }

    @Test
    public void registerThenLogInWithPassword() {
        LoginActivity login = login();
        click(login, R.id.tv_register);
        Intent intent = next(login);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity a = open(RegisterActivity.class, intent);
        type(a, R.id.edit_phone, "13800000003");
        type(a, R.id.edit_code, getCode(a, "13800000003", "register"));
        type(a, R.id.edit_password, "newpass1");
        click(a, R.id.btn_register);
        // Registering does not log in; the screen closes, and the new password works through the
        // API.
        toast("注册成功，请登录");
        assertTrue(a.isFinishing());
        assertEquals(Constant.success, passwordLogin("13800000003", "newpass1"));
    }

    @Test
    public void forgotPassword() {
        Seed.user("13800000001", "oldpass1", "阿甲");
        LoginActivity login = login();
        click(login, R.id.tv_forget_password);
        FindPwdActivity a = open(FindPwdActivity.class, next(login));
        type(a, R.id.edit_phone, "13800000001");
        type(a, R.id.edit_code, getCode(a, "13800000001", "forget"));
        // The verified phone carries over to the second reset screen.
        click(a, R.id.btn_next);
        FindPwd2Activity b = open(FindPwd2Activity.class, next(a));
        assertEquals("13800000001", ((TextView) b.findViewById(R.id.tv_phone)).getText().toString());
        type(b, R.id.edit_pwd, "newpass2");
        click(b, R.id.btn_confirm);
        toast("找回密码成功，去登录");
        assertEquals(LoginActivity.class.getName(), next(b).getComponent().getClassName());
        assertEquals(Constant.success, passwordLogin("13800000001", "newpass2"));
        // After the reset the old password no longer logs in.
        assertFalse(Constant.success == passwordLogin("13800000001", "oldpass1"));
    }

    @Test
    public void wechatLoginBindsNewAccountThenLogsIn() throws Exception {
        Constant.gid = Seed.call(null, Seed.api().getGid()).getData(); // the guest id the splash fetched
        LoginActivity login = login();
        click(login, R.id.iv_wx);
        // The test plays the WeChat answer; since no account has this id, the app asks for phone
        // binding and passes weixin and the id.
        wechatAnswers("wx_login", "wx-openid-1");
        Intent bind = next(login);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("weixin", bind.getStringExtra("oauth_type"));
        assertEquals("wx-openid-1", bind.getStringExtra("oauth_id"));

        BindPhoneActivity a = open(BindPhoneActivity.class, bind);
        click(a, R.id.btn_save);
        // Saving with empty fields is refused at once.
        assertEquals("请设置完整信息", ShadowToast.getTextOfLatestToast());
        // avatar: the picker answers with a file, which is uploaded
        click(a, R.id.iv_head);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(a.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Only the file's bytes matter here; the picker's result passes its path under
            // select_result, and the file is uploaded as the avatar.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        click(a, R.id.rl_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May and the field reads 1995-05-03.
        picker.updateDate(1995, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1995-05-03", ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
        // The bind intent carries sex 0 here, yet the server later reports gender 2 for the
        // account.
        assertEquals(0, bind.getIntExtra("sex", -1));
        type(a, R.id.edit_phone, "13800000004");
        type(a, R.id.edit_code, getCode(a, "13800000004", "oauth_register"));
        type(a, R.id.edit_password, "wxpass11");
        click(a, R.id.btn_save);
        toast("注册成功");
        // The new account is logged in straight away under the nickname 微信用户.
        assertLoggedIn(next(a), "微信用户");
        LoginData me = sp().getLogin();
        assertEquals(2, Seed.call(me.getToken(), Seed.api().userInfo(me.getUser_info().getId())).getData().getGender());
        assertEquals("1995-05-03", me.getUser_info().getBirthday());
        assertTrue(me.getUser_info().getAvatar(), me.getUser_info().getAvatar().startsWith(server.url()));

        // Clearing the stored login and the token makes the app a guest again.
        sp().putLogin(null); // signed out, a guest again
        Constant.token = null;
        login = login();
        // The same WeChat id now logs straight in to the account made above, with the same user
        // id.
        wechatAnswers("wx_login", "wx-openid-1");
        toast("登录成功");
        assertLoggedIn(next(login), "微信用户");
        assertEquals(me.getUser_info().getId(), sp().getLogin().getUser_info().getId());
    }

    @Test
    public void qqLoginBindsExistingPhoneThenLogsIn() {
        Seed.user("13800000001", "pass1111", "阿甲");
        LoginActivity login = login();
        // Tapping QQ leads to BindPhoneActivity with type qq and sex 1, without the test playing
        // any answer.
        click(login, R.id.iv_qq);
        Intent bind = next(login);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq", bind.getStringExtra("oauth_type"));
        assertEquals(1, bind.getIntExtra("sex", 0));

        BindPhoneActivity a = open(BindPhoneActivity.class, bind);
        click(a, R.id.rl_birthday);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(a, R.id.edit_phone, "13800000001");
        type(a, R.id.edit_code, getCode(a, "13800000001", "oauth_register"));
        type(a, R.id.edit_password, "pass1111");
        // Binding to a phone that already has an account links the QQ identity to it, but returns
        // to LoginActivity still logged out.
        click(a, R.id.btn_save);
        // the phone has an account already: the QQ identity joins it and the user logs in again
        toast("绑定成功，请登录");
        Intent back = next(a);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(sp().isLogin());

        login = open(LoginActivity.class, back);
        // QQ now logs in to the existing account, so the nickname is 阿甲.
        click(login, R.id.iv_qq);
        toast("登录成功");
        assertLoggedIn(next(login), "阿甲");
    }
}
