/*
 * Robolectric tests of search: the search screen's history list (paging, tap, delete, clear, kept
 * per user or guest), the result screen's three tabs with the related-users row, the full list of
 * users found, and unfollowing from the results. Data is created through the API before the
 * screens are built, and results are checked both on screen and on the backend. topic() posts an
 * article for a user. row() lays a list out so its row views exist, and count() reads a list's
 * adapter size. tab() reaches the view of a result tab by pager index, and history() reads the
 * first page of a user's saved searches.
 */
package com.zenrofen.cishicidi.search;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.SearchHistoryBean;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.AboutUserActivity;
import com.zenrofen.cishicidi.ui.activity.SearchActivity;
import com.zenrofen.cishicidi.ui.activity.SearchResultActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.fragment.ArticleFragment;
import com.zenrofen.cishicidi.ui.fragment.SearchUserFragment;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SearchTest extends TestBase {

    private static void topic(LoginData who, String title) {
        // The content is one text block repeating the title, so a search on a word of the title
        // matches the topic.
        call(who.getToken(), api().applyArticle(form("topic_type", "1", "title", title,
                "content", "[{\"type\":0,\"content\":\"" + title + "\",\"coverImg\":\"\"}]")));
    }

    /** The view of a list row (lays the list out first, as a frame would). */
    static View row(RecyclerView rv, int pos, int id) {
        // A RecyclerView creates row views only during layout. Measuring it 480 wide and 5000 tall
        // binds many rows at once. A position that was not laid out has no view holder, and the
        // call below would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    private static View tab(SearchResultActivity result, int i) {
        ViewPager pager = result.findViewById(R.id.view_pager);
        // getView() is null until the fragment's view exists, so this only works once the result
        // screen is set up.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static List<SearchHistoryBean> history(LoginData who) {
        return call(who.getToken(), api().searchHistory(1)).getData();
    }

    @Test
    public void searchFromHomeShowsTopicsAndUsersAndSavesHistory() {
        LoginData a = Seed.user("13800000011", "pass1234", "旅行者");
        LoginData b = Seed.user("13800000012", "pass1234", "旅行家");
        LoginData me = Seed.user("13800000013", "pass1234", "小明");
        topic(a, "去旅行吧");
        topic(b, "旅行日记");
        topic(b, "今天吃什么");
        Seed.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_search).performClick();
        ActivityController<SearchActivity> sc = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity search = sc.get();
        EditText edit = search.findViewById(R.id.edit_search);
        // Searching with an empty box starts no result screen.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());

        edit.setText("旅行");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("旅行", next.getStringExtra("keywords"));
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        ViewPager pager = result.findViewById(R.id.view_pager);
        assertEquals("综合", pager.getAdapter().getPageTitle(0));
        assertEquals("用户", pager.getAdapter().getPageTitle(2));
        // The user tab finds both users named with the keyword. The first two tabs each list the
        // two matching topics, leaving out the third topic. The overall tab's user row also holds
        // those two users.
        waitFor(() -> count(tab(result, 2), R.id.recycler_view) == 2);
        waitFor(() -> count(tab(result, 0), R.id.recycler_view) == 2 && count(tab(result, 1), R.id.recycler_view) == 2);
        assertEquals(2, count(tab(result, 0), R.id.recycler_view_user));
        // The search is saved to the signed-in user's history on the backend.
        assertEquals("旅行", history(me).get(0).getKeywords());

        // a keyword that matches nothing, from the result screen's own box
        EditText box = result.findViewById(R.id.edit_search);
        RecyclerView row = tab(result, 0).findViewById(R.id.recycler_view_user);
        // The adapter is kept so the wait below can check that the new search gave the row a new
        // adapter, not just an updated one.
        RecyclerView.Adapter<?> before = row.getAdapter();
        box.setText("火星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> tab(result, 0).findViewById(R.id.no_result).getVisibility() == View.VISIBLE
                && count(tab(result, 2), R.id.recycler_view) == 0 && row.getAdapter() != before);
        assertEquals(0, row.getAdapter().getItemCount());
        // The backend history now holds both keywords, the travel one and the one that matched
        // nothing.
        assertEquals(2, history(me).size());
        result.findViewById(R.id.rl_back).performClick();
        assertTrue(result.isFinishing());

        // back on the search screen, the history is fetched again
        sc.pause().resume();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
        // Runs pending main-looper work left by the finishing screens before the test ends.
        idle();
    }

    @Test
    public void historyTapDeleteClearAndPages() {
        LoginData me = Seed.user("13800000021", "pass1234", "小明");
        // Eleven keywords are saved. The list shows ten at first, one more after load-more, and
        // ten again after refresh, so a page holds ten entries and refresh starts again at page 1.
        for (int i = 1; i <= 11; i++) {
            call(me.getToken(), api().saveSearch(form("keywords", "词" + i)));
        }
        Seed.signIn(me);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = search.findViewById(R.id.refresh_layout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        search.onLoadMore(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        search.onRefresh(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        String first = ((TextView) row(list, 0, R.id.text)).getText().toString();
        row(list, 0, R.id.layout).performClick();
        // Tapping a row searches again with that row's keyword.
        assertEquals(first, shadowOf(search).getNextStartedActivity().getStringExtra("keywords"));
        idle();
        row(list, 0, R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        // After the confirmed delete, the list shows 9 of the first page. The backend keeps 10,
        // and none of them is the deleted keyword.
        assertEquals(10, history(me).size());
        assertTrue(history(me).stream().noneMatch(h -> h.getKeywords().equals(first)));

        search.findViewById(R.id.tv_clear).performClick();
        // Clearing asks for confirmation, then empties both the list and the backend history.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, history(me).size());
    }

    @Test
    public void resultPagesRelatedUsersRowAndAllRelatedUsers() {
        LoginData me = Seed.user("13800000030", "pass1234", "小明");
        for (int i = 1; i <= 11; i++) {
            // Eleven users whose names contain the keyword (phones ending 41 to 51) and eleven
            // matching topics, enough for a second page in each list.
            Seed.user("138000000" + (40 + i), "pass1234", "旅人" + i);
            topic(me, "旅途" + i);
        }
        Seed.signIn(me);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keywords", "旅")).setup().get();
        ViewPager pager = result.findViewById(R.id.view_pager);
        ArticleFragment all = (ArticleFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView users = all.getView().findViewById(R.id.recycler_view_user);
        waitFor(() -> count(all.getView(), R.id.recycler_view) == 10 && users.getAdapter() != null);
        // The related-users row shows only five of the eleven users found.
        assertEquals(5, users.getAdapter().getItemCount());
        all.onLoadMore(all.getView().findViewById(R.id.refresh_layout));
        waitFor(() -> count(all.getView(), R.id.recycler_view) == 11);

        // a new search starts again at page 1, the related users too
        RecyclerView.Adapter<?> before = users.getAdapter();
        EditText box = result.findViewById(R.id.edit_search);
        // Searching the same keyword again reloads page 1, giving 10 topics and a new five-user
        // row adapter.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(all.getView(), R.id.recycler_view) == 10 && users.getAdapter() != before);
        assertEquals(5, users.getAdapter().getItemCount());

        SearchUserFragment userTab = (SearchUserFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        waitFor(() -> count(userTab.getView(), R.id.recycler_view) == 10);
        userTab.onLoadMore(userTab.getView().findViewById(R.id.refresh_layout));
        waitFor(() -> count(userTab.getView(), R.id.recycler_view) == 11);
        userTab.onRefresh(userTab.getView().findViewById(R.id.refresh_layout));
        waitFor(() -> count(userTab.getView(), R.id.recycler_view) == 10);
        // a list that shows some of its rows is scrolled before the refresh answers
        RecyclerView found = userTab.getView().findViewById(R.id.recycler_view);
        // The list is laid out only 300 tall, so it shows some rows. It is then scrolled while the
        // refresh is still pending, and the refresh must still settle at 10 rows.
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 300);
        userTab.onRefresh(userTab.getView().findViewById(R.id.refresh_layout));
        found.scrollBy(0, 600);
        waitFor(() -> count(userTab.getView(), R.id.recycler_view) == 10);

        // the fifth of the row opens every user found for the keywords
        int first = call(me.getToken(), api().searchUser("旅", 1)).getData().get(0).getId();
        call(me.getToken(), api().addFollow(form("focus_user_id", String.valueOf(first))));
        // Tapping the fifth entry of the row opens the list of every user found, not a profile.
        row(users, 4, R.id.iv_head).performClick();
        Intent more = shadowOf(result).getNextStartedActivity();
        assertEquals(AboutUserActivity.class.getName(), more.getComponent().getClassName());
        AboutUserActivity about = Robolectric.buildActivity(AboutUserActivity.class, more).setup().get();
        RecyclerView aboutList = about.findViewById(R.id.recycler_view);
        waitFor(() -> aboutList.getAdapter().getItemCount() == 10);
        ((SearchUserFragment) about.getSupportFragmentManager().getFragments().get(0)).onLoadMore(about.findViewById(R.id.refresh_layout));
        waitFor(() -> aboutList.getAdapter().getItemCount() == 11);
        row(aboutList, 0, R.id.tv_focus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the unfollow dialog leaves the list with 10 rows and the follow count at
        // zero.
        waitFor(() -> aboutList.getAdapter().getItemCount() == 10);
        assertEquals(0, call(me.getToken(), api().followList("", 1, 0)).getData().getTotal_num());
    }

    @Test
    public void userTabRetryProfileAndUnfollow() {
        // the backend is away when the search is saved: the tab shows its no-network panel
        stopServer();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keywords", "阿")).setup().get();
        View users = tab(result, 2);
        waitFor(() -> users.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        restartServer();
        LoginData me = Seed.user("13800000061", "pass1234", "小明");
        LoginData a = Seed.user("13800000062", "pass1234", "阿甲");
        int aId = a.getUser_info().getId();
        call(me.getToken(), api().addFollow(form("focus_user_id", String.valueOf(aId))));
        Seed.signIn(me);

        users.findViewById(R.id.tv_retry).performClick();
        RecyclerView list = users.findViewById(R.id.recycler_view);
        // Retry reloads the tab, which then shows the list with the one other user matching the
        // keyword.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
        row(list, 0, R.id.iv_head).performClick();
        Intent profile = shadowOf(result).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // A tap on the avatar opens that user's profile, passing the id as "id".
        assertEquals(aId, profile.getIntExtra("id", 0));
        idle();
        row(list, 0, R.id.tv_focus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Unfollowing from the user tab removes the row, and the backend follow count drops to
        // zero.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, call(me.getToken(), api().followList("", 1, 0)).getData().getTotal_num());
    }

    @Test
    public void historyIsKeptPerUserOrGuest() {
        LoginData me = Seed.user("13800000071", "pass1234", "小明");
        // Without a token, history is saved under the guest id, which must be set first.
        Constant.gid = call(null, api().getGid()).getData(); // the guest id the splash fetches
        call(null, api().saveSearch(form("keywords", "游客搜的")));
        call(me.getToken(), api().saveSearch(form("keywords", "我搜的")));
        // Before sign-in, the screen lists only the guest's entry; after sign-in, only the user's.
        assertEquals("游客搜的", shownHistory());
        Seed.signIn(me);
        assertEquals("我搜的", shownHistory());
    }

    /** The only entry SearchActivity lists. */
    private static String shownHistory() {
        // A new SearchActivity is built for each call, so its list reflects whoever is signed in
        // at that moment. The list must hold exactly one entry.
        RecyclerView list = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        return ((TextView) row(list, 0, R.id.text)).getText().toString();
    }
}
