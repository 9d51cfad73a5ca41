/*
 * Tests for MainActivity's bottom tabs, publish popup, chat connection and deep link, and for the
 * image viewer ImageActivity. Tab checks look up attached fragments with shown() and compare their
 * hidden and visible state after each tap, and guest taps on gated tabs must start LoginActivity.
 * The viewer tests first upload small PNGs through upload() so that the viewer fetches real images
 * from the test server. They then page through them, save one through the long-press dialog, and
 * make saving fail in two ways.
 */
package com.zenrofen.cishicidi.home;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.home.H.count;
import static com.zenrofen.cishicidi.home.H.list;
import static com.zenrofen.cishicidi.home.H.popup;
import static com.zenrofen.cishicidi.home.H.text;
import static com.zenrofen.cishicidi.home.H.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.ImageActivity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.fragment.FindFragment;
import com.zenrofen.cishicidi.ui.fragment.HomeFragment;
import com.zenrofen.cishicidi.ui.fragment.MessageFragment;
import com.zenrofen.cishicidi.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** MainActivity's tabs, publish entry, chat connect and deep link; and the image viewer. */
public class MainAndImageTest extends TestBase {

    /**
     * Returns the first attached fragment of the given type, or null when none is attached.
     */
    private static Fragment shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void tabsGateByLoginPublishRefreshesFeedAndChatConnects() {
        LoginData a = Seed.user("13800000051", "甲");
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = guest.findViewById(R.id.indicator);
        // Child 1 of the top indicator is the 视频 tab.
        assertEquals("视频", text(tabs.getChildAt(1)));
        click(guest.findViewById(R.id.tv_find));
        idle();
        // Switching tabs hides HomeFragment rather than removing it, so the fragment stays
        // attached and reports isHidden.
        assertTrue(shown(guest, HomeFragment.class).isHidden());
        assertTrue(shown(guest, FindFragment.class).isVisible());
        // The message tab needs an account, so a guest is sent to login.
        click(guest.findViewById(R.id.tv_message));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Seed.signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in start connects the chat service; the only sign the test can wait for is the
        // connect-success line logged at ERROR level.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && l.msg.equals("融云连接成功")));
        click(main.findViewById(R.id.tv_message));
        idle();
        assertTrue(shown(main, MessageFragment.class).isVisible());
        click(main.findViewById(R.id.tv_home));
        idle();
        assertTrue(shown(main, HomeFragment.class).isVisible());

        // The publish button opens a popup whose photo entry starts ApplyArticle2Activity.
        click(main.findViewById(R.id.tv_apply));
        popup(R.id.ll_photo).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyArticle2Activity.class.getName(), apply.getComponent().getClassName());
        // Publishes through the API as that screen would, then hands back result code 1001; the
        // feed reloads and shows the one new topic.
        topic(a, "刚发布", 0, 0);
        shadowOf(main).receiveResult(apply, 1001, null);
        waitFor(() -> count(list(main)) == 1);
        assertEquals("刚发布", text(H.row(list(main), 0, R.id.tv_content)));
    }

    @Test
    public void deepLinkOpensTheTopicOnce() {
        LoginData a = Seed.user("13800000052", "甲");
        int id = topic(a, "外链话题", 0, 0);
        // A topic id set before the activity is created makes it open that topic's details on
        // start. The id is reset to 0 afterwards, so the topic opens only once.
        Constant.webOpenId = id;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetails2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("id", 0));
        assertEquals(0, Constant.webOpenId);
    }

    /**
     * Uploads an 8x8 PNG built in memory as an article image and returns the URL the server gives
     * it.
     */
    private static String upload(String token) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "a.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                .addFormDataPart("type", "article").build();
        return call(token, api().uploadImg(body)).getData().getUrl();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewerPagesSavesAndCloses() throws Exception {
        LoginData a = Seed.user("13800000053", "甲");
        // Three uploads give three images the viewer can load.
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList(upload(a.getToken()), upload(a.getToken()), upload(a.getToken())));
        Intent open = new Intent().putExtra("position", 1).putStringArrayListExtra("img", imgs);
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, open.setClassName("com.zenrofen.cishicidi",
                ImageActivity.class.getName())).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The position extra of 1 selects the second page, and the label is one-based, so it reads
        // 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(viewer.findViewById(R.id.tv_pos)));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(viewer.findViewById(R.id.tv_pos)));
        // Draining the looper lets the page fragments be created before one of them is used.
        idle();

        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // A long press asks to save the image; confirming writes it into the birdnews folder,
        // which ends up holding exactly one non-empty file.
        page.getView().findViewById(R.id.image_view).performLongClick();
        confirm("保存图片?");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "birdnews").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // A plain tap on the image closes the viewer.
        page.getView().findViewById(R.id.image_view).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedSaveSaysSoAndALongPressKeepsTheViewer() throws Exception {
        LoginData a = Seed.user("13800000054", "甲");
        // The second URL names a file the server was never given, so that page cannot be
        // downloaded.
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList(upload(a.getToken()), server.url() + "none.png"));
        // Without a position extra the viewer starts on page 0.
        Intent open = new Intent().putStringArrayListExtra("img", imgs);
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, open.setClassName("com.zenrofen.cishicidi",
                ImageActivity.class.getName())).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        idle();
        // a finger held past the long-press time, then lifted
        View image = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.image_view);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        image.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // A long press must not also count as the tap that closes the viewer.
        assertFalse(viewer.isFinishing());
        // the gallery folder can't be made, as a file of its name is in the way
        File folder = new File(Environment.getExternalStorageDirectory(), "birdnews");
        folder.getParentFile().mkdirs();
        // createNewFile returning true proves the file itself took the folder's place; the save
        // dialog that the long press left open then fails.
        assertTrue(folder.createNewFile());
        confirm("保存图片?");
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        // an image that can't be downloaded
        folder.delete();
        // Clearing toasts stops the next wait from matching the 保存失败 already shown.
        ShadowToast.reset();
        // Page 1 is the missing image, so its save fails at the download step.
        pager.setCurrentItem(1);
        idle();
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.image_view).performLongClick();
        confirm("保存图片?");
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
