/*
 * Drives the me tab of MainActivity under Robolectric. Each test seeds users, topics and follows
 * through the API helpers inherited from P, and then signs one user in with openMeTab. It then
 * taps views and waits with waitFor until the fragment's asynchronous loads show up. Server state
 * is read back through topicsOf, so what the list shows can be checked against what the API
 * answers for the same user. openMeTab must run before v, because v reads the fragment that
 * openMeTab stores.
 */
package com.zenrofen.cishicidi.user;

import static com.zenrofen.cishicidi.Seed.ok;
import static com.zenrofen.cishicidi.Seed.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.user.FansAndFollowActivity;
import com.zenrofen.cishicidi.ui.activity.user.SettingActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.fragment.UserFragment;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The me tab (UserFragment) of the launcher's MainActivity. */
public class MeTabTest extends P {
    /**
     * Set only by openMeTab, so every test opens the tab before it reads a view through v.
     */
    private MainActivity main;
    private UserFragment me;

    /**
     * Signs in before building MainActivity, so the activity starts with u's session. The fragment
     * is looked up in fl_container only after the tv_me tap has put it there, so an earlier lookup
     * would return another tab's fragment.
     */
    private void openMeTab(LoginData u) {
        Seed.signIn(u);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_me));
        me = (UserFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Searches inside the fragment's own view rather than the activity, so an id such as
     * recycler_view resolves to the me tab's copy and not to another tab's.
     */
    private View v(int id) {
        return me.getView().findViewById(id);
    }

    /**
     * Returns u's topics as viewer sees them, with the call wrapped in ok. Passing the owner and
     * then another user as viewer is how the private-topic check below tells the two views apart.
     */
    private static List<ArticleBean> topicsOf(LoginData u, LoginData viewer) {
        return ok(Seed.call(viewer.getToken(), Seed.api().userArticle(id(u), 1, 0.0, 0.0, 1))).getData();
    }

    /**
     * Gives the popup most recently shown anywhere in the application, so it is only meaningful
     * right after the tap that opens one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void headerTopicsLoadMoreAndRefresh() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        set(a, "birthday", "2000-01-01");
        set(a, "gender", "1");
        // Eleven topics is one more than the ten rows the first load shows (asserted below), so
        // the second page holds exactly one topic.
        for (int i = 0; i < 11; i++) topic(a, "话题" + i);
        follow(a, b);
        // Following in both directions gives a one follow and one fan, which are the two counts
        // asserted after loading.
        follow(b, a);
        openMeTab(a);
        waitFor(() -> text(me.getView(), R.id.tv_user_name).equals("阿甲") && count(v(R.id.recycler_view)) == 10);
        assertEquals("1", text(me.getView(), R.id.tv_num_follow));
        assertEquals("1", text(me.getView(), R.id.tv_num_fans));
        assertEquals("11", text(me.getView(), R.id.tv_num_topic));
        // The constellation shown is the one for the 2000-01-01 birthday set above, and iv_sex is
        // selected for the gender value "1".
        assertEquals("摩羯座", text(me.getView(), R.id.tv_constellation));
        assertTrue(v(R.id.iv_sex).isSelected());

        RefreshLayout refresh = (RefreshLayout) v(R.id.refresh_layout);
        // The first load-more adds the eleventh row. The second finds nothing more, so the list
        // stays at 11 and tv_finish becomes visible.
        me.onLoadMore(refresh);
        waitFor(() -> count(v(R.id.recycler_view)) == 11);
        me.onLoadMore(refresh);
        waitFor(() -> v(R.id.tv_finish).getVisibility() == View.VISIBLE);
        assertEquals(11, count(v(R.id.recycler_view)));
        // A refresh starts again from page one: the list drops back to 10 rows and the finish
        // marker is hidden again.
        me.onRefresh(refresh);
        waitFor(() -> count(v(R.id.recycler_view)) == 10);
        assertEquals(View.GONE, v(R.id.tv_finish).getVisibility());
    }

    @Test
    public void likeDeleteAndMakePrivate() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        topic(a, "留下的话题");
        topic(a, "要删的话题");
        openMeTab(a);
        View rv = v(R.id.recycler_view);
        waitFor(() -> count(rv) == 2);
        click(row(rv, 0).findViewById(R.id.ll_zan));
        // Waits on the server's is_zan rather than on the view, so the double tap below starts
        // from a like the server has stored.
        waitFor(() -> topicsOf(a, a).get(0).getIs_zan() == 1);
        idle();
        // unlike and like again at once, before the server answers: the count comes back to 1
        View zan = row(rv, 0).findViewById(R.id.ll_zan);
        zan.performClick();
        zan.performClick();
        assertEquals("1", text(row(rv, 0), R.id.tv_zan_num));
        idle();

        // rl_handle opens the row's menu popup. Delete asks for confirmation before the row leaves
        // the list and the server's list.
        click(row(rv, 0).findViewById(R.id.rl_handle));
        click(popup().getContentView().findViewById(R.id.tv_delete));
        confirm("删除话题？");
        waitFor(() -> count(rv) == 1);
        assertEquals("留下的话题", topicsOf(a, a).get(0).getTitle());

        click(row(rv, 0).findViewById(R.id.rl_handle));
        // tv_simi makes the remaining topic private: its owner still gets one topic back, while b
        // gets none.
        click(popup().getContentView().findViewById(R.id.tv_simi));
        waitFor(() -> "已设为私密".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, topicsOf(a, b).size());
        assertEquals(1, topicsOf(a, a).size());
    }

    @Test
    public void reloadsOnShowAndRetriesAfterAnError() {
        LoginData a = user("13800000001", "阿甲");
        openMeTab(a);
        // The user has no topics yet, so the empty view is shown.
        waitFor(() -> v(R.id.no_result).getVisibility() == View.VISIBLE);
        topic(a, "新话题");
        // Leaving the tab and coming back reloads the list, which then picks up the topic added
        // while it was hidden.
        click(main.findViewById(R.id.tv_home));
        click(main.findViewById(R.id.tv_me));
        waitFor(() -> count(v(R.id.recycler_view)) == 1);

        // With the server stopped, the reload on return fails and the no_internet view appears
        // instead of the list.
        stopServer();
        click(main.findViewById(R.id.tv_home));
        click(main.findViewById(R.id.tv_me));
        waitFor(() -> v(R.id.no_internet).getVisibility() == View.VISIBLE);
        restartServer();
        // After the restart the user is created again through Seed.user and seeded with two
        // topics. Constant.token is set to this new session's token so the retry request carries
        // it.
        LoginData again = user("13800000001", "阿甲");
        topic(again, "第一个");
        topic(again, "第二个");
        Constant.token = again.getToken();
        click(v(R.id.tv_retry));
        // isShown also checks that the list has taken the place of the error view, not only that
        // the adapter was filled.
        waitFor(() -> count(v(R.id.recycler_view)) == 2 && v(R.id.recycler_view).isShown());
    }

    @Test
    public void rowsOpenSettingsFollowsFansMyPageAndShare() {
        LoginData a = user("13800000001", "阿甲");
        openMeTab(a);
        click(v(R.id.rl_setting));
        // getNextStartedActivity hands back each started Intent once, so each check reads the
        // Intent of the tap just before it.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(v(R.id.ll_follow));
        Intent follows = shadowOf(main).getNextStartedActivity();
        assertEquals(FansAndFollowActivity.class.getName(), follows.getComponent().getClassName());
        // The follows row opens FansAndFollowActivity with type 1. The fans row opens the same
        // screen with type 2.
        assertEquals(1, follows.getIntExtra("type", 0));
        click(v(R.id.ll_fans));
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        click(v(R.id.tv_user_info));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id(a), page.getIntExtra("id", 0));

        click(v(R.id.rl_share));
        assertTrue(popup().isShowing());
        // The share popup dims the window to an alpha of 0.6. It is dismissed at the end so it is
        // not left showing.
        assertEquals(0.6f, main.getWindow().getAttributes().alpha, 0.01f);
        popup().dismiss();
    }
}
