/*
 * Robolectric tests that drive the home tab of MainActivity against the test server. Each test
 * first publishes topics through the API as the users created in users(), then starts the activity
 * as a guest or as a signed-in user. It then checks feed rows, popup menus, the intents each tap
 * starts, toasts, and the server's state read back through the API. Feed loads are asynchronous,
 * so the tests poll with waitFor until counts or titles match. Menus are reached through the
 * latest popup window, so each menu choice must follow the tap that opens that menu.
 */
package com.zenrofen.cishicidi.home;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static com.zenrofen.cishicidi.home.H.count;
import static com.zenrofen.cishicidi.home.H.feedOf;
import static com.zenrofen.cishicidi.home.H.list;
import static com.zenrofen.cishicidi.home.H.next;
import static com.zenrofen.cishicidi.home.H.popup;
import static com.zenrofen.cishicidi.home.H.row;
import static com.zenrofen.cishicidi.home.H.start;
import static com.zenrofen.cishicidi.home.H.text;
import static com.zenrofen.cishicidi.home.H.titles;
import static com.zenrofen.cishicidi.home.H.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.ImageActivity;
import com.zenrofen.cishicidi.ui.activity.SearchActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.HomeRvAdapter;
import com.zenrofen.cishicidi.ui.fragment.ArticleFragment;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home tab of the launcher's MainActivity: the topic feed and what a row offers. */
public class HomeFeedTest extends TestBase {
    /**
     * Two fresh accounts; tests publish, like, follow or browse as them, and pass null wherever a
     * guest is meant.
     */
    private LoginData a;
    private LoginData b;

    /**
     * Runs before each test, so every test starts with these two users and no topics of its own.
     */
    @Before
    public void users() {
        a = Seed.user("13800000041", "甲");
        b = Seed.user("13800000042", "乙");
    }

    @Test
    public void feedLoadsMoreRefreshesAndSendsGuestsToLogin() {
        // Twelve topics alternate authors: even i goes to a and odd i to b, so the last one, 话题11,
        // is b's. That is why the newest row at index 0 names 乙.
        for (int i = 0; i < 12; i++) topic(i % 2 == 0 ? a : b, "话题" + i, 0, 0);
        MainActivity main = start(null);
        ArticleFragment feed = H.feed(main);
        RecyclerView rv = list(main);
        // The first page holds 10 of the 12 topics; waitFor polls because the list fills after the
        // network answers.
        waitFor(() -> count(rv) == 10);
        assertEquals("乙", text(row(rv, 0, R.id.tv_name)));
        RefreshLayout refresh = (RefreshLayout) feed.getView().findViewById(R.id.refresh_layout);
        feed.onLoadMore(refresh);
        // Loading more appends the remaining 2.
        waitFor(() -> count(rv) == 12);
        feed.onLoadMore(refresh);
        // A further load has nothing left, so the test only drains the looper and checks that the
        // count stays at 12.
        idle();
        assertEquals(12, count(rv));
        feed.onRefresh(refresh);
        // A refresh replaces the list with the first page again, bringing the count back from 12
        // to 10.
        waitFor(() -> count(rv) == 10);

        // A guest tapping like is sent to LoginActivity instead of sending a like.
        row(rv, 0, R.id.ll_zan).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        click(main.findViewById(R.id.rl_search));
        assertEquals(SearchActivity.class.getName(), next(main));
    }

