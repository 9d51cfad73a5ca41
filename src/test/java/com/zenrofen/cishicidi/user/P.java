/*
 * Base class for the user tests, with two kinds of static helpers. Some seed profile fields,
 * topics and follows by calling the app's API through Seed with a user's token, wrapping each call
 * in Seed.ok. Because these go to the server directly, they can run before a screen is built or
 * while one is open. The others read text, list sizes and rows from views, and drive taps and long
 * presses under Robolectric.
 */
package com.zenrofen.cishicidi.user;

import static com.zenrofen.cishicidi.Seed.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import okhttp3.MultipartBody;

/** Profile data seeded through the app's API, and small view helpers for the user tests. */
abstract class P extends TestBase {

    static int id(LoginData u) {
        return u.getUser_info().getId();
    }

    static void set(LoginData u, String field, String value) {
        // The field name is sent twice, as the value of "filed" and as the key of the new value.
        // For example, set(a, "gender", "1") posts filed=gender and gender=1.
        ok(Seed.call(u.getToken(), Seed.api().settingSave(Seed.form("filed", field, field, value))));
    }

    static UserBean profile(LoginData viewer, LoginData u) {
        return ok(Seed.call(viewer.getToken(), Seed.api().userInfo(id(u)))).getData();
    }

    static void topic(LoginData u, String title, String... images) {
        // The content part is a one-element JSON array holding a single text block whose text is
        // the title.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_type", "1").addFormDataPart("title", title)
                .addFormDataPart("content", "[{\"type\":0,\"content\":\"" + title + "\",\"coverImg\":\"\"}]");
        // Each image path or URL gets its own images[] part. With no images, the topic is text
        // only.
        for (String image : images) b.addFormDataPart("images[]", image);
        ok(Seed.call(u.getToken(), Seed.api().applyArticle(b.build())));
    }

    static void follow(LoginData u, LoginData other) {
        // Makes u follow other, using other's id as focus_user_id.
        ok(Seed.call(u.getToken(), Seed.api().addFollow(Seed.form("focus_user_id", "" + id(other)))));
    }

    /** A small PNG file on the device, as the image picker hands back. */
    static String png(String name) throws IOException {
        // Writes an 8x8 bitmap as PNG into the app's cache directory and returns the file's path.
        // A file of the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Taps the view and starts the screen it opened, with the Intent it sent. */
    static <T extends Activity> ActivityController<T> open(Activity from, View v, Class<T> cls) {
        click(v);
        // The first started Intent must be the one the tap sent. After its target class is
        // checked, the target screen is built from that same Intent, so its extras reach the new
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    static String text(Object view, int id) {
        // Takes either an Activity, searched through its decor view, or a View searched directly.
        // Any other type fails on the cast.
        View v = view instanceof Activity ? ((Activity) view).getWindow().getDecorView() : (View) view;
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int count(View rv) {
        return ((RecyclerView) rv).getAdapter().getItemCount();
    }

    /** List row n, after a layout pass. */
    static View row(View rv, int n) {
        // Measures and lays out the list at an exact 1080x4000 so the RecyclerView binds its rows.
        // Without this pass, findViewHolderForAdapterPosition has no holder to return for position
        // n.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return ((RecyclerView) rv).findViewHolderForAdapterPosition(n).itemView;
    }

    /** Presses on the view past the long-press timeout and lets go, as a finger does. */
    static void longPress(View v) {
        // Both events share the same downTime, which ties them into one gesture. Idling the main
        // looper for the long-press timeout plus 500 ms lets the pending long-press check run
        // before the UP arrives.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }
}
