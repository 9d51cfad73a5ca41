package com.zenrofen.cishicidi.find;

import static com.zenrofen.cishicidi.Seed.api;
import static com.zenrofen.cishicidi.Seed.call;
import static com.zenrofen.cishicidi.Seed.form;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.Seed;
import com.zenrofen.cishicidi.TestBase;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.ui.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FindTest extends TestBase {

    /** A registered user of this gender and birthday. */
    static LoginData person(String phone, String name, int gender, String birthday) {
        LoginData u = Seed.user(phone, "pass1234", name);
        call(u.getToken(), api().settingSave(form("filed", "gender", "gender", "" + gender)));
        call(u.getToken(), api().settingSave(form("filed", "birthday", "birthday", birthday)));
        return call(null, api().login(form("type", "password", "phone", phone, "password", "pass1234"))).getData();
    }

    static void drag(RecyclerView rv, float dx) {
        View top = rv.getChildAt(rv.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        float x = top.getLeft() + top.getWidth() / 2f, y = top.getTop() + 50;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        rv.dispatchTouchEvent(down);
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        rv.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        System.out.println("DBG alpha=" + top.getAlpha());
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void explore() {
        LoginData me = person("13800000031", "我", 1, "1998-05-01");
        LoginData a = person("13800000032", "小红", 2, "2001-03-01");
        LoginData b = person("13800000033", "小芳", 2, "1990-07-01");
        LoginData c = person("13800000034", "小李", 1, "1999-07-01");
        LoginData d = person("13800000035", "小美", 2, "1960-07-01");
        Seed.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_find).performClick();
        idle();
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FindFragment).findFirst().get().getView();
        RecyclerView rv = tab.findViewById(R.id.recycler_view);
        for (int i = 0; i < 20; i++) idle();
        System.out.println("DBG adapter=" + rv.getAdapter().getItemCount() + " g=" + me.getUser_info().getGender() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " api=" + call(me.getToken(), api().find(16, 50, 2, "smart", 0, 0, 1, 20)).getData().size());
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        idle();
        System.out.println("DBG size=" + rv.getWidth() + "x" + rv.getHeight() + " children=" + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("DBG child " + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText());
        drag(rv, 400);
        idle();
        System.out.println("DBG after count=" + rv.getAdapter().getItemCount() + " exp a=" + server.exposures(a.getUser_info().getId()) + " b=" + server.exposures(b.getUser_info().getId()) + " d=" + server.exposures(d.getUser_info().getId()));
    }
}
