/*
 * Tests for editing one's own profile: the name, haunt and declaration fields, up to six photo
 * slots, the hometown picker and labels. edit signs in, builds EditUserInfoActivity and waits
 * until the server's nickname shows, so later clicks act on loaded data. Each sub-screen is opened
 * from a row of the editor, its text is saved through save, and the result is checked both on the
 * editor after a pause and resume and on the server through profile or tag. Photo tests answer the
 * image picker themselves through pick, handing back a result intent with a one-path
 * "select_result" list.
 */
package com.zenrofen.cishicidi.user;

import static com.zenrofen.cishicidi.Seed.ok;
import static com.zenrofen.cishicidi.Seed.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.TagBean;
import com.zenrofen.cishicidi.ui.activity.user.AddLabelActivity;
import com.zenrofen.cishicidi.ui.activity.user.ChangeHauntActivity;
import com.zenrofen.cishicidi.ui.activity.user.ChangeNameActivity;
import com.zenrofen.cishicidi.ui.activity.user.ChangeXuanYanActivity;
import com.zenrofen.cishicidi.ui.activity.user.EditUserInfoActivity;
import com.zenrofen.cishicidi.ui.activity.user.FromActivity;
import com.zenrofen.cishicidi.ui.activity.user.FromInnerActivity;
import com.zenrofen.cishicidi.ui.activity.user.MyLabelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/** Editing my profile (EditUserInfoActivity, opened from my page) and the screens its rows open. */
public class EditProfileTest extends P {

    /**
     * Waiting for the nickname the server reports makes sure the screen's own profile load has
     * finished before the test acts.
     */
    private static ActivityController<EditUserInfoActivity> edit(LoginData me) {
        Seed.signIn(me);
        ActivityController<EditUserInfoActivity> c = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        String name = profile(me, me).getNickname();
        waitFor(() -> text(c.get(), R.id.tv_name).equals(name));
        return c;
    }

