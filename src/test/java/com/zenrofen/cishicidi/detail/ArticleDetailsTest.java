/*
 * Drives ArticleDetails2Activity against the test backend. Before each test, two accounts are
 * registered and the first publishes one topic made of a text block, an image block and a video
 * block. Comments are posted through the API before the screen opens. The screen is reached either
 * by a tap on the home feed row or straight from an intent that carries the topic id. Assertions
 * check both the views and the server's state, which is read back through the same API with each
 * user's token.
 */
package com.zenrofen.cishicidi.detail;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.ok;
import static com.zenrofen.cishicidi.Seed.form;
import static com.zenrofen.cishicidi.home.H.count;
import static com.zenrofen.cishicidi.home.H.feedOf;
import static com.zenrofen.cishicidi.home.H.next;
import static com.zenrofen.cishicidi.home.H.popup;
import static com.zenrofen.cishicidi.home.H.row;
import static com.zenrofen.cishicidi.home.H.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.home.H;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The topic detail screen, opened from the home feed. */
public class ArticleDetailsTest extends TestBase {
    /**
     * Author of the topic, with the nickname 甲.
     */
    private LoginData a;
    /**
     * Second account, with the nickname 乙, used as the reader and commenter.
     */
    private LoginData b;
    /**
     * Id of the one seeded topic, read back from the topic list.
     */
    private int topic;

    @Before
    public void seed() {
        a = Seed.user("13800000061", "甲");
        b = Seed.user("13800000062", "乙");
        // Blocks of type 0, 1 and 2 become the text, image and video rows of the content list;
        // only the video block carries a cover image.
        String content = "[{\"type\":0,\"content\":\"正文\"},{\"type\":1,\"content\":\"http://h/p.png\"},"
                + "{\"type\":2,\"content\":\"http://h/v.mp4\",\"coverImg\":\"http://h/c.png\"}]";
        ok(call(a.getToken(), api().applyArticle(form("topic_type", "1", "title", "正文", "content", content,
                "address", "北京市朝阳区", "latitude", "0.0", "longitude", "0.0", "tags[]", "旅行", "tags[]", "美食"))));
        // It is the only topic on a fresh server, so it is the first entry of page 1.
        topic = ok(call(a.getToken(), api().articleList("time", 1, "0.0", "0.0", 1))).getData().get(0).getId();
    }

    /**
     * A parent of 0 posts a top-level comment; any other value adds parent_id, so the text becomes
     * a reply under that comment.
     */
    private int comment(LoginData who, String text, int parent) {
        ok(call(who.getToken(), api().comment(parent == 0 ? form("topic_id", "" + topic, "content", text)
                : form("topic_id", "" + topic, "content", text, "parent_id", "" + parent))));
        // Comments come back newest first, so after a top-level post this is the id just posted.
        // After a reply, it is the newest top-level comment instead, a value the callers ignore.
        return comments(who).get(0).getId();
    }

    private List<CommentBean> comments(LoginData who) {
        // A null user reads the comments as a guest, without a token.
        return ok(call(who == null ? null : who.getToken(), api().articleComment(topic, 0, 1, 0, 0))).getData();
    }

