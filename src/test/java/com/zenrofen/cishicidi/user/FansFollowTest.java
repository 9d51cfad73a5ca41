/*
 * Tests for the lists of my fans (type 2) and my follows (type 1). Follow relations are seeded on
 * the server, the list is opened through list, and the rows, follow buttons and totals are checked
 * against the server profile. Further tests cover refresh, loading more, out-of-order search
 * replies, scrolling during a search, and the retry view after a failed load.
 */
package com.zenrofen.cishicidi.user;

import static com.zenrofen.cishicidi.Seed.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.activity.user.FansAndFollowActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My fans and my follows (FansAndFollowActivity with "type" 2 and 1, as the me tab opens it). */
public class FansFollowTest extends P {

    /**
     * Signs in first, because the list loads for the current login. The "type" extra picks fans or
     * follows.
     */
    private static FansAndFollowActivity list(LoginData me, int type) {
        Seed.signIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansAndFollowActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(FansAndFollowActivity.class, intent).setup().get();
    }

    @Test
    public void myFansFollowBackCancelRefreshSearchAndOpen() {
        LoginData a = user("13800000001", "阿甲");
        LoginData b = user("13800000002", "阿乙");
        LoginData c = user("13800000003", "阿丙");
        // The second and third accounts follow the first, and the first follows the second back.
        // That makes the second a mutual follow and the third a one-way fan.
        follow(b, a);
        follow(c, a);
        follow(a, b);
        FansAndFollowActivity fans = list(a, 2);
        View rv = fans.findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 2);
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        assertEquals("粉丝总数：2", text(fans, R.id.tv_num));
        // The later follower comes first in the list.
        assertEquals("阿丙", text(row(rv, 0), R.id.tv_name));
        assertEquals("关注", text(row(rv, 0), R.id.tv_focus));
        assertEquals("相互关注", text(row(rv, 1), R.id.tv_focus));

        click(row(rv, 0).findViewById(R.id.tv_focus));
        waitFor(() -> text(row(rv, 0), R.id.tv_focus).equals("相互关注"));
        // Following back turns the row mutual, and the server shows the first account now follows
        // the third.
        assertEquals(1, profile(a, c).getIs_follow());
        click(row(rv, 1).findViewById(R.id.tv_focus));
        confirm("取消关注？");
        // In the fans list a cancelled follow keeps its row, and only the button label changes.
        waitFor(() -> text(row(rv, 1), R.id.tv_focus).equals("关注"));
        assertEquals(0, profile(a, b).getIs_follow());

        // Calling onRefresh directly reloads the same two fans.
        fans.onRefresh((RefreshLayout) fans.findViewById(R.id.refresh_layout));
        waitFor(() -> count(rv) == 2);
        // typed fast: the reply for "阿" comes after the list was cleared for "阿乙", and is dropped
        ((EditText) fans.findViewById(R.id.edit_search)).setText("阿");
        ((EditText) fans.findViewById(R.id.edit_search)).setText("阿乙");
        waitFor(() -> count(rv) == 1 && text(row(rv, 0), R.id.tv_name).equals("阿乙"));
        // Idling after the match lets any late reply run, and the count still being 1 shows the
        // stale reply was not added.
        idle();
        assertEquals(1, count(rv));
        UserInfoActivity page = open(fans, row(rv, 0), UserInfoActivity.class).get();
        // The opened user page receives the fan's user id as its "id" extra.
        assertEquals(id(b), page.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void myFollowsLoadMoreAndCancelRemovesTheRow() {
        LoginData a = user("13800000001", "阿甲");
        // Eleven followed accounts get phones built from a prefix and 10 + i, so i = 0 gives
        // 13800000110.
        for (int i = 0; i < 11; i++) follow(a, user("138000001" + (10 + i), "好友" + i));
        FansAndFollowActivity follows = list(a, 1);
        View rv = follows.findViewById(R.id.recycler_view);
        // The first page shows 10 rows, and onLoadMore brings in the eleventh.
        waitFor(() -> count(rv) == 10);
        assertEquals("我的关注", text(follows, R.id.tv_title));
        assertEquals("关注总数：11", text(follows, R.id.tv_num));
        follows.onLoadMore((RefreshLayout) follows.findViewById(R.id.refresh_layout));
        waitFor(() -> count(rv) == 11);

        assertEquals("已关注", text(row(rv, 0), R.id.tv_focus));
        click(row(rv, 0).findViewById(R.id.tv_focus));
        confirm("取消关注？");
        // In the follows list cancelling removes the row, and the total and the server's
        // follow_num both drop to 10.
        waitFor(() -> count(rv) == 10);
        assertEquals("关注总数：10", text(follows, R.id.tv_num));
        assertEquals(10, profile(a, a).getFollow_num());

        // a search typed while rows show: the short list scrolls before the reply comes
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        ((EditText) follows.findViewById(R.id.edit_search)).setText("好友1");
        ((RecyclerView) rv).scrollBy(0, 400);
        waitFor(() -> count(rv) == 1 && text(row(rv, 0), R.id.tv_name).equals("好友1"));
    }

    @Test
    public void aFailedLoadShowsRetryWhichReloads() {
        LoginData a = user("13800000001", "阿甲");
        stopServer();
        FansAndFollowActivity fans = list(a, 2);
        // With the server down, the list shows the no_internet view.
        waitFor(() -> fans.findViewById(R.id.no_internet).isShown());
        restartServer();
        // The account is seeded again after the restart and its new token is copied into
        // Constant.token, so the retry runs as that account.
        LoginData again = user("13800000001", "阿甲");
        follow(user("13800000002", "阿乙"), again);
        Constant.token = again.getToken();
        // Tapping the retry view reloads the list. The one fan appears and the retry view hides.
        click(fans.findViewById(R.id.no_internet));
        waitFor(() -> count(fans.findViewById(R.id.recycler_view)) == 1);
        assertFalse(fans.findViewById(R.id.no_internet).isShown());
    }
}
