/*
 * Robolectric tests of app start on the GuideActivity splash, covering the agreement dialog, the
 * countdown, the skip button, deep links, and what happens when a session expires or the backend
 * is down. State passes through the SPHelper store (isFirst, gid, the login and isRememberLogin)
 * and the static fields Constant.gid, Constant.token and Constant.webOpenId. Tests seed these
 * before launch and check them afterwards. launch builds the splash and idles the main looper so
 * its start work has run before any assert. Tests that stop the backend call restartServer before
 * waiting for the app to recover.
 */
package com.zenrofen.cishicidi.start;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.GuideActivity;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.SearchActivity;
import com.zenrofen.cishicidi.ui.activity.WebActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.message.HuDongActivity;
import com.zenrofen.cishicidi.ui.view.LoadingDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GuideActivityTest extends TestBase {

    private SPHelper sp() {
        return SPHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private ActivityController<GuideActivity> launch(Intent intent) {
        // Idling after setup runs work the splash posts while starting, so the dialog or countdown
        // state is in place when launch returns.
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        idle();
        return c;
    }

    /**
     * This uses the same action and category as a launch from the home screen.
     */
    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartShowsAgreementAndAcceptFetchesGuestId() {
        // On a first start isFirst is unset, so the agreement dialog shows.
        GuideActivity guide = launch(launcher()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Accepting the agreement starts the guest id request, and waitFor polls until the reply
        // fills Constant.gid.
        waitFor(() -> !Constant.gid.isEmpty());
        // isFirst becomes 1 only once the agreement is accepted, and the same guest id is kept in
        // the store for later starts.
        assertEquals(1, sp().getInt("isFirst"));
        assertEquals(Constant.gid, sp().getString("gid"));
        // The countdown text begins at 5.
        assertEquals("5", ((TextView) guide.findViewById(R.id.tv_num)).getText().toString());

        // Resetting first keeps the first launch's dialog from being read as the latest one.
        ShadowDialog.reset();
        launch(launcher());
        assertNull("no agreement on a later start", ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        GuideActivity guide = launch(launcher()).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(guide.isFinishing());
        // Cancelling leaves isFirst at 0, so the agreement would come back on the next start.
        assertEquals(0, sp().getInt("isFirst"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        GuideActivity guide = launch(launcher()).get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_xieyi);
        // The agreement text holds exactly two clickable spans, the first for the user agreement
        // and the second for the privacy policy. Each span starts WebActivity with "url" and
        // "title" extras.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(text);
        Intent user = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(Constant.XIEYI_1, user.getStringExtra("url"));
        assertEquals("用户协议", user.getStringExtra("title"));
        // Building WebActivity from that same intent checks that it shows the title and loads the
        // url into its WebView.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, user).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Constant.XIEYI_1, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        spans[1].onClick(text);
        Intent privacy = shadowOf(guide).getNextStartedActivity();
        assertEquals(Constant.XIEYI_2, privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void storedGuestIdIsReusedAndCountdownOpensMain() {
        // On a later start with a stored gid, the app copies that gid into Constant.gid instead of
        // asking for a new one.
        sp().putInt("isFirst", 1);
        sp().putString("gid", "kept-gid");
        GuideActivity guide = launch(launcher()).get();
        assertEquals("kept-gid", Constant.gid);
        // The countdown reaches 0, then the splash finishes and starts MainActivity.
        waitFor(() -> "0".equals(((TextView) guide.findViewById(R.id.tv_num)).getText().toString()));
        waitFor(guide::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashStopsTheCountdown() throws Exception {
        sp().putInt("isFirst", 1);
        sp().putString("gid", "kept-gid");
        ActivityController<GuideActivity> c = launch(launcher());
        // The splash is torn down through pause, stop and destroy. The sleep and idle give a
        // running countdown time to tick, so the text staying at 5 and no started activity show
        // that leaving stopped it.
        c.pause().stop().destroy();
        Thread.sleep(1500);
        idle();
        assertEquals("5", ((TextView) c.get().findViewById(R.id.tv_num)).getText().toString());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void skipKeepsARememberedLoginAndLeavesNoSplashBehind() {
        // With isRememberLogin set to 1, skipping keeps the stored login and copies its token into
        // Constant.token.
        sp().putInt("isFirst", 1);
        LoginData data = Seed.user("13800000001", "pw123456", "甲");
        sp().putLogin(data);
        sp().putInt("isRememberLogin", 1);
        GuideActivity guide = launch(launcher()).get();
        guide.findViewById(R.id.button).performClick();
        assertEquals(data.getToken(), Constant.token);
        assertNotNull(sp().getLogin());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginNotRememberedIsClearedAndSearchGoesOnAsTheStoredGuest() {
        sp().putInt("isFirst", 1);
        // The stored login is not marked as remembered.
        sp().putLogin(Seed.user("13800000004", "pw123456", "丁"));
        // A guest id is fetched and stored, and one search is saved under it. Constant.gid is then
        // blanked so the app has to reload the guest id from the store.
        Constant.gid = call(null, api().getGid()).getData();
        sp().putString("gid", Constant.gid);
        call(null, api().saveSearch(form("keywords", "游客搜的")));
        Constant.gid = "";
        GuideActivity guide = launch(launcher()).get();
        guide.findViewById(R.id.button).performClick();
        // Because remember-login is unset, skipping clears the stored login.
        assertNull(sp().getLogin());
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = search.findViewById(R.id.recycler_view);
        // The search history shows the guest's one saved search and no activity is started. This
        // shows the requests went out under the stored guest id rather than asking the user to
        // sign in.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertNull("no sign-in asked", shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void viewLinkSetsTheTopicToOpen() {
        sp().putInt("isFirst", 1);
        sp().putString("gid", "kept-gid");
        // The deep link's id query value is parsed into Constant.webOpenId, so id=42 gives 42.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cishicidi://topic?id=42")));
        assertEquals(42, Constant.webOpenId);
    }

    @Test
    public void expiredSessionSignsOutAndOpensLogin() {
        LoginData data = Seed.user("13800000002", "pw123456", "乙");
        Seed.signIn(data);
        // The token is replaced with one the server rejects, so the screen's first request is
        // refused.
        Constant.token = "expired";
        HuDongActivity screen = Robolectric.buildActivity(HuDongActivity.class).setup().get();
        // The refused request first shows the LoadingDialog.
        assertTrue("a request shows the loading dialog", ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // LoginActivity opens with FLAG_ACTIVITY_CLEAR_TASK, which drops the old back stack. The
        // token and stored login are cleared, and a guest id is fetched in their place.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(Constant.token);
        assertNull(sp().getLogin());
        assertFalse(Constant.gid.isEmpty());
    }

    @Test
    public void expiredSessionInATabSignsOutToo() {
        Seed.signIn(Seed.user("13800000003", "pw123456", "丙"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the tabs settle before the token expires.
        idle();
        Constant.token = "expired";
        // The message tab's request goes through the fragment path, which signs out in the same
        // way.
        main.findViewById(R.id.tv_message).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(Constant.token);
        assertNull(sp().getLogin());
    }

    /** Runs the app for a second with the backend down; returns how many requests (logged under the tag) failed so far. */
    private static int failedTries(String tag) {
        // Idling in a loop for one second of wall-clock time lets retry timers posted on the main
        // looper fire. Only logged messages that begin with ConnectException are counted.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) idle();
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith("java.net.ConnectException")).count();
    }

    @Test
    public void offlineStartAsksForTheGuestIdEveryFewSecondsTillItComes() {
        sp().putInt("isFirst", 1);
        // With the backend down from the very start, no more than one failed guest id request is
        // logged in a second, so retries are spaced out rather than sent in a tight loop.
        stopServer();
        GuideActivity guide = launch(launcher()).get();
        assertTrue(failedTries("BaseActivity") <= 1);
        restartServer();
        waitFor(() -> !Constant.gid.isEmpty());
        // Once the server is back, the guest id arrives and the skip button becomes visible.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void sessionExpiringAsTheNetworkGoesAsksForAGidEveryFewSeconds() throws Exception {
        Seed.signIn(Seed.user("13800000006", "pw123456", "己"));
        Constant.token = "expired";
        HuDongActivity screen;
        synchronized (server) { // the screen's request waits at the server, which answers 10006 and then goes down
            screen = Robolectric.buildActivity(HuDongActivity.class).setup().get();
        }
        // The short sleep lets the expired-session reply come back before the backend goes down.
        // The guest id request that follows then meets a dead server.
        Thread.sleep(300);
        stopServer();
        assertTrue(failedTries("BaseActivity") <= 1);
        restartServer();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Seed.signIn(Seed.user("13800000007", "pw123456", "庚"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Constant.token = "expired";
        synchronized (server) {
            main.findViewById(R.id.tv_message).performClick();
            idle();
        }
        Thread.sleep(300);
        stopServer();
        // The fragment path is allowed up to two failed tries in that second.
        assertTrue(failedTries("BaseFragment") <= 2);
        restartServer();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
