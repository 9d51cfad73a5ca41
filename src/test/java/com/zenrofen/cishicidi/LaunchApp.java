/*
 * Finds the activity that the manifest marks MAIN/LAUNCHER for the app's own package and builds it
 * through create, start and resume. It then lets posted work and network answers run, and draws
 * its window into a PNG, adding a dialog only if one is showing. The main method runs the same
 * test through JUnitCore, so it can start without a build tool and report by its exit status.
 */
package com.zenrofen.cishicidi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * Starts the app: the stand-in backend on 127.0.0.1 (TestBase sets server.url), then the manifest's
 * MAIN/LAUNCHER activity under Robolectric with native graphics, and saves target/screenshots/launch.png.
 * Not matched by Surefire's default includes, so it runs only when asked: `mvn test -Dtest=LaunchApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends TestBase {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Without this check, get(0) below would stop the test with a less telling error.
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        // When several activities match, only the first one is launched.
        String name = found.get(0).activityInfo.name;
        System.out.println("Launching " + name + " against " + server.url());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit, so the built activity receives the same launcher
        // intent that resolved it.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(RuntimeEnvironment.getApplication(), name))
                .setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed is passed as null, so only the activity's window is
        // drawn.
        File png = Screenshots.save(activity, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                new File("target/screenshots/launch.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    public static void main(String[] args) {
        // This is set before JUnitCore starts, so Robolectric reads it when it builds its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "launched OK" : "launch FAILED");
        // The exit status is 0 on success and 1 on any failure, so a script can check the launch.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
