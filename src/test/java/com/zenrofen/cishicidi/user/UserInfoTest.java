/*
 * Covers UserInfoActivity both for another user and for the signed-in user's own page. page()
 * opens it directly with an "id" extra, and the first test reaches it from a feed avatar through
 * P.open. Each test seeds data through the API first, then signs the viewer in and opens the page.
 * It then waits for the profile to load, and checks the views, the Intents the taps start, and the
 * server state read back with profile or Seed.call. Popup menus are reached through the
 * application's latest popup window.
 */
package com.zenrofen.cishicidi.user;

import static com.zenrofen.cishicidi.Seed.ok;
import static com.zenrofen.cishicidi.Seed.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.youth.banner.Banner;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.home.H;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.ImageActivity;
import com.zenrofen.cishicidi.ui.activity.user.EditUserInfoActivity;
import com.zenrofen.cishicidi.ui.activity.user.TopicActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's page (UserInfoActivity), opened from a feed avatar or with "id" as the app's other callers do. */
public class UserInfoTest extends P {

    /**
     * Signs the viewer in before launching, so the page loads with the viewer's session. It
     * returns only after tv_name is non-empty, which is taken as the point where the profile has
     * loaded.
     */
    private static UserInfoActivity page(LoginData viewer, LoginData owner) {
        Seed.signIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", id(owner));
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitFor(() -> !text(page, R.id.tv_name).isEmpty());
        return page;
    }

    /**
     * Taps rl_pop and returns the popup that tap showed. Calling it again gives a newly shown
     * popup.
     */
    private static PopupWindow menu(UserInfoActivity page) {
        click(page.findViewById(R.id.rl_pop));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void anotherUsersPageShowsProfilePhotosTagsAndTopics() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        // Photo URLs point at files served by the test server. p1 is reused below as the topic's
        // image.
        String p1 = server.url() + "files/p1.png";
        // Both photos go under repeated photos[] keys, with filed set to "photos".
        ok(Seed.call(b.getToken(), Seed.api().settingSave(Seed.form("filed", "photos", "photos[]", p1,
                "photos[]", server.url() + "files/p2.png"))));
        set(b, "hometown", "广东");
        set(b, "declaration", "交个朋友");
        // Both users set the same tag with identical form values. b's page then shows an interest
        // count of 1 and one chip in common_tag_flow.
        for (LoginData u : new LoginData[]{a, b}) {
            ok(Seed.call(u.getToken(), Seed.api().showHideTag(Seed.form("status", "1", "category_id", "1",
                    "type", "1", "tag_name", "小说"))));
        }
        // Because this topic has an image, iv_topic1 becomes visible on the page.
        topic(b, "周末爬山", p1);

        Seed.signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.recycler_view);
        // The feed holds b's single topic. Tapping its avatar must start UserInfoActivity, which
        // open checks and then builds.
        waitFor(() -> count(feed) == 1);
        UserInfoActivity page = open(main, row(feed, 0).findViewById(R.id.iv_head), UserInfoActivity.class).get();
        waitFor(() -> text(page, R.id.tv_name).equals("阿乙"));
        assertEquals("广东", text(page, R.id.tv_from));
        assertEquals("交个朋友", text(page, R.id.tv_declaration));
        assertEquals("1", text(page, R.id.tv_num_interest));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.common_tag_flow)).getChildCount());
        // On another user's page the edit button is hidden, and the follow button shows the
        // not-followed label.
        assertEquals(View.GONE, page.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_topic1).getVisibility());
        assertEquals("关注", text(page, R.id.tv_follow));

        Banner banner = page.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        // Child 0 of the banner's ViewPager2 is passed to row() as a RecyclerView and laid out,
        // and the current item's view is tapped. That opens ImageActivity at position 0 with both
        // photo URLs in "img".
        click(row(banner.getViewPager2().getChildAt(0), banner.getCurrentItem()));
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("img").size());

        TopicActivity topics = open(page, page.findViewById(R.id.rl_topic), TopicActivity.class).get();
        waitFor(() -> count(topics.findViewById(R.id.recycler_view)) == 1);
    }

    @Test
    public void anotherUsersTopicsCanBeSharedReportedAndShielded() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        topic(b, "其一");
        topic(b, "其二");
        UserInfoActivity page = page(a, b);
        TopicActivity topics = open(page, page.findViewById(R.id.rl_topic), TopicActivity.class).get();
        View list = topics.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 2);
        click(row(list, 0).findViewById(R.id.rl_handle));
        click(H.popup(R.id.tv_share));
        ((GridView) H.popup(R.id.grid_view)).performItemClick(null, 3, 3);
        ClipboardManager cm = (ClipboardManager) topics.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith(Constant.SHARE_URL + "?topic_id="));

        click(row(list, 0).findViewById(R.id.rl_handle));
        click(H.popup(R.id.tv_report));
        // After the report is confirmed, that topic leaves the list, leaving one. Shielding the
        // other after confirmation empties the list and shows the success toast.
        confirm("举报话题？");
        waitFor(() -> count(list) == 1);
        click(row(list, 0).findViewById(R.id.rl_handle));
        click(H.popup(R.id.tv_shield));
        confirm("屏蔽话题？");
        waitFor(() -> count(list) == 0);
        assertEquals("屏蔽成功", ShadowToast.getTextOfLatestToast());
        assertTrue(H.feedOf(a).isEmpty());
        assertEquals(2, H.feedOf(null).size());
    }

    @Test
    public void followUnfollowReportAndBlock() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        UserInfoActivity page = page(a, b);
        // The first tap follows without asking, and the server's is_follow becomes 1. The second
        // tap asks for confirmation before unfollowing.
        click(page.findViewById(R.id.ll_follow));
        waitFor(() -> text(page, R.id.tv_follow).equals("已关注"));
        assertEquals(1, profile(a, b).getIs_follow());
        click(page.findViewById(R.id.ll_follow));
        confirm("取消关注？");
        waitFor(() -> text(page, R.id.tv_follow).equals("关注"));
        assertEquals(0, profile(a, b).getIs_follow());

        PopupWindow pop = menu(page);
        click(pop.getContentView().findViewById(R.id.tv_jubao));
        confirm("举报用户？");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the report closes the menu popup, so a new menu is opened for the block
        // action.
        assertFalse(pop.isShowing());
        click(menu(page).getContentView().findViewById(R.id.tv_lahei));
        confirm("拉黑用户？");
        waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // Once b is blocked, following b through the API is refused. The call is not wrapped in ok
        // because its error message is what is asserted.
        assertEquals("无法关注该用户", Seed.call(a.getToken(),
                Seed.api().addFollow(Seed.form("focus_user_id", "" + id(b)))).getMsg());
    }

    @Test
    public void chatOpensTheConversationAndMyOwnPageOffersEdit() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        UserInfoActivity page = page(a, b);
        click(page.findViewById(R.id.ll_chat));
        Intent chat = shadowOf(page).getNextStartedActivity();
        // The chat Intent carries the target's id and display name as query parameters of its data
        // URI.
        assertEquals("" + id(b), chat.getData().getQueryParameter("targetId"));
        assertEquals("阿乙", chat.getData().getQueryParameter("title"));

        // On the viewer's own page the bottom bar is hidden, tv_edit opens EditUserInfoActivity,
        // and rl_back finishes the activity.
        UserInfoActivity mine = page(a, a);
        assertEquals(View.GONE, mine.findViewById(R.id.ll_bottom).getVisibility());
        click(mine.findViewById(R.id.tv_edit));
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        click(mine.findViewById(R.id.rl_back));
        assertTrue(mine.isFinishing());
    }
}
