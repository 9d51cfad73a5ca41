/*
 * Shrinks an image file: compressImage has getSmallBitmap decode it at a reduced sample size,
 * which reads the bounds first and takes the factor from calculateInSampleSize. It then writes the
 * bitmap as a quality-50 JPEG into a cishicidi folder on external storage, named by the current
 * time in milliseconds. It returns the new file's path, or the input path if the write step
 * throws.
 */
package com.zenrofen.cishicidi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * 压缩图片
     * @param path
     * @return
     */
    public static String compressImage(String path) {
        Bitmap bitmap;
        File file = new File(path);
        String path1 = file.getPath();
        //指定存放图片的文件夹
        File dir = new File(Environment.getExternalStorageDirectory(), "cishicidi");
        //文件夹不存在，就新建这个文件夹
        if (!dir.exists()) dir.mkdir();
        //以时间命名图片的名字
        String filename = System.currentTimeMillis() + ".jpg";
        //压缩图片
        bitmap = getSmallBitmap(path);
        //将压缩好的图片，放进指定文件夹中
        File file1 = new File(dir, filename);
        try {
            if (!file1.exists()) {
                // mkdirs, unlike the mkdir above, also creates any missing parent directories.
                file1.getParentFile().mkdirs();
            } else {
                //如果文件已经存在，先删除
                file1.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(file1)) {
                // If decoding returned null, this call throws a NullPointerException, and the
                // catch turns that into returning the original path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
        return file1.getPath();
    }

    /*
     *图片的压缩策略
     */
    public static Bitmap getSmallBitmap(String imagePath) {
        final int reqWidth = 480;
        final int reqHeight = 800;
        //先设置inJustDecodeBounds值为true，仅返回图片宽高
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels, so calculateInSampleSize must run after it.
        BitmapFactory.decodeFile(imagePath, options);
        //设置缩放比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //在将inJustDecodeBounds置为false
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);
    }

    /*
     *计算图片应该缩小的比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // Example: a 3000x4000 image gives round(4000/800)=5 and round(3000/480)=6, so the
            // smaller ratio, 5, is used.
            inSampleSize = Math.min(halfHeight, halfWidth);
        }
        return inSampleSize;
    }
}