    @Test
    public void retryAfterNoNetworkThenEmptyFeed() {
        // With the server down, the first feed load fails and the no_internet panel must appear.
        stopServer();
        MainActivity main = start(null);
        View noInternet = H.feed(main).getView().findViewById(R.id.no_internet);
        waitFor(() -> noInternet.getVisibility() == View.VISIBLE);
        restartServer();
        // After the restart the retry succeeds, but no topics were seeded. The panel goes away and
        // no_result shows while the list itself stays visible.
        click(H.feed(main).getView().findViewById(R.id.tv_retry));
        waitFor(() -> noInternet.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, H.feed(main).getView().findViewById(R.id.no_result).getVisibility());
        assertEquals(View.VISIBLE, list(main).getVisibility());

        stopServer();
        // The refresh fails again with the server stopped, so the panel returns on top of the
        // empty-result view.
        H.feed(main).onRefresh((RefreshLayout) H.feed(main).getView().findViewById(R.id.refresh_layout));
        waitFor(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals("the panel hides 暂无数据 under it", PixelFormat.OPAQUE, noInternet.getBackground().getOpacity());
    }

    @Test
    public void sortMenuTimeDistanceAndFollow() {
        // The oldest topic, 远处, gets the only like in this test; the tv_tab1 order checked below
        // still places it first.
        call(b.getToken(), api().articleZan(form("topic_id", "" + topic(a, "远处", 31.2, 121.5))));
        topic(b, "近处", 39.91, 116.41);
        topic(a, "最新", 0, 0);
        MainActivity main = start(null);
        View screen = main.findViewById(R.id.tv_screen);
        click(screen);
        // tv_tab2 sorts by time, newest first, so the order is the reverse of publishing: 最新, 近处,
        // 远处.
        popup(R.id.tv_tab2).performClick();
        waitFor(() -> titles(main).equals(Arrays.asList("最新", "近处", "远处")));
        assertEquals("最新发布", text(screen));
        click(screen);
        popup(R.id.tv_tab1).performClick();
        waitFor(() -> titles(main).equals(Arrays.asList("远处", "最新", "近处")));
        assertEquals("智能排序", text(screen));
        click(screen);
        // Following-only sorting needs an account, so a guest is sent to LoginActivity.
        popup(R.id.tv_tab4).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));

        // The device position is set near 近处 (39.91, 116.41). 远处 at (31.2, 121.5) lies further
        // off, and 最新 at (0, 0) lies furthest, giving the order 近处, 远处, 最新.
        Constant.lat = 39.9;
        Constant.lng = 116.4;
        click(screen);
        // tv_tab3 asks for permissions with request code 1002. The test grants them and then
        // delivers the result to the activity itself; each 0 in the results equals
        // PackageManager.PERMISSION_GRANTED.
        popup(R.id.tv_tab3).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1002, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(1002, asked.requestedPermissions, new int[]{0, 0});
        waitFor(() -> titles(main).equals(Arrays.asList("近处", "远处", "最新")));
        assertEquals("距离最近", text(screen));

