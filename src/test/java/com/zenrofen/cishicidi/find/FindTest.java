/*
 * Drives the find tab of MainActivity, a swipeable stack of user cards loaded from the test
 * backend. Five accounts are made through the API with set genders, birthdays and latitudes. Each
 * test signs one of them in or stays a guest, then reads the deck's adapter count and its top
 * card. Swipes and the age filter are fed in as raw touch events. The backend's exposure counts
 * show which cards the app reported as seen. Timing rests on idling the main looper, since the
 * deck lays out, animates and loads over several passes.
 */
package com.zenrofen.cishicidi.find;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.message.ConversationActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.fragment.FindFragment;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class FindTest extends TestBase {

    /** A registered user of this gender and birthday, at this place; returns a fresh login. */
    static LoginData person(String phone, String name, int gender, String birthday, double lat) {
        // Gender, birthday and location are saved after registration; logging in again afterwards
        // gives a login taken after those settings.
        LoginData u = Seed.user(phone, "pass1234", name);
        call(u.getToken(), api().settingSave(form("filed", "gender", "gender", "" + gender)));
        call(u.getToken(), api().settingSave(form("filed", "birthday", "birthday", birthday)));
        call(u.getToken(), api().setLoc(form("lat", "" + lat, "lng", "116.4", "recently", "北京")));
        return call(null, api().login(form("type", "password", "phone", phone, "password", "pass1234"))).getData();
    }

    /** Me (a man) and four others; the deck for me holds the three women. */
    private LoginData[] people() {
        // The latitudes give distance an order: 小红 is 0.01 north of me, 小芳 0.6 and 小美 1.1.
        return new LoginData[]{
                person("13800000031", "我", 1, "1998-05-01", 39.9),
                person("13800000032", "小红", 2, "2001-03-01", 39.91),
                person("13800000033", "小芳", 2, "1990-07-01", 40.5),
                person("13800000034", "小李", 1, "1999-07-01", 39.9),
                person("13800000035", "小美", 2, "1960-07-01", 41.0)};
    }

    private static int id(LoginData u) {
        return u.getUser_info().getId();
    }

    private static MainActivity findTab() {
        // A fresh MainActivity with no intent, switched to the find tab by tapping its label.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_find).performClick();
        idle();
        return main;
    }

    private static View tab(MainActivity main) {
        // get() throws if no FindFragment has been added yet.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get().getView();
    }

    private static RecyclerView deck(MainActivity main) {
        return tab(main).findViewById(R.id.recycler_view);
    }

    private static int cards(MainActivity main) {
        RecyclerView rv = deck(main);
        // -1 marks a deck that has no adapter yet, so it is not mistaken for an empty deck.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The card on top (the last child the stack lays out). */
    private static View top(MainActivity main) {
        RecyclerView rv = deck(main);
        // 50 ms of looper time lets the stack finish its layout before its last child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    /** Drags the top card sideways by dx and lets go; the card fades while dragged. */
    private static void swipe(MainActivity main, float dx) {
        RecyclerView rv = deck(main);
        View card = top(main);
        long t = SystemClock.uptimeMillis();
        // The touch lands at the card's horizontal centre, 50 px below its top.
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + 50;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, reach dx in even steps; a dx of 400 moves 40, 80, … up to 400.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        // A draw pass runs before the alpha is read, while the finger is still down.
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0.8f, card.getAlpha(), 0.01f);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Two seconds of looper time let the card's fling finish and the next card settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    @Test
    public void deckShowsOppositeGenderAndSwipesReportTheNextCard() {
        LoginData[] p = people();
        Seed.signIn(p[0]);
        MainActivity main = findTab();
        // For a signed-in man, the deck holds three cards: the three women among the five
        // accounts.
        waitFor(() -> cards(main) == 3);
        assertEquals("小美", name(top(main)));
        View card = top(main);
        assertTrue("the location line and the buttons lie inside the card",
                card.findViewById(R.id.tv_location).getBottom() <= card.getHeight()
                        && card.findViewById(R.id.iv_chat).getRight() <= card.getWidth());
        // Showing the top card reported one exposure, for 小美.
        assertEquals(1, server.exposures(id(p[4])));

        // A swipe right removes 小美, and 小芳 is reported as she comes up.
        swipe(main, 400);
        waitFor(() -> server.exposures(id(p[2])) == 1);
        assertEquals(2, cards(main));
        assertEquals("小芳", name(top(main)));
        // A swipe left works the same way and brings up 小红.
        swipe(main, -400);
        waitFor(() -> server.exposures(id(p[1])) == 1);
        // The two men never reached the deck.
        assertEquals(0, server.exposures(id(p[3])) + server.exposures(id(p[0])));
        // the last card gone, the next page is asked for: it is empty
        swipe(main, 400);
        waitFor(() -> tab(main).findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        // An empty deck shows both the no-result view and a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void filterByAgeAndDistance() {
        LoginData[] p = people();
        Seed.signIn(p[0]);
        // Gives the app a location at the signed-in user's own latitude and longitude.
        Constant.lat = 39.9;
        Constant.lng = 116.4;
        MainActivity main = findTab();
        waitFor(() -> cards(main) == 3);
        TextView label = tab(main).findViewById(R.id.tv_screen);

        View pop = filter(main, 30, 40);
        // The popup shows the dragged range before saving; cancel leaves the label at its default.
        assertEquals("(30-40)", ((TextView) pop.findViewById(R.id.tv_age)).getText().toString());
        pop.findViewById(R.id.tv_cancel).performClick();
        assertEquals("智能排序、年龄16-50岁", label.getText().toString());

        // Saving 30 to 40 reloads the deck with only 小芳 left.
        filter(main, 30, 40).findViewById(R.id.tv_save).performClick();
        waitFor(() -> cards(main) == 1);
        assertEquals("小芳", name(top(main)));
        assertEquals("智能排序、年龄30-40岁", label.getText().toString());

        // No card falls within 16 to 18, so the empty view and its dialog appear; the dialog's
        // confirm button closes it.
        filter(main, 16, 18).findViewById(R.id.tv_save).performClick();
        waitFor(() -> tab(main).findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        Dialog none = ShadowDialog.getLatestDialog();
        none.findViewById(R.id.tv_confirm).performClick();
        assertTrue(!none.isShowing());

        // distance first asks for location; the choice is applied once it is granted
        pop = filter(main, 16, 60);
        // Dragging the upper end to 60, the bar's maximum, reads as 50+.
        assertEquals("(16-50+)", ((TextView) pop.findViewById(R.id.tv_age)).getText().toString());
        pop.findViewById(R.id.tv_tab2).performClick();
        // Until the permission answer comes in, the label still shows the earlier 16-18 filter.
        pop.findViewById(R.id.tv_save).performClick();
        assertEquals("智能排序、年龄16-18岁", label.getText().toString());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(1001, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Both grant results are 0, which is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(1001, asked, new int[]{0, 0});
        // The upper end of 60 is shown as 50 in the label.
        assertEquals("距离优先、年龄16-50岁", label.getText().toString());
        waitFor(() -> cards(main) == 3);
        assertEquals("小红", name(top(main)));
    }

    /** Opens the filter and drags the age bar's two ends (its range is 16 to 60). */
    private static View filter(MainActivity main, int min, int max) {
        tab(main).findViewById(R.id.tv_screen).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View bar = pop.findViewById(R.id.double_seekBar);
        // A fixed 460 by 40 px frame makes the positions below independent of any real layout.
        bar.layout(0, 0, 460, 40);
        // The thumbs' travel is inset by r = 10 dp at each end, so an age a sits at x = r + (460 −
        // 2r)(a − 16)/44; at density 1, age 30 gives 10 + 440·14/44 = 150.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        // The lower thumb starts at the left end (x = r) and the upper thumb at the right end (x =
        // 460 − r).
        touch(bar, r + (460 - 2 * r) * (min - 16) / 44f, r);
        touch(bar, r + (460 - 2 * r) * (max - 16) / 44f, 460 - r);
        return pop;
    }

    /** Presses the bar at the thumb on x0 and drags it to x. */
    private static void touch(View bar, float x, float x0) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 20, 0));
        // All three events share one timestamp; only the move carries the thumb to x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 20, 0));
    }

    @Test
    public void cardChatProfileAndFollowNeedLogin() {
        LoginData[] p = people();
        MainActivity guest = findTab();
        // A guest's deck holds two cards.
        waitFor(() -> cards(guest) == 2);
        // Chat, name and follow each send a guest to LoginActivity.
        for (int v : new int[]{R.id.iv_chat, R.id.ll_name, R.id.iv_follow}) {
            top(guest).findViewById(v).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        }

        Seed.signIn(p[0]);
        MainActivity main = findTab();
        waitFor(() -> cards(main) == 3);
        top(main).findViewById(R.id.iv_chat).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The chat intent names no component; the package manager resolves it to
        // ConversationActivity through its data URI.
        assertEquals(ConversationActivity.class.getName(), chat.resolveActivity(main.getPackageManager()).getClassName());
        Uri uri = chat.getData();
        // The URI carries the top card user's id as targetId and the name as title.
        assertEquals(id(p[4]) + "", uri.getQueryParameter("targetId"));
        assertEquals("小美", uri.getQueryParameter("title"));

        top(main).findViewById(R.id.ll_name).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(p[4]), profile.getIntExtra("id", 0));

        top(main).findViewById(R.id.iv_follow).performClick();
        // After a follow, the icon switches to ic_follow_find_no and the server records the
        // follow.
        waitFor(() -> icon(top(main)) == R.mipmap.ic_follow_find_no);
        assertEquals(1, call(p[0].getToken(), api().isFollow(id(p[4]))).getData().getIs_follower());
        top(main).findViewById(R.id.iv_follow).performClick();
        // Unfollowing asks first; confirming restores the ic_follow_find icon and clears the
        // follow on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> icon(top(main)) == R.mipmap.ic_follow_find);
        assertEquals(0, call(p[0].getToken(), api().isFollow(id(p[4]))).getData().getIs_follower());
    }

    private static int icon(View card) {
        // The shadow of the drawable tells which resource the icon was created from.
        return shadowOf(((ImageView) card.findViewById(R.id.iv_follow)).getDrawable()).getCreatedFromResId();
    }
}
