/*
 * Robolectric tests for the settings screens reached from the me tab. Each test seeds an account
 * on the test server with Seed, stores it as the signed-in login, and builds the screen under
 * test. It then drives the screen with clicks and typing and checks both its views and the
 * server's state through direct Seed API calls. The helpers chain together: clicked taps a row and
 * returns the intent that tap started, opened reduces that intent to the target class name, and
 * sentCode taps the code button, waits for the sent toast and reads back the code the server
 * issued. Shown phone and bind state follow whoever is signed in when a screen is built, so
 * signedIn has to run before open.
 */
package com.zenrofen.cishicidi.settings;

import static com.zenrofen.cishicidi.login.LoginTest.next;
import static com.zenrofen.cishicidi.login.LoginTest.toast;
import static com.zenrofen.cishicidi.login.LoginTest.type;
import static com.zenrofen.cishicidi.login.LoginTest.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.Switch;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.user.ChangePasswordActivity;
import com.zenrofen.cishicidi.ui.activity.user.ChangePhoneActivity;
import com.zenrofen.cishicidi.ui.activity.user.GeneralSettingActivity;
import com.zenrofen.cishicidi.ui.activity.user.NotificationSettingActivity;
import com.zenrofen.cishicidi.ui.activity.user.SafeActivity;
import com.zenrofen.cishicidi.ui.activity.user.SettingActivity;
import com.zenrofen.cishicidi.ui.activity.user.YinsiSettingActivity;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends TestBase {

    /**
     * Runs Robolectric's full setup (create, start, resume, visible) on an activity built from the
     * given intent. It is used when the intent comes from a previous screen's click and may carry
     * that screen's extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The default intent names only the target class and has no extras.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This is the same SPHelper store the app writes to, so values a screen saves can be read back
     * here.
     */
    private static SPHelper sp() {
        return SPHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Creates the account on the server and makes it the stored login. The returned LoginData
     * supplies the token and user id for later server checks.
     */
    private static LoginData signedIn() {
        LoginData a = Seed.user("13800000001", "pass1111", "阿甲");
        Seed.signIn(a);
        return a;
    }

    /**
     * The toast is awaited before the code is read, so the code request has reached the server
     * first. The scene must match what the screen sends: "forget" for the password screen and
     * "change_phone" for the phone screen.
     */
    private static String sentCode(Activity a, String phone, String scene) {
        click(a, R.id.tv_get_code);
        toast("验证码已发送");
        return server.smsCode(phone, scene);
    }

    /**
     * Returns the intent that next reports for the screen after the click. The caller can inspect
     * it or pass it to open to build the target screen with the same extras.
     */
    private static Intent clicked(Activity from, int row) {
        click(from, row);
        return next(from);
    }

    private static String opened(Activity from, int row) {
        return clicked(from, row).getComponent().getClassName();
    }

    @Test
    public void settingsFromMeTabOpenEachRow() {
        signedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_me);
        // Idling runs the tab switch's queued work, so the me tab's setting row exists before it
        // is clicked.
        idle();
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.rl_setting));
        SettingActivity s = open(SettingActivity.class);
        assertEquals(GeneralSettingActivity.class.getName(), opened(s, R.id.rl_general));
        assertEquals(NotificationSettingActivity.class.getName(), opened(s, R.id.rl_notification));
        assertEquals(YinsiSettingActivity.class.getName(), opened(s, R.id.rl_yinsi));
        assertEquals(SafeActivity.class.getName(), opened(s, R.id.rl_safe));
    }

    @Test
    public void clearCacheAfterConfirm() throws Exception {
        // A 4096-byte file in a subfolder of the cache dir makes the shown cache size nonzero when
        // the screen opens, and it shows that clearing also reaches nested folders.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        GeneralSettingActivity a = open(GeneralSettingActivity.class);
        // The check compares against Formatter's text for zero bytes rather than a literal, so it
        // holds whatever unit formatting the locale uses.
        assertFalse(text(a, R.id.tv_size).equals(Formatter.formatFileSize(a, 0)));
        click(a, R.id.rl_size);
        // The confirm dialog is the latest one shown, and its title sits in the view with id
        // tv_xieyi.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("清楚缓存？", ((TextView) dialog.findViewById(R.id.tv_xieyi)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // After confirming, the size shows the zero-byte form and the file is gone, so the screen
        // recomputes the size after deleting.
        assertEquals(Formatter.formatFileSize(a, 0), text(a, R.id.tv_size));
        assertFalse(cached.exists());
    }

    @Test
    public void notificationAndPrivacyGoBack() {
        Activity n = open(NotificationSettingActivity.class);
        click(n, R.id.rl_back);
        // The back row only calls finish, which isFinishing reports straight away without any
        // further idling.
        assertTrue(n.isFinishing());
        Activity y = open(YinsiSettingActivity.class);
        click(y, R.id.rl_back);
        assertTrue(y.isFinishing());
    }

    @Test
    public void safeShowsPhoneAndSwitchesRememberLogin() {
        signedIn();
        SafeActivity a = open(SafeActivity.class);
        // The stored phone is masked so that of its 11 digits the first three and last four stay,
        // and the middle four become stars.
        assertEquals("138****0001", text(a, R.id.tv_phone));
        Switch remember = a.findViewById(R.id.switch_login);
        // A freshly signed-in account starts with remember-login on. Each click flips the switch
        // and writes isRememberLogin, first 0 and then 1.
        assertTrue(remember.isChecked());
        remember.performClick();
        assertEquals(0, sp().getInt("isRememberLogin"));
        remember.performClick();
        assertEquals(1, sp().getInt("isRememberLogin"));
    }

    @Test
    public void bindWechatThenShownBoundOnSecondOpen() {
        LoginData me = signedIn();
        SafeActivity a = open(SafeActivity.class);
        assertEquals("未绑定", text(a, R.id.tv_wx));
        click(a, R.id.rl_wx);
        wechatAnswers("wx_bind", "wx-openid-9");
        waitFor(() -> text(a, R.id.tv_wx).equals("已绑定"));
        // A second, freshly built screen also shows the account as bound, so the state is reloaded
        // and not only left in the first screen's views.
        assertEquals("已绑定", text(open(SafeActivity.class), R.id.tv_wx));
        // Logging in by WeChat with the same code and no token returns the signed-in account's id.
        // This proves the bind was stored against that account on the server.
        LoginData wx = Seed.call(null, Seed.api().login(Seed.form("type", "weixin", "app", "android", "code", "wx-openid-9"))).getData();
        assertEquals(me.getUser_info().getId(), wx.getUser_info().getId());
    }

    @Test
    public void bindQqThenShownBoundOnSecondOpen() {
        LoginData me = signedIn();
        SafeActivity a = open(SafeActivity.class);
        click(a, R.id.rl_qq);
        // Unlike the WeChat test, no answer is fed in here before waiting for the bound label.
        waitFor(() -> text(a, R.id.tv_qq).equals("已绑定"));
        assertEquals("已绑定", text(open(SafeActivity.class), R.id.tv_qq));
        int id = me.getUser_info().getId();
        // The server's user record, read with the account's own token, now carries a QQ oauth id.
        assertTrue(Seed.call(me.getToken(), Seed.api().userInfo(id)).getData().getQq_oauth_id() != null);
    }

    @Test
    public void bindStateBelongsToTheAccount() {
        signedIn();
        SafeActivity a = open(SafeActivity.class);
        click(a, R.id.rl_qq);
        waitFor(() -> text(a, R.id.tv_qq).equals("已绑定"));
        // Clearing the stored login before the second account signs in means the new screen can
        // only show the second account's bind state.
        SPHelper.getInstance(a).putLogin(null);
        Seed.signIn(Seed.user("13800000002", "pass2222", "阿乙"));
        assertEquals("未绑定", text(open(SafeActivity.class), R.id.tv_qq));
    }

    @Test
    public void changePassword() {
        signedIn();
        SafeActivity safe = open(SafeActivity.class);
        // The change-password screen is built from the intent the safe row started, keeping
        // whatever extras that row passes.
        ChangePasswordActivity a = open(ChangePasswordActivity.class, clicked(safe, R.id.rl_password));
        // The password change asks for its code under the same "forget" scene as a forgotten
        // password.
        type(a, R.id.edit_code, sentCode(a, "13800000001", "forget"));
        type(a, R.id.edit_password, "changed1");
        click(a, R.id.btn_confirm);
        toast("修改成功");
        assertTrue(a.isFinishing());
        // A tokenless password login with the new password returns Constant.success, so the server
        // really changed the password.
        assertEquals(Constant.success, Seed.call(null, Seed.api().login(Seed.form("type", "password",
                "phone", "13800000001", "password", "changed1"))).getCode());
    }

    @Test
    public void changePhone() {
        signedIn();
        // The second account exists only so that its phone number is already taken.
        Seed.user("13800000002", "pass2222", "阿乙");
        SafeActivity safe = open(SafeActivity.class);
        ChangePhoneActivity a = open(ChangePhoneActivity.class, clicked(safe, R.id.rl_phone));
        type(a, R.id.edit_phone, "13800000002");
        // Asking for a code for a taken number is refused with a toast, and no code is sent.
        click(a, R.id.tv_get_code);
        toast("该手机号已注册");
        type(a, R.id.edit_phone, "13900000009");
        type(a, R.id.edit_code, sentCode(a, "13900000009", "change_phone"));
        click(a, R.id.btn_confirm);
        toast("修改成功");
        // The fresh safe screen shows the new number masked. Logging in with the new phone and the
        // old password works, so only the phone changed.
        assertEquals("139****0009", text(open(SafeActivity.class), R.id.tv_phone));
        assertEquals(Constant.success, Seed.call(null, Seed.api().login(Seed.form("type", "password",
                "phone", "13900000009", "password", "pass1111"))).getCode());
    }
}
