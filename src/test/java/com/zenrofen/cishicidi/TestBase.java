package com.zenrofen.cishicidi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/** Starts the stand-in backend once, points the app at it, and clears its data and the login before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    protected static StubServer server;
    private static int stoppedPort;

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        } else if (stoppedPort != 0) {
            restartServer();
        }
        // the property is global, while each Robolectric sandbox has its own server
        System.setProperty("server.url", server.url());
        server.reset();
        resetClickGuard();
        Constant.token = "";
        Constant.gid = "";
        Constant.webOpenId = 0;
        Constant.lat = 0;
        Constant.lng = 0;
        Constant.location = "";
    }

    /** Stops the backend, so requests fail; restartServer() then starts an empty one on the same port. */
    public static void stopServer() {
        stoppedPort = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        server.stop();
    }

    public static void restartServer() {
        server = StubServer.start(stoppedPort);
        stoppedPort = 0;
    }

    /** hideLoading() cancels the loading dialog from a thread 200 ms later: let that land in this test. */
    @After
    public void settle() {
        for (int i = 0; i < 8; i++) {
            idle();
        }
    }

    /**
     * ButterKnife lets one click through per frame (a static flag set back by a posted task); a task lost when
     * Robolectric clears the looper between tests would block every later click, so it is set back here.
     */
    public static void resetClickGuard() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on a ButterKnife-bound view; idling lets its debouncer accept the next tap. */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps a view (ButterKnife's one-click-per-frame guard set back first). */
    public static void click(Activity a, int id) {
        resetClickGuard();
        a.findViewById(id).performClick();
    }

    /** Checks the question of the open TipsDialog and taps 是. */
    public static void confirm(String question) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.tv_xieyi)).getText().toString());
        click(d.findViewById(R.id.tv_confirm));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle();
        }
    }

    /** Lets posted work and pending requests run for a moment. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
