package com.zenrofen.cishicidi.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 视频封面图保存到SD卡
 */
public class VideoSDCardTools {

    /**
     * Writes the bitmap as a JPEG named `name` into the "cishicidi" folder on external storage
     * (the folder BitmapUtil uses) and returns the file's path.
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "cishicidi");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
