/*
 * Renders an activity's decor view into an ARGB bitmap at its laid-out size, then centres an
 * optional overlay view on top. It writes the result as a PNG, creating any missing folders first.
 */
package com.zenrofen.cishicidi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Draws an activity's window (and a dialog's, if given) into a PNG (needs @GraphicsMode(NATIVE)). */
public final class Screenshots {
    public static File save(Activity activity, View overlay, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (overlay != null) {
            // A 1080×1920 window with an 800×600 dialog shifts the canvas by (140, 660), which
            // centres the dialog.
            canvas.translate((root.getWidth() - overlay.getWidth()) / 2f, (root.getHeight() - overlay.getHeight()) / 2f);
            overlay.draw(canvas);
        }
        // getAbsoluteFile gives a bare name such as launch.png a parent folder; without it,
        // getParentFile would return null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