    /** Opens the topic from the launcher's feed, as a tap on its row does. */
    private ArticleDetails2Activity open(LoginData who) {
        MainActivity main = H.start(who);
        // Both conditions are awaited, because a row can be counted before its layout view is
        // bound.
        waitFor(() -> count(H.list(main)) == 1 && row(H.list(main), 0, R.id.layout) != null);
        row(H.list(main), 0, R.id.layout).performClick();
        // performClick only records the start request; the test builds the detail screen itself
        // from that intent.
        Intent i = shadowOf(main).getNextStartedActivity();
        ArticleDetails2Activity d = Robolectric.buildActivity(ArticleDetails2Activity.class, i).setup().get();
        // The result view appears once the topic has loaded.
        waitFor(() -> d.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        return d;
    }

    private static RecyclerView list(ArticleDetails2Activity d) {
        return d.findViewById(R.id.recycler_view_comment);
    }

    private static void send(ArticleDetails2Activity d, String text) {
        EditText edit = d.findViewById(R.id.edit_comment);
        edit.setText(text);
        // Sends the text the way the keyboard's send key would, through the field's editor action.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void showsTopicAndCommentsAndRecordsFootprint() throws InterruptedException {
        // Seeds 第一条 with two replies, then a later top-level 第二条, all before the screen opens.
        int c1 = comment(a, "第一条", 0);
        comment(b, "回复一", c1);
        comment(a, "回复二", c1);
        comment(b, "第二条", 0);
        ArticleDetails2Activity d = open(b);
        assertEquals("甲", text(d.findViewById(R.id.tv_name)));
        assertEquals("旅行", text(d.findViewById(R.id.tv_tag1)));
        assertEquals("美食", text(d.findViewById(R.id.tv_tag2)));
        RecyclerView content = d.findViewById(R.id.recycler_view);
        // There is one row per content block: text, image and video.
        assertEquals(3, count(content));
        assertTrue(row(content, 2, R.id.jzvdStd) != null);
        waitFor(() -> count(list(d)) == 2);
        assertEquals("评论（2）", text(d.findViewById(R.id.tv_comment_num)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_finish).getVisibility());
        // Row 1 is 第一条, because the newer 第二条 sits above it; its reply list shows one row.
        assertEquals(1, count((RecyclerView) row(list(d), 1, R.id.recycler_view)));
        // Opening the topic as b records it as b's latest footprint.
        assertEquals(topic, ok(call(b.getToken(), api().myFootList(0.0, 0.0, 1))).getData().get(0).getTopic_id());

        // Row 1 was written by 甲, so the profile that opens is a's.
        row(list(d), 1, R.id.name_user).performClick();
        Intent user = shadowOf(d).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(a.getUser_info().getId(), user.getIntExtra("id", 0));
        // click() idles afterwards, so ButterKnife's one-click guard lets later taps through.
        click(d.findViewById(R.id.head));
        assertEquals(a.getUser_info().getId(), shadowOf(d).getNextStartedActivity().getIntExtra("id", 0));

        // play (past the not-on-WiFi question), with Robolectric's media player and surface playing the device's part
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) row(content, 2, R.id.jzvdStd);
        // The start button first raises the not-on-WiFi question; its positive button goes on to
        // play.
        player.startButton.performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Robolectric's media player needs info registered for a data source: here 60 000 ms long,
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://h/v.mp4"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Offering a 320 by 180 surface texture lets the media manager go on to prepare and play.
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        player.fullscreenButton.performClick();
        assertTrue("the player lies over the window", d.findViewById(JCVideoPlayer.FULLSCREEN_ID) != null);
        Thread.sleep(400); // the player takes no Back in its first 300 ms of full screen (wall clock)
        // The first Back only leaves full screen; the second one finishes the activity.
        d.onBackPressed();
        assertTrue(d.findViewById(JCVideoPlayer.FULLSCREEN_ID) == null);
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    /**
     * Opens the screen from an intent carrying the topic id, without going through the feed.
     */
    private ArticleDetails2Activity detail() {
        Intent i = new Intent().setClassName("com.zenrofen.cishicidi", ArticleDetails2Activity.class.getName()).putExtra("id", topic);
        return Robolectric.buildActivity(ArticleDetails2Activity.class, i).setup().get();
    }

    @Test
    public void deletedTopicShowsTheServersMessage() {
        ok(call(a.getToken(), api().delArticle(topic)));
        ArticleDetails2Activity gone = detail();
        waitFor(() -> "该话题已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Only the server's message is shown; neither the content view nor the no-network view
        // appears.
        assertEquals(View.GONE, gone.findViewById(R.id.result).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.no_internet).getVisibility());
    }

    @Test
    public void retryAfterNoNetwork() {
        // With the server stopped, the request fails, and the no-network view is shown.
        stopServer();
        ArticleDetails2Activity d = detail();
        waitFor(() -> d.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        // The empty server comes back on the same port, so the screen's base URL reaches it again.
        restartServer();
        seed(); // the fresh server numbers them as before
        comment(b, "一条", 0);
        click(d.findViewById(R.id.retry));
        waitFor(() -> d.findViewById(R.id.result).getVisibility() == View.VISIBLE && count(list(d)) == 1);
        assertEquals("甲", text(d.findViewById(R.id.tv_name)));
        d.findViewById(R.id.retry).performClick(); // a second retry reloads page 1 into an emptied list
        // Checked without idling, before the answer arrives.
        assertEquals(0, count(list(d)));
        waitFor(() -> count(list(d)) == 1);
        assertEquals("评论（1）", text(d.findViewById(R.id.tv_comment_num)));
    }

    @Test
    public void guestsAreSentToLogin() {
        comment(b, "一条", 0);
        ArticleDetails2Activity d = open(null);
        waitFor(() -> count(list(d)) == 1);
        // Each guest action below leads to LoginActivity instead of reaching the server.
        click(d.findViewById(R.id.zan));
        assertEquals(LoginActivity.class.getName(), next(d));
        click(d.findViewById(R.id.head));
        assertEquals(LoginActivity.class.getName(), next(d));
        send(d, "游客评论");
        assertEquals(LoginActivity.class.getName(), next(d));
        row(list(d), 0, R.id.layout_top).performLongClick();
        assertEquals(LoginActivity.class.getName(), next(d));
        // The guest's comment never reached the server, so there is still one comment.
        assertEquals(1, comments(null).size());
    }

    @Test
    public void likeTopicCommentAndReplies() {
        int c1 = comment(a, "评论", 0);
        comment(a, "回复", c1);
        ArticleDetails2Activity d = open(b);
        // Liking and then unliking the topic moves its count from 0 to 1 and back.
        click(d.findViewById(R.id.zan));
        waitFor(() -> text(d.findViewById(R.id.tv_zan_num)).equals("1"));
        assertTrue(d.findViewById(R.id.iv_zan).isSelected());
        click(d.findViewById(R.id.zan));
        waitFor(() -> text(d.findViewById(R.id.tv_zan_num)).equals("0"));

        waitFor(() -> count(list(d)) == 1);
        row(list(d), 0, R.id.ll_prise).performClick();
        waitFor(() -> text(row(list(d), 0, R.id.zan_text)).equals("1"));
        RecyclerView replies = (RecyclerView) row(list(d), 0, R.id.recycler_view);
        // The like on the reply is checked on the server, through b's view of the comment list.
        row(replies, 0, R.id.ll_prise).performClick();
        waitFor(() -> comments(b).get(0).getChild().get(0).getIs_zan() == 1);
        assertEquals(1, comments(b).get(0).getIs_zan());
        // A second tap on the comment's like withdraws it, so its count drops back to 0.
        row(list(d), 0, R.id.ll_prise).performClick();
        waitFor(() -> comments(b).get(0).getZan_num() == 0);
    }

    @Test
    public void commentReplyAndReplyToAReply() {
        comment(a, "楼主评论", 0);
        ArticleDetails2Activity d = open(b);
        waitFor(() -> count(list(d)) == 1);
        // An empty text sends nothing: after idling, the server still holds one comment.
        send(d, "");
        idle();
        assertEquals(1, comments(b).size());
        send(d, "沙发");
        waitFor(() -> count(list(d)) == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Row 1 is 甲's comment; its reply icon sets the hint, and the next send becomes a reply to
        // it.
        row(list(d), 1, R.id.iv_reply).performClick();
        EditText edit = d.findViewById(R.id.edit_comment);
        assertEquals("回复甲", edit.getHint().toString());
        send(d, "回复楼主");
        waitFor(() -> comments(b).get(1).getChild().size() == 1);
        // A second screen, opened as a, is used to answer b's reply.
        ArticleDetails2Activity byA = open(a);
        waitFor(() -> count(list(byA)) == 2);
        RecyclerView replies = (RecyclerView) row(list(byA), 1, R.id.recycler_view);
        row(replies, 0, R.id.iv_reply).performClick();
        EditText editA = byA.findViewById(R.id.edit_comment);
        assertEquals("回复乙", editA.getHint().toString());
        send(byA, "再回复");
        // The new reply joins the same comment's replies, after b's.
        waitFor(() -> comments(a).get(1).getChild().size() == 2);
        CommentBean.ChildBean last = comments(a).get(1).getChild().get(1);
        assertEquals("再回复", last.getContent());
        assertEquals(b.getUser_info().getId(), last.getParent_user().getId());
    }

    @Test
    public void longPressDeletesOwnAndReportsOthers() {
        int c1 = comment(a, "别人的", 0);
        comment(b, "我的回复", c1);
        comment(b, "我的评论", 0);
        ArticleDetails2Activity d = open(b);
        waitFor(() -> count(list(d)) == 2);
        // Row 0 is b's own 我的评论, so the long press offers deletion.
        row(list(d), 0, R.id.layout_top).performLongClick();
        confirm("删除该评论？");
        waitFor(() -> count(list(d)) == 1);
        assertEquals("评论（1）", text(d.findViewById(R.id.tv_comment_num)));
        // Row 0 is now 甲's comment, so the long press offers a report instead.
        row(list(d), 0, R.id.layout_top).performLongClick();
        confirm("举报该评论？");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView replies = (RecyclerView) row(list(d), 0, R.id.recycler_view);
        replies.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        confirm("删除该评论？");
        waitFor(() -> comments(b).get(0).getChild().isEmpty());
        assertEquals(1, comments(b).size());
        // The server refuses b's deletion of a's comment with code 10001.
        assertEquals(10001, call(b.getToken(), api().deleteTopicComment(form("comment_id", "" + c1))).getCode());
    }

    @Test
    public void loadMoreCommentsUntilTheEndMarker() {
        for (int i = 0; i < 12; i++) comment(i % 2 == 0 ? a : b, "评论" + i, 0);
        ArticleDetails2Activity d = open(null);
        // The first page holds 10 of the 12 comments.
        waitFor(() -> count(list(d)) == 10);
        View finish = d.findViewById(R.id.tv_finish);
        assertEquals(View.GONE, finish.getVisibility());
        RefreshLayout refresh = (RefreshLayout) d.findViewById(R.id.refresh_layout);
        // Called directly, as a pull-up on the refresh layout would call it.
        d.onLoadMore(refresh);
        // The second page adds the last 2, making 12; the end marker stays hidden even though this
        // page was short.
        waitFor(() -> count(list(d)) == 12);
        assertEquals(View.GONE, finish.getVisibility());
        // Only a third load, which finds nothing, shows the end marker.
        d.onLoadMore(refresh);
        waitFor(() -> finish.getVisibility() == View.VISIBLE);
        assertEquals("评论（12）", text(d.findViewById(R.id.tv_comment_num)));
    }

    @Test
    public void topMenuCopiesReportsAndShields() {
        ArticleDetails2Activity d = open(b);
        // The top menu opens a popup whose grid items 3, 4 and 5 copy the topic link, report the
        // topic and shield it.
        click(d.findViewById(R.id.top_handel));
        ((GridView) popup(R.id.grid_view)).performItemClick(null, 3, 3);
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("?topic_id=" + topic));
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.top_handel));
        ((GridView) popup(R.id.grid_view)).performItemClick(null, 4, 4);
        confirm("举报话题？");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once b reports it, the topic is gone from b's feed.
        assertTrue(feedOf(b).isEmpty());
        click(d.findViewById(R.id.top_handel));
        ((GridView) popup(R.id.grid_view)).performItemClick(null, 5, 5);
        confirm("屏蔽话题？");
        waitFor(() -> "屏蔽成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, feedOf(a).size());
    }
}
