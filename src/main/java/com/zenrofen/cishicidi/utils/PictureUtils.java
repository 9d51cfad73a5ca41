/*
 * Reads the rotation recorded in an image file's EXIF data and turns a bitmap by an angle. The
 * value from getBitmapDegree is in the form rotateBitmap takes, so the two together bring a photo
 * upright.
 */
package com.zenrofen.cishicidi.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转角度的读取与纠正
 */
public class PictureUtils {

    /**
     * Reads the EXIF orientation of the image file as 0, 90, 180 or 270 degrees. An unreadable
     * file gives 0.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as NORMAL; that value and any mirrored orientation match no case
            // and leave 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns the bitmap turned by the given degrees; 0 returns the same bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // postRotate turns clockwise about the origin. createBitmap works out the turned bounds,
        // so a 400×300 bitmap turned 90 degrees becomes 300×400.
        matrix.postRotate(degree);
        // The final true turns on filtering to smooth the resampled pixels. The source bitmap is
        // left untouched and is still the caller's.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