        // a signs in without restarting the activity and follows b, so the following filter keeps
        // only b's topic 近处.
        Seed.signIn(a);
        call(a.getToken(), api().addFollow(form("focus_user_id", "" + b.getUser_info().getId())));
        click(screen);
        popup(R.id.tv_tab4).performClick();
        waitFor(() -> titles(main).equals(Arrays.asList("近处")));
    }

    /**
     * Opens row 0's handle menu, picks share and taps the share grid at position item. The grid is
     * found through the latest popup, so it must come after the share tap.
     */
    private static void share(RecyclerView rv, int item) {
        row(rv, 0, R.id.rl_handle).performClick();
        popup(R.id.tv_share).performClick();
        ((GridView) popup(R.id.grid_view)).performItemClick(null, item, item);
    }

    @Test
    public void likeShareReportAndShieldOthersTopics() {
        topic(b, "其一", 0, 0);
        topic(b, "其二", 0, 0);
        int id = topic(b, "其三", 0, 0);
        MainActivity main = start(a);
        RecyclerView rv = list(main);
        // The row must also be bound, not just counted, before its views can be clicked.
        waitFor(() -> count(rv) == 3 && row(rv, 0, R.id.tv_content) != null);
        row(rv, 0, R.id.ll_zan).performClick();
        // The like count shows 1 at once, before the server answers.
        assertEquals("1", text(row(rv, 0, R.id.tv_zan_num)));
        // Waits for the adapter's own data to record the like; only then is the server's count of
        // 1 checked.
        waitFor(() -> ((HomeRvAdapter) rv.getAdapter()).getDatas().get(0).getIs_zan() == 1);
        assertEquals(1, call(b.getToken(), api().articleList("time", 1, "0.0", "0.0", 1)).getData().get(0).getZan_num());
        // A second tap removes the like, and the test polls the server until the count drops back
        // to 0.
        row(rv, 0, R.id.ll_zan).performClick();
        waitFor(() -> call(b.getToken(), api().articleList("time", 1, "0.0", "0.0", 1)).getData().get(0).getZan_num() == 0);

        // Grid item 3 copies a link to the clipboard; the link ends with this topic's id.
        share(rv, 3);
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("?topic_id=" + id));
        // Items 0 to 2 each end in a toast starting with 分享完成.
        share(rv, 0);
        share(rv, 1);
        share(rv, 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享完成"));

        // Reporting row 0 (其三, the newest) removes it from a's list, leaving 2 rows.
        row(rv, 0, R.id.rl_handle).performClick();
        popup(R.id.tv_report).performClick();
        confirm("举报话题？");
        waitFor(() -> count(rv) == 2);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Grid item 5 asks to shield the new row 0, 其二, leaving only 其一.
        share(rv, 5);
        confirm("屏蔽话题？");
        waitFor(() -> count(rv) == 1);
        assertEquals("屏蔽成功", ShadowToast.getTextOfLatestToast());
        // Both removals apply only to a's feed: a now sees one topic, while a guest still sees all
        // 3.
        assertEquals(Arrays.asList("其一"), feedOf(a));
        assertEquals(3, feedOf(null).size());
    }

    @Test
    public void ownTopicDeleteAndPrivate() {
        topic(a, "公开", 0, 0);
        int priv = topic(a, "私密", 0, 0);
        topic(a, "删掉", 0, 0);
        MainActivity main = start(a);
        RecyclerView rv = list(main);
        // Newest first, so 删掉 is row 0 and is the one deleted.
        waitFor(() -> titles(main).equals(Arrays.asList("删掉", "私密", "公开")));
        row(rv, 0, R.id.rl_handle).performClick();
        popup(R.id.tv_delete).performClick();
        confirm("删除话题？");
        waitFor(() -> count(rv) == 2);
        // After the delete, 私密 moves up to row 0 and is made private.
        row(rv, 0, R.id.rl_handle).performClick();
        popup(R.id.tv_simi).performClick();
        waitFor(() -> "已设为私密".equals(ShadowToast.getTextOfLatestToast()));
        // Another user's feed no longer lists the private topic, and fetching its details answers
        // with code 10001.
        assertEquals(Arrays.asList("公开"), feedOf(b));
        assertEquals(10001, call(b.getToken(), api().articleDetails(priv, 0, 0)).getCode());
    }

    @Test
    public void rowAvatarAndPhotosOpenTheirScreens() {
        // The three image URLs give the row its photo views; the test checks only the intents that
        // tapping those views starts.
        int id = topic(b, "三张图", 0, 0, "http://127.0.0.1:9/1.png", "http://127.0.0.1:9/2.png", "http://127.0.0.1:9/3.png");
        MainActivity main = start(null);
        RecyclerView rv = list(main);
        waitFor(() -> count(rv) == 1 && row(rv, 0, R.id.tv_content) != null);
        // A guest tapping the avatar goes to login.
        row(rv, 0, R.id.iv_head).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        row(rv, 0, R.id.layout).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetails2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("id", 0));
        // The second photo opens the viewer at zero-based position 1 and passes all 3 URLs.
        row(rv, 0, R.id.iv_photo2).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("position", 0));
        assertEquals(3, image.getStringArrayListExtra("img").size());

        // Signing in without restarting shows that the avatar tap reads login state at the moment
        // of the click; it then opens b's profile.
        Seed.signIn(a);
        row(rv, 0, R.id.iv_head).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(b.getUser_info().getId(), user.getIntExtra("id", 0));
    }
}
