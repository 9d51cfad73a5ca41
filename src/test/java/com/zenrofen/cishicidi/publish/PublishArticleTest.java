/*
 * Robolectric tests for the publishing screens against the test backend, checking both the screens
 * and what the backend stores. Screens are chained the way the system would chain them: next
 * builds the activity an earlier screen started for result. back then hands the finished screen's
 * result code and data to its caller, so each step must finish its screen before back is called.
 * image writes picture files for the picker, fix builds a location answer, kept probes the
 * backend's file store, and feed reaches the home list.
 */
package com.zenrofen.cishicidi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.activity.ArticleDetails2Activity;
import com.zenrofen.cishicidi.ui.activity.apply.AddTagActivity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticleActivity;
import com.zenrofen.cishicidi.ui.activity.apply.ImageProActivity;
import com.zenrofen.cishicidi.ui.activity.apply.PhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PublishArticleTest extends TestBase {

    static File image(String name, int color) throws IOException {
        // Writes a 40x30 solid-colour JPEG into the shared Pictures folder, creating the folder if
        // needed, so the picker has files to list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // The list is laid out 5000 px high so the wanted row is bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        rv.layout(0, 0, 480, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Starts the screen the activity asked for (for result), the way the system would. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Only launches made with startActivityForResult are seen here. If there is none, the
        // result is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(c.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, started.intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    static void back(Activity to, Activity finished) {
        // Only a screen that has called finish may hand back a result.
        assertTrue(finished.isFinishing());
        // Delivers the result to the caller's onActivityResult, using the finished screen's result
        // code and result intent.
        shadowOf(to).receiveResult(new Intent().setComponent(finished.getComponentName()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void accept() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_confirm).performClick();
    }

    static AMapLocation fix(String province, String city, String district) {
        AMapLocation l = new AMapLocation("");
        l.setLatitude(30.25);
        l.setLongitude(120.16);
        l.setProvince(province);
        l.setCity(city);
        l.setDistrict(district);
        return l;
    }

    /** The home feed list (first page of the home tab). */
    static RecyclerView feed(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Takes the first page fragment of the home pager and finds its list.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishArticleFromThePublishTab() throws Exception {
        LoginData me = Seed.user("13800000201", "pass1234", "小作者");
        // A system tag is switched on in the backend so the tag screen has one to offer.
        Seed.call(me.getToken(), Seed.api().showHideTag(Seed.form("status", "1", "category_id", "2", "type", "1", "tag_name", "火锅")));
        Seed.signIn(me);
        image("a.jpg", Color.RED);
        image("b.jpg", Color.BLUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_apply);
        // The publish tab shows a popup whose photo entry starts the article editor for result.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ll_photo).performClick();
        ApplyArticle2Activity editor = next(main, ApplyArticle2Activity.class);

        RecyclerView rv = editor.findViewById(R.id.recycler_view);
        // Row 0 of the editor is its first text block. Focus and caret are placed at its end
        // before images are added.
        EditText first = row(rv, 0).findViewById(R.id.edit_text);
        first.requestFocus();
        first.setText("今天天气真好");
        first.setSelection(first.length());

        click(editor, R.id.rl_add_img);
        ImageSelectorActivity picker = next(editor, ImageSelectorActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Picks the first two grid items, then taps the third child of the picker's top bar. The
        // pick goes back to the editor, which opens the preview at "1/2".
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        back(editor, picker);
        PhotoActivity photos = next(editor, PhotoActivity.class);
        assertEquals("1/2", ((TextView) photos.findViewById(R.id.tv_pos)).getText().toString());
        click(photos, R.id.tv_edit);
        ImageProActivity pro = next(photos, ImageProActivity.class);
        RecyclerView filters = pro.findViewById(R.id.recycler_view);
        assertEquals(3, filters.getAdapter().getItemCount());
        assertEquals("黑白", ((TextView) row(filters, 1).findViewById(R.id.text)).getText().toString());
        // Choosing the second filter and saving writes a new file. Its first pixel has equal red,
        // green and blue above zero, so the red source became grey rather than black.
        row(filters, 1).performClick();
        click(pro, R.id.tv_save);
        String grey = shadowOf(pro).getResultIntent().getStringExtra("path");
        int px = BitmapFactory.decodeFile(grey).getPixel(0, 0);
        assertTrue(Color.red(px) == Color.green(px) && Color.green(px) == Color.blue(px) && Color.red(px) > 0);
        back(photos, pro);
        click(photos, R.id.tv_done);
        // Done returns the edited path first in the "data" list; back in the editor, the list
        // grows to 4 items.
        assertEquals(grey, shadowOf(photos).getResultIntent().getStringArrayListExtra("data").get(0));
        back(editor, photos);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);

        click(editor, R.id.rl_label);
        AddTagActivity tagScreen = next(editor, AddTagActivity.class);
        // The tag screen fills ll_sys asynchronously; its second child is the list whose first row
        // is picked.
        waitFor(() -> ((ViewGroup) tagScreen.findViewById(R.id.ll_sys)).getChildCount() == 2);
        RecyclerView food = (RecyclerView) ((ViewGroup) tagScreen.findViewById(R.id.ll_sys)).getChildAt(1);
        row(food, 0).performClick();
        click(tagScreen, R.id.tv_add);
        // A custom tag is typed into the add dialog. The selection line then shows both tags in
        // order of choice, and the editor's first slot shows the system tag.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_text)).setText("周末");
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("已选：火锅、周末", ((TextView) tagScreen.findViewById(R.id.tv_select)).getText().toString());
        click(tagScreen, R.id.tv_confirm);
        back(editor, tagScreen);
        assertEquals("火锅", ((TextView) editor.findViewById(R.id.tv_tag1)).getText().toString());

        // Location permissions are granted up front, so the tap creates the location client
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(editor, R.id.tv_location);
        assertNotNull("the tap asks the location SDK", editor.mLocationClient);
        // the SDK's part, played here: it answers with a fix (its own answer comes late or never here)
        editor.onLocationChanged(fix("浙江省", "杭州市", "西湖区"));
        // The location text joins province and city without the district, and the backend stores
        // the same text as the user's recent place.
        assertEquals("浙江省杭州市", ((TextView) editor.findViewById(R.id.tv_location)).getText().toString());
        waitFor(() -> "浙江省杭州市".equals(Seed.call(me.getToken(), Seed.api().userInfo(me.getUser_info().getId())).getData().getRecently()));

        // Publishing asks for confirmation; after it the editor finishes and shows the success
        // toast.
        click(editor, R.id.tv_apply);
        accept();
        waitFor(editor::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        RecyclerView feed = feed(main);
        // The feed size is read before the editor's result reaches MainActivity, so the reload can
        // be checked as exactly one more item.
        int before = feed.getAdapter().getItemCount();
        back(main, editor);
        waitFor(() -> feed.getAdapter().getItemCount() == before + 1);
        // The new article is row 0 of the feed. Its details show 3 body items, the second tag, and
        // the location with its distance.
        row(feed, 0).findViewById(R.id.layout).performClick();
        ArticleDetails2Activity details = Robolectric.buildActivity(ArticleDetails2Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView body = details.findViewById(R.id.recycler_view);
        waitFor(() -> body.getAdapter() != null);
        assertEquals(3, body.getAdapter().getItemCount());
        assertEquals("周末", ((TextView) details.findViewById(R.id.tv_tag2)).getText().toString());
        assertEquals("浙江省杭州市 0m", ((TextView) details.findViewById(R.id.tv_address)).getText().toString());
    }

    /** Whether the backend keeps an uploaded file of this kind (it names them by number). */
    static boolean kept(String ext) {
        try {
            // Tries file numbers 1 to 39 with the given extension and returns true at the first
            // HTTP 200. An IOException fails the test as an AssertionError instead of counting as
            // false.
            for (int i = 1; i < 40; i++) {
                HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "files/" + i + ext).openConnection();
                if (c.getResponseCode() == 200) return true;
            }
            return false;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void textAndVideoScreenEditsMidTextAndUploadsThePickedVideo() throws Exception {
        Seed.signIn(Seed.user("13800000202", "pass1234", "旧编辑"));
        ApplyArticleActivity screen = Robolectric.buildActivity(ApplyArticleActivity.class).setup().get();
        EditText text = (EditText) ((ViewGroup) screen.findViewById(R.id.ll_parent)).getChildAt(0);
        text.setText("abcd");
        // With the caret at 2 in "abcd", inserting "x" there gives "abxcd" and moves the caret to
        // 3.
        text.setSelection(2);
        text.getText().insert(2, "x");
        assertEquals(3, text.getSelectionStart());

        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "old.mp4");
        PublishVideoTest.video(clip);
        click(screen, R.id.rl_add_video);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The video pick is answered with RESULT_OK and a file URI for the generated clip.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // the thumbnail goes up, and the video after it
        waitFor(() -> kept(".mp4"));
    }

    @Test
    public void emptyArticleIsRefused() {
        ApplyArticle2Activity editor = Robolectric.buildActivity(ApplyArticle2Activity.class).setup().get();
        click(editor, R.id.tv_preview);
        // The preview tap on an empty article only shows a toast; no screen is started.
        assertEquals("说点什么，留下你的足迹...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The toast record is cleared so the next check sees a toast from the publish attempt, not
        // the one above.
        ShadowToast.reset();
        click(editor, R.id.tv_apply);
        accept();
        assertEquals("说点什么，留下你的足迹...", ShadowToast.getTextOfLatestToast());

        View edit = row(editor.findViewById(R.id.recycler_view), 0).findViewById(R.id.edit_text);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is shown for the first text block so the tv_down tap can be seen to
        // hide it.
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        click(editor, R.id.tv_down);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        click(editor, R.id.tv_back);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void deniedPermissionsAreReported() {
        ApplyArticle2Activity editor = Robolectric.buildActivity(ApplyArticle2Activity.class).setup().get();
        click(editor, R.id.rl_add_video);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, given here for each of four permissions;
        // refusing them brings up the denial toast.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        assertEquals("申请权限未通过", ShadowToast.getTextOfLatestToast());

        click(editor, R.id.tv_location);
        asked = shadowOf(editor).getLastRequestedPermission();
        // Refusing both location permissions opens a dialog whose tv_xieyi carries the
        // disabled-location message.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals("已禁用定位权限，请手动授予",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_xieyi)).getText().toString());
    }
}
