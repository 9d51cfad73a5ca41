/*
 * Integration tests for the messages tab, run under Robolectric against a test backend. Each test
 * seeds users and content through Seed's API calls, signs one user in, drives the real screens,
 * and checks both what they show and what the backend now holds. messagesTab signs in and opens
 * the tab on MainActivity, and open follows a tap to the next screen and builds it. row lays out a
 * RecyclerView so one row's view can be found, while deleteRow and confirm work the popup and
 * dialog flows. Screens load asynchronously, so checks wait with waitFor instead of asserting at
 * once.
 */
package com.zenrofen.cishicidi.message;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.message.ConversationActivity;
import com.zenrofen.cishicidi.ui.activity.message.HuDongActivity;
import com.zenrofen.cishicidi.ui.activity.message.LinkUserActivity;
import com.zenrofen.cishicidi.ui.activity.message.MyFootActivity;
import com.zenrofen.cishicidi.ui.activity.message.NewFollowActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.fragment.MessageFragment;
import com.zenrofen.cishicidi.utils.jpush.JPushReceiver;
import com.zenrofen.cishicidi.utils.jpush.JPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;

public class MessagesTest extends TestBase {

    private static int id(LoginData who) {
        return who.getUser_info().getId();
    }

    /** Publishes a topic and returns its id. */
    private static int topic(LoginData who, String title) {
        // The content field is a JSON array with a single text block that carries the title.
        call(who.getToken(), api().applyArticle(form("topic_type", "1", "title", title,
                "content", "[{\"type\":0,\"content\":\"" + title + "\",\"coverImg\":\"\"}]")));
        // The id is read back as the first entry of page 1 of the author's own articles, so this
        // relies on the newest topic being listed first.
        return call(who.getToken(), api().userArticle(id(who), 1, 0.0, 0.0, 1)).getData().get(0).getId();
    }

    private static View row(RecyclerView rv, int pos, int id) {
        // Measuring at an exact 480 x 20000 px lets layout bind every row of a short list. Without
        // a layout pass, findViewHolderForAdapterPosition returns null for unbound rows and the
        // call below throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        // Each call re-measures and lays out the list again, so the returned view reflects the
        // adapter's current data.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static int count(Activity activity) {
        // Counts adapter items, not attached views, so rows scrolled out of sight are included.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void confirm() {
        // Clicks the confirm button of whichever dialog was shown most recently, so it must come
        // right after the tap that opened that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** Taps the delete entry of the row's handle popup, then 是. */
    private static void deleteRow(RecyclerView rv, int handle) {
        // Always acts on row 0. The tap on the handle view opens a popup, and the delete entry is
        // taken from the most recent popup window.
        row(rv, 0, handle).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_delete).performClick();
        confirm();
    }