    /**
     * Returns the screen so a caller can wait on its isFinishing through a method reference.
     */
    private static Activity save(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_text)).setText(text);
        click(screen.findViewById(R.id.tv_save));
        return screen;
    }

    /** Answers the image picker the screen opened with one file, and waits for its upload. */
    private static void pick(Activity screen, int request, String path) {
        // The request code shows which picker was opened. These tests expect 1001 for filling a
        // slot and 1002 for choosing a filled slot again.
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(request, r.requestCode);
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(path))));
        // The upload is treated as done once the latest dialog, its spinner, is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Scans the list from tagList(1, 1) for the name and returns null when it is absent, which the
     * label test uses to assert deletion.
     */
    private static TagBean tag(LoginData me, String name) {
        for (TagBean t : ok(Seed.call(me.getToken(), Seed.api().tagList(1, 1))).getData()) {
            if (t.getTag_name().equals(name)) return t;
        }
        return null;
    }

    @Test
    public void freshProfileShowsAndNameHauntDeclarationAreSaved() {
        LoginData a = user("13800000001", "阿甲");
        ActivityController<EditUserInfoActivity> c = edit(a);
        EditUserInfoActivity screen = c.get();
        // A fresh profile shows the placeholder for the declaration, and the hint for having no
        // own labels is visible.
        assertEquals("未填写", text(screen, R.id.tv_declaration));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_self_tag).getVisibility());

        Activity name = open(screen, screen.findViewById(R.id.rl_name), ChangeNameActivity.class).get();
        assertEquals("阿甲", text(name, R.id.edit_text));
        // An empty name is refused with a toast, and the name screen stays open.
        save(name, "");
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(name.isFinishing());
        waitFor(save(name, "新名字")::isFinishing);
        waitFor(save(open(screen, screen.findViewById(R.id.rl_haunt), ChangeHauntActivity.class).get(), "西湖边")::isFinishing);
        waitFor(save(open(screen, screen.findViewById(R.id.rl_xuanyan), ChangeXuanYanActivity.class).get(), "一起看电影")::isFinishing);

        // Pausing and resuming makes the editor reload the profile, which then shows all three
        // saved values.
        c.pause().resume();
        waitFor(() -> text(screen, R.id.tv_name).equals("新名字"));
        assertEquals("西湖边", text(screen, R.id.tv_frequented));
        assertEquals("一起看电影", text(screen, R.id.tv_declaration));
    }

    @Test
    public void photosArePickedUploadedDeletedReplacedAndSaved() throws Exception {
        LoginData a = user("13800000001", "阿甲");
        EditUserInfoActivity screen = edit(a).get();
        click(screen.findViewById(R.id.iv_photo1));
        // Both empty slots open the picker with request 1001.
        pick(screen, 1001, png("one.png"));
        click(screen.findViewById(R.id.iv_photo2));
        pick(screen, 1001, png("two.png"));
        click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);
        List<String> saved = profile(a, a).getPhotos();
        assertEquals(2, saved.size());
        // The saved photo is the server's upload url under files/, not the local path.
        assertTrue(saved.get(0).startsWith(server.url() + "files/"));

        screen = edit(a).get();
        click(screen.findViewById(R.id.iv_photo2));
        // Tapping the filled second slot asks whether to delete it. After confirming and saving,
        // only the first photo remains.
        confirm("删除图片？");
        click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);
        assertEquals(List.of(saved.get(0)), profile(a, a).getPhotos());

        screen = edit(a).get();
        click(screen.findViewById(R.id.iv_photo1));
        // Tapping the only filled slot here offers to choose again, and the picker comes back with
        // request 1002.
        confirm("重新选择？");
        pick(screen, 1002, png("three.png"));
        click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);
        assertEquals(1, profile(a, a).getPhotos().size());
        // The count stays at 1, but the url changes to the new upload.
        assertNotEquals(saved.get(0), profile(a, a).getPhotos().get(0));
    }

    @Test
    public void aSlotWhoseUploadRunsOrFailedIsDeletedOrFilledAgain() throws Exception {
        LoginData a = user("13800000001", "阿甲");
        // Five photos are saved straight to the server through one multipart form whose "filed"
        // part is "photos", so only the sixth slot is free.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("filed", "photos");
        for (int i = 1; i <= 5; i++) b.addFormDataPart("photos[]", server.url() + "files/p" + i + ".png");
        ok(Seed.call(a.getToken(), Seed.api().settingSave(b.build())));
        List<String> five = profile(a, a).getPhotos();
        EditUserInfoActivity screen = edit(a).get();
        View sixth = screen.findViewById(R.id.iv_photo6);
        // a sixth photo is uploading; Back sends the spinner away, and its slot is tapped: it is deleted
        click(sixth);
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(png("six.png")))));
        // The result is handed back without waiting, so the upload is still running when the
        // spinner is cancelled.
        ShadowDialog.getLatestDialog().cancel();
        // Resetting the click guard lets the immediate second tap through, and performClick sends
        // it directly.
        resetClickGuard();
        sixth.performClick();
        confirm("删除图片？");
        // an upload the server refuses (an empty file) leaves the slot free for another pick
        String empty = png("empty.png");
        // A zero-byte file is an upload the server refuses, which produces the toast and leaves
        // the slot empty.
        new FileOutputStream(empty).close();
        click(sixth);
        pick(screen, 1001, empty);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        click(sixth);
        pick(screen, 1001, png("seven.png"));
        click(screen.findViewById(R.id.tv_save));
        waitFor(screen::isFinishing);
        List<String> saved = profile(a, a).getPhotos();
        assertEquals(6, saved.size());
        // The first five urls are unchanged, and the last pick fills the sixth slot.
        assertEquals(five, saved.subList(0, 5));
    }

    @Test
    public void hometownIsACountryOrAProvinceOfChina() {
        LoginData a = user("13800000001", "阿甲");
        EditUserInfoActivity screen = edit(a).get();
        ActivityController<FromActivity> c = open(screen, screen.findViewById(R.id.rl_from), FromActivity.class);
        FromActivity from = c.get();
        View countries = from.findViewById(R.id.recycler_view);
        // The country list has 9 rows. Row 1 is chosen directly and shown in tv_from.
        assertEquals(9, count(countries));
        click(row(countries, 1));
        waitFor(() -> text(from, R.id.tv_from).equals("日本"));

        // Row 0 opens the 34-row province list, and choosing row 18 saves that province as the
        // hometown.
        FromInnerActivity inner = open(from, row(countries, 0), FromInnerActivity.class).get();
        View provinces = inner.findViewById(R.id.recycler_view);
        assertEquals(34, count(provinces));
        click(row(provinces, 18));
        waitFor(() -> "广东".equals(profile(a, a).getHometown()));
        c.pause().resume();
        waitFor(() -> text(from, R.id.tv_from).equals("广东"));
        inner = open(from, row(countries, 0), FromInnerActivity.class).get();
        // When the province list is reopened, row 18 shows its check mark.
        assertEquals(View.VISIBLE, row(inner.findViewById(R.id.recycler_view), 18).findViewById(R.id.iv_check).getVisibility());
    }

    @Test
    public void labelsShowHideAddAndLongPressDelete() {
        LoginData a = user("13800000001", "阿甲");
        ActivityController<EditUserInfoActivity> ec = edit(a);
        EditUserInfoActivity screen = ec.get();
        View categories = screen.findViewById(R.id.recycler_view_sys_tags);
        // The system label categories show as 5 rows. The first one opens MyLabelActivity with its
        // 6 labels under the category title.
        assertEquals(5, count(categories));
        ActivityController<MyLabelActivity> c = open(screen, row(categories, 0), MyLabelActivity.class);
        MyLabelActivity labels = c.get();
        View rv = labels.findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 6);
        assertEquals("书籍", text(labels, R.id.tv_title));
        String first = text(row(rv, 0), R.id.tv_name);
        click(row(rv, 0));
        waitFor(() -> row(rv, 0).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE);
        // Tapping a label marks it selected on screen and sets is_choice to 1 on the server.
        assertEquals(1, tag(a, first).getIs_choice());

        // Adding a label through AddLabelActivity, then resuming, reloads the list with the new
        // label as the seventh row.
        waitFor(save(open(labels, labels.findViewById(R.id.rl_add_label), AddLabelActivity.class).get(), "读书会")::isFinishing);
        c.pause().resume();
        waitFor(() -> count(rv) == 7);
        longPress(row(rv, 6));
        // The new label is already chosen on the server before it is deleted.
        assertEquals(1, tag(a, "读书会").getIs_choice());
        confirm("删除标签？");
        waitFor(() -> count(rv) == 6);
        assertNull(tag(a, "读书会"));
        longPress(row(rv, 0));
        confirm("删除标签？");
        // Deleting a system label is refused with a toast, and its choice stays at 1.
        assertEquals("系统标签不可删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tag(a, first).getIs_choice());

        // The my-label row opens the same screen for the user's own labels. One added label shows
        // as one chip in my_tag_flow and hides the empty hint.
        MyLabelActivity mine = open(screen, screen.findViewById(R.id.rl_my_label), MyLabelActivity.class).get();
        waitFor(save(open(mine, mine.findViewById(R.id.rl_add_label), AddLabelActivity.class).get(), "周末徒步")::isFinishing);
        ec.pause().resume();
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.my_tag_flow)).getChildCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_self_tag).getVisibility());
    }
}
