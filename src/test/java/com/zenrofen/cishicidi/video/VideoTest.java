/*
 * Exercises the video tab's grid and the PageVideoActivity pager it opens. Videos are seeded by
 * uploading the CLIP bytes as both a video and a cover, then publishing a topic_type 2 article
 * with the returned URLs. Grid cells open the pager through an Intent that is sent through a
 * Parcel, as a real launch would be. The pager's rows are reached with page() after swipeTo or
 * layout. The tests cover paging and retry, playback handover, likes, follows, comments, sharing,
 * reporting and playback from the video cache file.
 */
package com.zenrofen.cishicidi.video;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.PageVideoActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.fragment.VideoFragment;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.jzPageVideo.MyFileNameGenerator;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VideoTest extends TestBase {

    /**
     * These fixed bytes are uploaded both as the video and as its cover image. The cache test
     * compares the downloaded file with them byte for byte.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    /**
     * Writes CLIP to a temp file whose suffix matches the kind, and sends it under the part name
     * "video" or "image". The type is "video" or "article", and it goes to the matching upload
     * endpoint. It returns the URL from the response data.
     */
    private static String upload(String token, boolean video) throws Exception {
        File f = File.createTempFile("upload", video ? ".mp4" : ".jpg");
        Files.write(f.toPath(), CLIP);
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(video ? "video" : "image", f.getName(), RequestBody.create(MediaType.parse(video ? "video/*" : "image/*"), f))
                .addFormDataPart("type", video ? "video" : "article");
        return call(token, video ? api().uploadVideo(b.build()) : api().uploadImg(b.build())).getData().getUrl();
    }

    /** Publishes a video topic as ApplyVideoActivity does. */
    static void video(LoginData who, String title) throws Exception {
        // The clip and the cover are uploaded before publishing, because the article form needs
        // both URLs.
        String v = upload(who.getToken(), true), img = upload(who.getToken(), false);
        call(who.getToken(), api().applyArticle(form("topic_type", "2", "title", title, "latitude", "0.0",
                "longitude", "0.0", "video", v, "address", "北京市朝阳区", "video_img", img)));
    }

    /** count videos, alternating between the two authors (视频0 first, so the newest is last). */
    static void videos(LoginData a, LoginData b, int count) throws Exception {
        for (int i = 0; i < count; i++) video(i % 2 == 0 ? a : b, "视频" + i);
    }

    /**
     * Selects the second page of the main view pager and returns the view of the fragment that the
     * adapter gives for position 1.
     */
    private static View videoTab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    private static GridView grid(View tab) {
        return tab.findViewById(R.id.grid_view);
    }

    /** Taps a grid cell and opens the pager with that Intent, sent through a Parcel as Android does. */
    static PageVideoActivity open(MainActivity main, int cell) {
        View tab = videoTab(main);
        waitFor(() -> grid(tab).getCount() > cell);
        grid(tab).performItemClick(null, cell, cell);
        Parcel p = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        PageVideoActivity pv = Robolectric.buildActivity(PageVideoActivity.class, Intent.CREATOR.createFromParcel(p)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return pv;
    }

    /**
     * Measures and lays out the view at an exact width of 480 and the given height. This binds
     * RecyclerView rows so their holders can be looked up.
     */
    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    /**
     * Returns the item view of the pager row at pos. The holder exists only if that position has
     * been laid out, for example after open or swipeTo.
     */
    static View page(PageVideoActivity pv, int pos) {
        RecyclerView rv = pv.findViewById(R.id.recycler_view);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Swipes the pager to a page and lets it settle. */
    static void swipeTo(PageVideoActivity pv, int pos) {
        // The smooth scroll runs on the main looper, so advancing it by three seconds lets the
        // scroll and snap finish before idle runs whatever they posted.
        RecyclerView rv = pv.findViewById(R.id.recycler_view);
        rv.smoothScrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gridLoadsPagesRefreshesAndRetries() throws Exception {
        // The server is stopped before MainActivity starts, so the tab's first load fails:
        // no_internet shows and the grid is hidden. After the restart, a retry shows the empty
        // view with the grid visible.
        stopServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = videoTab(main);
        waitFor(() -> tab.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(tab).getVisibility());
        restartServer();
        tab.findViewById(R.id.tv_retry).performClick();
        waitFor(() -> tab.findViewById(R.id.rl_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid(tab).getVisibility());

        LoginData a = Seed.user("13800000021", "pass1234", "作者甲");
        LoginData b = Seed.user("13800000022", "pass1234", "作者乙");
        // Twelve videos plus one text topic of topic_type 1. After a refresh the grid shows 10,
        // and load-more brings it to 12, so the text topic never appears among the videos.
        videos(a, b, 12);
        call(a.getToken(), api().applyArticle(form("topic_type", "1", "title", "图文", "content", "[{\"type\":0,\"content\":\"图文\"}]")));
        VideoFragment vf = (VideoFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(1);
        vf.onRefresh(tab.findViewById(R.id.refresh_layout));
        waitFor(() -> grid(tab).getCount() == 10);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_no_result).getVisibility());
        assertEquals("作者乙", text(grid(tab).getAdapter().getView(0, null, grid(tab)), R.id.tv_name));
        vf.onLoadMore(tab.findViewById(R.id.refresh_layout));
        waitFor(() -> grid(tab).getCount() == 12);
        // a second tap on the home tab reloads the feed and the videos from page 1
        main.findViewById(R.id.tv_home).performClick();
        waitFor(() -> grid(tab).getCount() == 10);
        // Idling ten more times and then checking again shows that the reload settles at 10 rather
        // than adding a second page.
        for (int i = 0; i < 10; i++) idle();
        assertEquals(10, grid(tab).getCount());
    }

    @Test
    public void pagerOpensAtTappedVideoPlaysSwipesAndLoadsMore() throws Exception {
        // With 13 videos, the first grid page holds 视频12 down to 视频3. Cell 7 is 视频5 (index 5 is
        // odd, so it is by b), and the pager opens with the three cells 7 to 9, which are 视频5, 视频4
        // and 视频3.
        videos(Seed.user("13800000021", "pass1234", "作者甲"), Seed.user("13800000022", "pass1234", "作者乙"), 13);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageVideoActivity pv = open(main, 7);
        RecyclerView rv = pv.findViewById(R.id.recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = page(pv, 0);
        assertEquals("视频5", text(first, R.id.tv_title));
        assertEquals("@作者乙", text(first, R.id.tv_name));
        Jzvd player = first.findViewById(R.id.mp_video);
        // The opened page's player is the global current player and is already preparing.
        assertTrue(player == Jzvd.CURRENT_JZVD && player.state == Jzvd.STATE_PREPARING);
        // The player's source is the uploaded video's URL, which ends in .mp4.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith(".mp4"));
        // fullscreen puts the player over the window, a second tap brings it back
        player.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertTrue(player.getParent() == pv.getWindow().getDecorView());
        player.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        // After leaving fullscreen, the page's own views are still in place.
        assertEquals("视频5", text(first, R.id.tv_title));
        idle();

        swipeTo(pv, 1);
        Jzvd second = page(pv, 1).findViewById(R.id.mp_video);
        // Swiping hands playback to the new page's player and resets the previous player to
        // STATE_NORMAL, so only one player is active.
        assertTrue(second == Jzvd.CURRENT_JZVD && second.state == Jzvd.STATE_PREPARING);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        // one before the end: the pager fetches the grid's next page itself
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        swipeTo(pv, 5);
        // The pager fetched the grid's second page, 视频2 to 视频0, which gives 6 rows, so row 5 is
        // 视频0, the oldest video.
        assertEquals("视频0", text(page(pv, 5), R.id.tv_title));
        page(pv, 5).findViewById(R.id.rl_close).performClick();
        assertTrue(pv.isFinishing());
    }

    @Test
    public void pagerOpenedOnTheLastButOneVideoLoadsMore() throws Exception {
        videos(Seed.user("13800000021", "pass1234", "作者甲"), Seed.user("13800000022", "pass1234", "作者乙"), 13);
        PageVideoActivity pv = open(Robolectric.buildActivity(MainActivity.class).setup().get(), 8);
        RecyclerView rv = pv.findViewById(R.id.recycler_view);
        // Opening at cell 8 gives two rows, 视频4 and 视频3. Swiping to the last of them fetches the
        // next three, which makes 5.
        assertEquals(2, rv.getAdapter().getItemCount());
        swipeTo(pv, 1);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void likeFollowAndProfileFromPager() throws Exception {
        LoginData a = Seed.user("13800000021", "pass1234", "作者甲");
        LoginData me = Seed.user("13800000023", "pass1234", "观众");
        videos(a, Seed.user("13800000022", "pass1234", "作者乙"), 13);
        Seed.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageVideoActivity pv = open(main, 7);
        swipeTo(pv, 1);
        RecyclerView rv = pv.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        swipeTo(pv, 3);
        View p = page(pv, 3);
        // Row 3 is the first video the pager loaded itself. 视频2 has an even index, so it is by a,
        // the author followed below.
        assertEquals("视频2", text(p, R.id.tv_title));

        // a video the pager loaded itself (past the grid's list)
        p.findViewById(R.id.iv_follow).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, p.findViewById(R.id.iv_follow).getVisibility());
        // isFollow confirms on the server that the viewer now follows a.
        assertEquals(1, call(me.getToken(), api().isFollow(a.getUser_info().getId())).getData().getIs_follower());

        p.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> text(p, R.id.tv_zan_num).equals("1"));
        assertTrue(p.findViewById(R.id.iv_zan).isSelected());
        List<ArticleBean> list = call(me.getToken(), api().videoList(2, "0", "0", 2)).getData();
        // The list read back here starts with the liked video, so its first entry's is_zan and
        // zan_num show the viewer's like and unlike.
        assertEquals(1, list.get(0).getIs_zan());
        p.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> text(p, R.id.tv_zan_num).equals("0"));
        assertEquals(0, call(me.getToken(), api().videoList(2, "0", "0", 2)).getData().get(0).getZan_num());

        p.findViewById(R.id.iv_head).performClick();
        Intent next = shadowOf(pv).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.getUser_info().getId(), next.getIntExtra("id", 0));
    }

    @Test
    public void commentsPopupPagesLikesAndSends() throws Exception {
        LoginData a = Seed.user("13800000021", "pass1234", "作者甲");
        LoginData b = Seed.user("13800000022", "pass1234", "评论者");
        video(a, "有评论的视频");
        // A call with a null token reads the public list, which holds only this one video, and
        // takes its id.
        int id = call(null, api().videoList(2, "0", "0", 1)).getData().get(0).getId();
        // Twelve comments by b, so the popup's first page holds 10 and page 2 the other 2.
        for (int i = 0; i < 12; i++) call(b.getToken(), api().comment(form("topic_id", "" + id, "content", "评论" + i)));
        LoginData me = Seed.user("13800000023", "pass1234", "观众");
        Seed.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageVideoActivity pv = open(main, 0);
        page(pv, 0).findViewById(R.id.ll_comment).performClick();
        waitFor(() -> popup() != null);
        PopupWindow pop = popup();
        View c = pop.getContentView();
        RecyclerView list = c.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // The header tracks the loaded rows: it reads 评论10 on the first page, 12条评论 after page 2,
        // and 10条评论 again after a send, when the new comment appears at row 0.
        assertEquals("评论10", text(c, R.id.tv_title));

        // pull up at the end of the list for page 2
        layout(list, 5000);
        View refresh = c.findViewById(R.id.refresh_layout);
        // One gesture under a single downTime: DOWN at y 500, MOVEs upward in steps of 20 px down
        // to 200, then UP. Because the list is laid out 5000 px tall, all rows fit and the list is
        // already at its end, so this drag asks for the next page.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int y = 480; y >= 200; y -= 20) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
        waitFor(() -> text(c, R.id.tv_title).equals("12条评论"));
        assertEquals(12, list.getAdapter().getItemCount());

        // like the last row: the comment it shows is the one liked
        layout(list, 5000);
        // Comments are listed newest first, so the last row, row 11, holds 评论0, which arrived with
        // page 2.
        View row = list.findViewHolderForAdapterPosition(11).itemView;
        assertTrue(text(row, R.id.comment).startsWith("评论0"));
        row.findViewById(R.id.ll_prise).performClick();
        waitFor(() -> zan(list, 11).equals("1"));
        assertEquals(1, liked(me, id, "评论0"));
        // The holder is looked up again after zan() has relaid the list, so the tap reaches the
        // row now bound at position 11.
        list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.ll_prise).performClick();
        waitFor(() -> zan(list, 11).equals("0"));
        assertEquals(0, liked(me, id, "评论0"));

        EditText edit = c.findViewById(R.id.edit_comment);
        edit.setText("真好看");
        // The send action posts the comment and clears the input field, which is asserted last.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> text(c, R.id.tv_title).equals("10条评论"));
        layout(list, 5000);
        assertTrue(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.comment).startsWith("真好看"));
        assertEquals("", edit.getText().toString());
    }

    private static String zan(RecyclerView list, int row) {
        // Lays out the list before each read, so a holder for the row exists even after the
        // adapter has changed.
        layout(list, 5000);
        return text(list.findViewHolderForAdapterPosition(row).itemView, R.id.zan_text);
    }

    /** is_zan of the viewer on the comment with this content (pages 1 and 2). */
    private static int liked(LoginData who, int topic, String content) {
        // Searches pages 1 and 2 of the topic's comments, as seen with who's token. It returns -1
        // when no comment has that content, so the assertion fails instead of throwing.
        for (int page = 1; page <= 2; page++) {
            for (CommentBean c : call(who.getToken(), api().articleComment(topic, 0, page, 0, 0)).getData()) {
                if (c.getContent().equals(content)) return c.getIs_zan();
            }
        }
        return -1;
    }

    @Test
    public void shareSheetCopiesLinkAndReports() throws Exception {
        LoginData a = Seed.user("13800000021", "pass1234", "作者甲");
        video(a, "分享的视频");
        // The video's id is read up front, so the copied link can be compared exactly.
        int id = call(null, api().videoList(2, "0", "0", 1)).getData().get(0).getId();
        LoginData me = Seed.user("13800000023", "pass1234", "观众");
        Seed.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageVideoActivity pv = open(main, 0);
        page(pv, 0).findViewById(R.id.iv_share).performClick();
        GridView items = popup().getContentView().findViewById(R.id.grid_view);
        // The share sheet has six items. Item 3 copies SHARE_URL with ?topic_id= and the id, then
        // shows a toast; item 4 reports the video once the dialog is confirmed.
        assertEquals(6, items.getCount());
        items.performItemClick(null, 3, 3);
        ClipboardManager cm = (ClipboardManager) pv.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Constant.SHARE_URL + "?topic_id=" + id, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        items.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the report, the reporter's own video list comes back empty.
        assertEquals(0, call(me.getToken(), api().videoList(2, "0", "0", 1)).getData().size());
    }

    @Test
    public void playerPlaysFromCacheFileNamedByGenerator() throws Exception {
        video(Seed.user("13800000021", "pass1234", "作者甲"), "缓存的视频");
        String url = call(null, api().videoList(2, "0", "0", 1)).getData().get(0).getVideo();
        // The expected cache path is video-cache under the app's cache directory, with the file
        // name that MyFileNameGenerator derives from the video URL.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-cache/" + new MyFileNameGenerator().generate(url));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageVideoActivity pv = open(main, 0);
        Jzvd player = page(pv, 0).findViewById(R.id.mp_video);
        assertEquals(url, player.jzDataSource.getCurrentUrl().toString());
        waitFor(cached::exists);
        // Once the file exists, its bytes must equal CLIP, the bytes that were uploaded.
        assertTrue(java.util.Arrays.equals(CLIP, Files.readAllBytes(cached.toPath())));
        pv.finish();

        PageVideoActivity again = open(main, 0);
        player = page(again, 0).findViewById(R.id.mp_video);
        // On the second open the player's source is the cached file's file URI instead of the
        // network URL.
        assertEquals(Uri.fromFile(cached).toString(), player.jzDataSource.getCurrentUrl().toString());
    }
}