    /** Signs in and opens the messages tab from the launcher's main screen. */
    private static MainActivity messagesTab(LoginData me) {
        // Sign-in comes before MainActivity is built, so the activity starts with the session
        // already in place.
        Seed.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_message).performClick();
        idle();
        return main;
    }

    /** Taps an entry of the messages tab and starts the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
        main.findViewById(entry).performClick();
        // getNextStartedActivity removes the recorded intent, so each started screen can be
        // checked only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the screen with the very intent the tab started, so any extras it set reach the
        // new screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Works like open but returns the intent unstarted, so callers can read extras such as
        // "id".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void badgesConversationListAndNewFollowers() {
        // a owns the topic; b comments on it, likes it and follows a.
        LoginData a = Seed.user("13800000101", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000102", "pass1234", "阿乙");
        int t = topic(a, "周末去爬山");
        call(b.getToken(), api().comment(form("topic_id", String.valueOf(t), "content", "带上我")));
        call(b.getToken(), api().articleZan(form("topic_id", String.valueOf(t))));
        call(b.getToken(), api().addFollow(form("focus_user_id", String.valueOf(id(a)))));

        MainActivity main = messagesTab(a);
        TextView hudongNum = main.findViewById(R.id.tv_hudong_num);
        TextView fansNum = main.findViewById(R.id.tv_new_fans_num);
        // Both badges fill in from an asynchronous request, so the test waits until both are
        // visible.
        waitFor(() -> hudongNum.getVisibility() == View.VISIBLE && fansNum.getVisibility() == View.VISIBLE);
        // One comment plus one like gives an interaction badge of 2, and one follow gives a fans
        // badge of 1.
        assertEquals("2", text(hudongNum));
        assertEquals("1", text(fansNum));
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get();
        assertTrue(tab.getChildFragmentManager().findFragmentById(R.id.container) instanceof ConversationListFragment);

        // new followers: follow back
        NewFollowActivity fans = open(main, R.id.rl_new_follow, NewFollowActivity.class);
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("关注", text(row(list, 0, R.id.tv_focus)));
        row(list, 0, R.id.tv_focus).performClick();
        waitFor(() -> text(row(list, 0, R.id.tv_focus)).equals("相互关注"));
        // The backend agrees with the row: a now follows b, and the new-fans count is back to 0.
        assertEquals(1, call(a.getToken(), api().isFollow(id(b))).getData().getIs_follower());
        assertEquals(0, call(a.getToken(), api().messsageNum()).getData().getNew_fans_num());
        fans.findViewById(R.id.rl_back).performClick();
        assertTrue(fans.isFinishing());
        idle();
    }

    /** a's topic with ten comments from b; returns its id */
    private static int commented(LoginData a, LoginData b) {
        int t = topic(a, "周末去爬山");
        // Ten comments make exactly one full page of interaction rows in the tests that use this.
        for (int i = 0; i < 10; i++) {
            call(b.getToken(), api().comment(form("topic_id", String.valueOf(t), "content", "评论" + i)));
        }
        return t;
    }

    @Test
    public void interactionsPagesEndMarkerRowsAndDelete() {
        LoginData a = Seed.user("13800000111", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000112", "pass1234", "阿乙");
        int t = commented(a, b);
        // One like on top of the ten comments makes 11 interactions: the first page shows 10 and
        // the next load brings the 11th.
        call(b.getToken(), api().articleZan(form("topic_id", String.valueOf(t))));

        HuDongActivity hudong = open(messagesTab(a), R.id.rl_hudong, HuDongActivity.class);
        RecyclerView list = hudong.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = hudong.findViewById(R.id.refresh_layout);
        View finish = hudong.findViewById(R.id.tv_finish);
        waitFor(() -> count(hudong) == 10);
        assertEquals("阿乙", text(row(list, 0, R.id.tv_name)));
        hudong.onLoadMore(refresh);
        waitFor(() -> count(hudong) == 11);
        // Of the 11 row messages, exactly one is the like text and ten are the comment text,
        // whatever order the backend uses.
        List<String> msgs = IntStream.range(0, 11).mapToObj(i -> text(row(list, i, R.id.tv_msg))).collect(Collectors.toList());
        assertEquals(1, Collections.frequency(msgs, " 喜欢了你的话题"));
        assertEquals(10, Collections.frequency(msgs, " 评论了你的话题"));
        // A third load finds nothing more, so the end marker tv_finish must appear.
        hudong.onLoadMore(refresh);
        waitFor(() -> finish.getVisibility() == View.VISIBLE);
        // a refresh takes the end marker away, and the next page loads again
        hudong.onRefresh(refresh);
        waitFor(() -> count(hudong) == 10);
        assertEquals(View.GONE, finish.getVisibility());
        hudong.onLoadMore(refresh);
        waitFor(() -> count(hudong) == 11);

        // The top area of row 0 opens b's profile and its layout opens the topic, each checked
        // through the "id" extra. idle() runs after each click.
        row(list, 0, R.id.rl_top).performClick();
        assertEquals(id(b), next(hudong, UserInfoActivity.class).getIntExtra("id", 0));
        idle();
        row(list, 0, R.id.layout).performClick();
        assertEquals(t, next(hudong, ArticleDetails2Activity.class).getIntExtra("id", 0));
        idle();
        // After the delete, the list drops to 10 rows. The backend keeps 10 entries on page 1 and
        // none on page 2, so the row is gone on the server as well.
        deleteRow(list, R.id.rl_handle_hudong);
        waitFor(() -> count(hudong) == 10);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, call(a.getToken(), api().huDongList(0.0, 0.0, 1)).getData().size());
        assertEquals(0, call(a.getToken(), api().huDongList(0.0, 0.0, 2)).getData().size());
    }

    @Test
    public void interactionsRefreshEmptiesTheShownListAtOnce() {
        LoginData a = Seed.user("13800000111", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000112", "pass1234", "阿乙");
        commented(a, b);
        HuDongActivity hudong = open(messagesTab(a), R.id.rl_hudong, HuDongActivity.class);
        RecyclerView list = hudong.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = hudong.findViewById(R.id.refresh_layout);
        waitFor(() -> count(hudong) == 10);
        // A full-height layout first binds the rows before the refresh starts.
        row(list, 0, R.id.tv_name);
        // a pull to refresh, then a scroll before the answer
        list.layout(0, 0, 480, 200);
        hudong.onRefresh(refresh);
        list.scrollBy(0, 2000);
        waitFor(() -> count(hudong) == 10);
    }

    @Test
    public void interactionsShowAgainAfterAnErrorAndARefresh() {
        // The backend is stopped before the screen is built, so the first load fails, no_internet
        // shows and the list is hidden.
        stopServer();
        HuDongActivity hudong = Robolectric.buildActivity(HuDongActivity.class).setup().get();
        RecyclerView list = hudong.findViewById(R.id.recycler_view);
        waitFor(() -> hudong.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // Seeding starts only after the restart, and sign-in happens after the screen was built.
        // The refresh must pick up the single comment and swap no_internet back for the list.
        restartServer();
        LoginData a = Seed.user("13800000121", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000122", "pass1234", "阿乙");
        call(b.getToken(), api().comment(form("topic_id", String.valueOf(topic(a, "看海")), "content", "好")));
        Seed.signIn(a);
        hudong.onRefresh(hudong.findViewById(R.id.refresh_layout));
        waitFor(() -> count(hudong) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, hudong.findViewById(R.id.no_internet).getVisibility());
    }

    @Test
    public void footprintsRetryPagesLikeRowsAndDelete() {
        stopServer();
        MyFootActivity foot = Robolectric.buildActivity(MyFootActivity.class).setup().get();
        waitFor(() -> foot.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        restartServer();
        LoginData a = Seed.user("13800000131", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000132", "pass1234", "阿乙");
        for (int i = 0; i < 11; i++) {
            // Each articleDetails call by a on one of b's 11 topics records a footprint, giving a
            // page of 10 plus one more.
            call(a.getToken(), api().articleDetails(topic(b, "乙的话题" + i), 0, 0));
        }
        Seed.signIn(a);
        // Tapping no_internet is the retry path: it must load the first page and show the list.
        foot.findViewById(R.id.no_internet).performClick();
        RecyclerView list = foot.findViewById(R.id.recycler_view);
        waitFor(() -> count(foot) == 10 && list.getVisibility() == View.VISIBLE);
        foot.onLoadMore(foot.findViewById(R.id.refresh_layout));
        waitFor(() -> count(foot) == 11);

        row(list, 0, R.id.iv_head).performClick();
        assertEquals(id(b), next(foot, UserInfoActivity.class).getIntExtra("id", 0));
        idle();
        row(list, 0, R.id.layout).performClick();
        // The topic opened from row 0 is kept so that likes and deletion can be checked against
        // the backend.
        int topicId = next(foot, ArticleDetails2Activity.class).getIntExtra("id", 0);
        idle();
        // like the topic of the first row, then unlike it
        row(list, 0, R.id.ll_zan).performClick();
        // The row's like count goes from 0 to 1 and back to 0, and the backend's is_zan for a
        // follows it each time.
        waitFor(() -> text(row(list, 0, R.id.tv_zan_num)).equals("1"));
        assertEquals(1, call(a.getToken(), api().articleDetails(topicId, 0, 0)).getData().getIs_zan());
        row(list, 0, R.id.ll_zan).performClick();
        waitFor(() -> text(row(list, 0, R.id.tv_zan_num)).equals("0"));
        assertEquals(0, call(a.getToken(), api().articleDetails(topicId, 0, 0)).getData().getIs_zan());
        deleteRow(list, R.id.rl_handle_foot);
        waitFor(() -> count(foot) == 10);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only page 1 is queried, which holds all 10 remaining footprints, so no entry may still
        // point at the deleted topic.
        assertTrue(call(a.getToken(), api().myFootList(0.0, 0.0, 1)).getData().stream()
                .noneMatch(f -> f.getTopic_id() == topicId));
    }

    @Test
    public void followedUsersSearchUnfollowAndChat() {
        LoginData a = Seed.user("13800000141", "pass1234", "阿甲");
        LoginData b = Seed.user("13800000142", "pass1234", "小红");
        LoginData c = Seed.user("13800000143", "pass1234", "小兰");
        // The two followed names share their first character, so "小" matches both users and "小兰"
        // matches one.
        call(a.getToken(), api().addFollow(form("focus_user_id", String.valueOf(id(b)))));
        call(a.getToken(), api().addFollow(form("focus_user_id", String.valueOf(id(c)))));

        LinkUserActivity link = open(messagesTab(a), R.id.tv_link_user, LinkUserActivity.class);
        RecyclerView list = link.findViewById(R.id.recycler_view);
        waitFor(() -> count(link) == 2);
        EditText search = link.findViewById(R.id.edit_search);
        // typed over and back: the first answer for "小" is dropped too
        search.setText("小");
        search.setText("小兰");
        search.setText("小");
        waitFor(() -> count(link) >= 2);
        // Ten idle rounds give any late answer time to land, and the count must still be 2.
        for (int i = 0; i < 10; i++) idle();
        assertEquals(2, count(link));
        // typed fast: the answer for "小" comes after "小兰" was typed and is dropped
        search.setText("小");
        search.setText("小兰");
        waitFor(() -> count(link) == 1 && text(row(list, 0, R.id.tv_name)).equals("小兰"));
        idle();
        assertEquals(1, count(link));
        // Unfollowing 小兰 in the filtered list, after the dialog, empties it. Clearing the search
        // then shows only 小红, matching the backend's total of 1.
        row(list, 0, R.id.tv_focus).performClick();
        confirm();
        waitFor(() -> count(link) == 0);
        search.setText("");
        waitFor(() -> count(link) == 1);
        link.onRefresh(link.findViewById(R.id.refresh_layout));
        waitFor(() -> count(link) == 1);
        assertEquals(1, call(a.getToken(), api().followList("", 1, 0)).getData().getTotal_num());

        // from the followed user's profile to the chat
        row(list, 0, R.id.iv_head).performClick();
        Intent profile = next(link, UserInfoActivity.class);
        assertEquals(id(b), profile.getIntExtra("id", 0));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        waitFor(() -> text(info.findViewById(R.id.tv_name)).equals("小红"));
        info.findViewById(R.id.ll_chat).performClick();
        // The chat intent is resolved by the package manager, so the check goes through
        // resolveActivity instead of the intent's component.
        Intent chatUri = shadowOf(info).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chatUri, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatUri).setup().get();
        assertEquals("小红", text(chat.findViewById(R.id.tv_title)));
        Fragment conversation = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(conversation instanceof ConversationFragment);
        ((ViewGroup) conversation.getView()).getChildAt(0).performClick();
        assertEquals(id(b), next(chat, UserInfoActivity.class).getIntExtra("id", 0));

        chat.findViewById(R.id.rl_pop).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_jubao).performClick();
        confirm();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // The pop menu is opened a second time, and that one popup serves both the profile entry
        // and the block entry.
        chat.findViewById(R.id.rl_pop).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_user_info).performClick();
        assertEquals(id(b), next(chat, UserInfoActivity.class).getIntExtra("id", 0));
        menu.findViewById(R.id.tv_lahei).performClick();
        confirm();
        waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // After blocking, a follows no one and b no longer turns up in a's user search.
        assertEquals(0, call(a.getToken(), api().followList("", 1, 0)).getData().getTotal_num());
        assertEquals(0, call(a.getToken(), api().searchUser("小红", 1)).getData().size());

        // the backend is away on a reload; after it is back, a tap on no_internet loads again, page by page
        stopServer();
        // With the backend stopped, a refresh of the still-open followed-users screen must switch
        // to no_internet.
        link.onRefresh(link.findViewById(R.id.refresh_layout));
        waitFor(() -> link.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        restartServer();
        // Seed.user is called again with a's phone number and password after the restart. The
        // eleven follows are seeded before signing in.
        LoginData d = Seed.user("13800000141", "pass1234", "阿甲");
        for (int i = 0; i < 11; i++) {
            // The phone numbers run from 13800000150 to 13800000160, one per followed user.
            LoginData f = Seed.user("138000001" + (50 + i), "pass1234", "关注" + i);
            call(d.getToken(), api().addFollow(form("focus_user_id", String.valueOf(id(f)))));
        }
        Seed.signIn(d);
        link.findViewById(R.id.no_internet).performClick();
        // Eleven follows load as a page of 10, then one more on load-more.
        waitFor(() -> count(link) == 10 && list.getVisibility() == View.VISIBLE);
        link.onLoadMore(link.findViewById(R.id.refresh_layout));
        waitFor(() -> count(link) == 11);
    }

    @Test
    public void pushReceiverAndServiceAreDeclared() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The receiver must answer the push broadcast action in the app's own category and
        // package, and the service must answer its action. The first match of each query has to be
        // the app's class.
        assertEquals(JPushReceiver.class.getName(), pm.queryBroadcastReceivers(new Intent(
                "cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(pkg).setPackage(pkg), 0).get(0).activityInfo.name);
        assertEquals(JPushService.class.getName(), pm.queryIntentServices(new Intent(
                "cn.jiguang.user.service.action").setPackage(pkg), 0).get(0).serviceInfo.name);
    }
}
