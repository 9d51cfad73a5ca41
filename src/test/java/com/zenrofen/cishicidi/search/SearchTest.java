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

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.SearchHistoryBean;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.SearchActivity;
import com.zenrofen.cishicidi.ui.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class SearchTest extends TestBase {

    private static void topic(LoginData who, String title) {
        call(who.getToken(), api().applyArticle(form("topic_type", "1", "title", title,
                "content", "[{\"type\":0,\"content\":\"" + title + "\",\"coverImg\":\"\"}]")));
    }

    /** The view of a list row (lays the list out first, as a frame would). */
    static View row(RecyclerView rv, int pos, int id) {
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
        waitFor(() -> count(tab(result, 2), R.id.recycler_view) == 2);
        waitFor(() -> count(tab(result, 0), R.id.recycler_view) == 2 && count(tab(result, 1), R.id.recycler_view) == 2);
        assertEquals(2, count(tab(result, 0), R.id.recycler_view_user));
        assertEquals("旅行", history(me).get(0).getKeywords());

        // a keyword that matches nothing, from the result screen's own box
        EditText box = result.findViewById(R.id.edit_search);
        box.setText("火星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> tab(result, 0).findViewById(R.id.no_result).getVisibility() == View.VISIBLE
                && count(tab(result, 2), R.id.recycler_view) == 0);
        assertEquals(0, count(tab(result, 0), R.id.recycler_view_user));
        assertEquals(2, history(me).size());
        result.findViewById(R.id.rl_back).performClick();
        assertTrue(result.isFinishing());

        // back on the search screen, the history is fetched again
        sc.pause().resume();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }
}
