/*
 * Robolectric tests that drive the three ways a video gets published, each against the backend
 * that Seed fills and queries: recording a clip into the article editor, picking a clip and
 * publishing from the preview screen, and recording then publishing from the main screen's publish
 * tab. video() puts a small file on disk and registers its size, duration and one frame with the
 * shadow MediaMetadataRetriever, keyed by absolute path. record() uses video() to write the clip
 * at the path VideoRecordActivity records into. Each test creates and signs in its own user and
 * grants permissions before building any activity. It then checks the stored topic through the
 * API, not only the screens.
 */
package com.zenrofen.cishicidi.publish;

import static com.zenrofen.cishicidi.publish.PublishArticleTest.accept;
import static com.zenrofen.cishicidi.publish.PublishArticleTest.back;
import static com.zenrofen.cishicidi.publish.PublishArticleTest.click;
import static com.zenrofen.cishicidi.publish.PublishArticleTest.next;
import static com.zenrofen.cishicidi.publish.PublishArticleTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.PreviewActivity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyVideoActivity;
import com.zenrofen.cishicidi.ui.activity.apply.VideoRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class PublishVideoTest extends TestBase {

    /** A short video file with one frame, as the media framework reads it. */
    static void video(File f) throws Exception {
        // Creates missing parent directories so the write below does not fail, for example for the
        // public DCIM folder in the picking test.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The shadow retriever matches metadata and frames by this exact path string, so the app
        // must open the clip by the same absolute path for any of it to be found.
        String p = f.getAbsolutePath();
        // Declares a 64×48 video lasting 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds, so 1_000_000 is one second into the two-second clip.
        // The bitmap has the declared 64×48 size.
        ShadowMediaMetadataRetriever.addFrame(p, 1_000_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** Records a short clip on the record screen (the camera surface appears, record, stop, done). */
    static void record(VideoRecordActivity rec) throws Exception {
        SurfaceView sv = rec.findViewById(R.id.surfaceView);
        // The shadow holder does not fire surface callbacks by itself, so each registered callback
        // is called here and the activity runs its surface setup before recording starts.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(sv)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // The first click starts recording. The clip is written at the activity's recording path
        // after that click and before the second click, which stops recording.
        rec.findViewById(R.id.iv_record).performClick();
        // the recorder writes the clip
        video(new File((String) ReflectionHelpers.getField(rec, "recordingPath")));
        rec.findViewById(R.id.iv_record).performClick();
        // Confirms the clip and leaves the record screen.
        click(rec, R.id.iv_done);
    }

    static void allowCameraAndFiles() {
        // Grants all four permissions the record and pick flows check, on the shadow application,
        // so no permission prompt interrupts them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void recordVideoIntoArticleOnlyOnceAndDeleteIt() throws Exception {
        // Every test uses a different phone number, so users and their articles never mix between
        // tests.
        LoginData me = Seed.user("13800000301", "pass1234", "拍客");
        Seed.signIn(me);
        allowCameraAndFiles();
        ApplyArticle2Activity editor = Robolectric.buildActivity(ApplyArticle2Activity.class).setup().get();
        RecyclerView rv = editor.findViewById(R.id.recycler_view);
        click(editor, R.id.rl_add_video);
        // Tapping add-video opens a popup with a camera entry and a gallery entry, and the latest
        // popup window is the one just shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_camera).performClick();
        VideoRecordActivity rec = next(editor, VideoRecordActivity.class);
        record(rec);
        back(editor, rec);
        // Attaching the clip takes the editor's list from its single text row to three rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(editor, R.id.rl_add_video);
        // A second add-video tap is refused with a toast, because the editor allows one video.
        assertEquals("只能添加一个视频哦...", ShadowToast.getTextOfLatestToast());

        // Row 1 holds the clip. Deleting it and confirming the dialog removes both added rows,
        // leaving only the text row.
        row(rv, 1).findViewById(R.id.iv_delete).performClick();
        accept();
        assertEquals(1, rv.getAdapter().getItemCount());
        ((EditText) row(rv, 0).findViewById(R.id.edit_text)).setText("视频不要了");
        click(editor, R.id.tv_apply);
        accept();
        waitFor(editor::isFinishing);
        // The first article the API returns for this user is the one just published, and its video
        // field is empty because the clip was removed before publishing.
        ArticleBean topic = Seed.call(me.getToken(), Seed.api().userArticle(me.getUser_info().getId(), 0, 0d, 0d, 1)).getData().get(0);
        assertEquals("视频不要了", topic.getTitle());
        assertEquals("", topic.getVideo());
    }

    @Test
    public void pickVideoPreviewAndPublishFromPreview() throws Exception {
        LoginData me = Seed.user("13800000302", "pass1234", "选片人");
        Seed.signIn(me);
        allowCameraAndFiles();
        // The clip sits in the public DCIM folder, where a gallery picker would find it.
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4");
        video(clip);
        ApplyArticle2Activity editor = Robolectric.buildActivity(ApplyArticle2Activity.class).setup().get();
        RecyclerView rv = editor.findViewById(R.id.recycler_view);
        ((EditText) row(rv, 0).findViewById(R.id.edit_text)).setText("看看这段视频");
        click(editor, R.id.rl_add_video);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_photo).performClick();
        // The gallery entry starts the picker for a result. The test answers that request itself,
        // with one LocalMedia for the clip packed by PictureSelector.putIntentResult, as the
        // picker would.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        LocalMedia m = new LocalMedia();
        m.setPath(clip.getPath());
        m.setRealPath(clip.getPath());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        // As with a recorded clip, the list grows from one row to three.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        click(editor, R.id.tv_preview);
        // The preview screen is built from the intent the editor started, so it receives the
        // editor's content. It shows two rows where the editor shows three.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        click(preview, R.id.tv_apply);
        accept();
        waitFor(preview::isFinishing);
        // Publishing from the preview also finishes the editor, with result code 1001.
        assertTrue(editor.isFinishing());
        assertEquals(1001, shadowOf(editor).getResultCode());
        ArticleBean topic = Seed.call(me.getToken(), Seed.api().userArticle(me.getUser_info().getId(), 0, 0d, 0d, 1)).getData().get(0);
        assertEquals("看看这段视频", topic.getTitle());
        // The stored video is the uploaded clip, named with an .mp4 ending.
        assertTrue(topic.getVideo().endsWith(".mp4"));
    }

    @Test
    public void recordAndPublishVideoFromThePublishTab() throws Exception {
        LoginData me = Seed.user("13800000303", "pass1234", "视频达人");
        Seed.signIn(me);
        allowCameraAndFiles();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_apply);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ll_video).performClick();
        // The video entry of the publish popup opens the record screen directly. After recording,
        // the record screen starts the apply screen with the clip.
        VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        record(rec);
        // The controller is kept so the apply screen's lifecycle can be driven to destroy at the
        // end.
        ActivityController<ApplyVideoActivity> ac = Robolectric.buildActivity(ApplyVideoActivity.class, shadowOf(rec).getNextStartedActivity()).setup();
        ApplyVideoActivity apply = ac.get();
        click(apply, R.id.rl_location);
        // Tapping location starts a fix and shows a progress toast. The fixes are then handed to
        // onLocationChanged directly, as the location client's listener would receive them.
        assertEquals("定位中...", ShadowToast.getTextOfLatestToast());
        // the SDK's part: a failed fix first (no permission), then a good one
        AMapLocation denied = new AMapLocation("");
        // A non-zero error code makes the screen treat the fix as failed: it shows a retry toast
        // and leaves the address empty.
        denied.setErrorCode(12);
        apply.onLocationChanged(denied);
        assertEquals("定位失败，重新定位", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) apply.findViewById(R.id.tv_address)).getText().toString());
        apply.onLocationChanged(PublishArticleTest.fix("上海市", "上海市", "徐汇区"));
        // The shown address is city plus district, with the repeated city name appearing once.
        assertEquals("上海市徐汇区", ((TextView) apply.findViewById(R.id.tv_address)).getText().toString());
        // both uploads are back
        waitFor(() -> !((String) ReflectionHelpers.getField(apply, "videoPath")).isEmpty()
                && !((String) ReflectionHelpers.getField(apply, "imagePath")).isEmpty());
        click(apply, R.id.tv_apply);
        // Publishing with an empty title is refused with a toast, and the screen stays open.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_text)).setText("我的第一段视频");
        click(apply, R.id.tv_apply);
        waitFor(apply::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // the screen gone, its location client no longer runs
        ac.pause().stop().destroy();
        // Destroying the screen must stop its location client.
        waitFor(() -> !apply.mLocationClient.isStarted());
        ArticleBean topic = Seed.call(me.getToken(), Seed.api().videoList(2, "0", "0", 1)).getData().get(0);
        assertEquals("我的第一段视频", topic.getTitle());
        assertEquals("上海市徐汇区", topic.getAddress());
        // The video list holds the new topic with the located address, the clip as .mp4 and the
        // cover frame as .jpg.
        assertTrue(topic.getVideo().endsWith(".mp4") && topic.getVideo_img().endsWith(".jpg"));
    }
}
