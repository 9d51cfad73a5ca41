package com.zenrofen.cishicidi.home;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.ok;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.fragment.ArticleFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/** Topics seeded through the app's API, and view helpers for the home and detail tests. */
public final class H {
    private H() {
    }

    /** Publishes a topic as ApplyArticle2Activity does (a text block, images, tags, place); returns its id. */
    public static int topic(LoginData who, String title, double lat, double lng, String... images) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_type", "1").addFormDataPart("title", title)
                .addFormDataPart("content", "[{\"type\":0,\"content\":\"" + title + "\",\"coverImg\":\"\"}]")
                .addFormDataPart("address", "北京市朝阳区").addFormDataPart("tags[]", "旅行")
                .addFormDataPart("latitude", "" + lat).addFormDataPart("longitude", "" + lng);
        for (String img : images) b.addFormDataPart("images[]", img);
        ok(call(who.getToken(), api().applyArticle(b.build())));
        return ok(call(who.getToken(), api().userArticle(who.getUser_info().getId(), 0, 0.0, 0.0, 1))).getData().get(0).getId();
    }

    /** The topics the feed shows this user (null = guest), in order. */
    public static List<String> feedOf(LoginData who) {
        List<String> out = new ArrayList<>();
        for (ArticleBean a : ok(call(who == null ? null : who.getToken(), api().articleList("time", 1, "0.0", "0.0", 1))).getData()) {
            out.add(a.getTitle());
        }
        return out;
    }

    /** Starts the launcher's main screen, signed in as this user (null = guest). */
    public static MainActivity start(LoginData who) {
        if (who != null) Seed.signIn(who);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The class name of the next screen this one started. */
    public static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    public static ArticleFragment feed(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return (ArticleFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    public static RecyclerView list(MainActivity main) {
        return feed(main).getView().findViewById(R.id.recycler_view);
    }

    public static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** The titles the feed list holds, in order. */
    public static List<String> titles(MainActivity main) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(main);
        for (int i = 0; i < count(rv); i++) out.add(text(row(rv, i, R.id.tv_content)));
        return out;
    }

    /** A view of a list row (lays the list out first, as a frame would). */
    public static View row(RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static View popup(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView().findViewById(id);
    }

}
