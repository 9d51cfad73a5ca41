/*
 * Shows one image, loaded by Glide from the URL in its arguments, and lets the user close or save
 * it. A tap finishes the host activity with its exit transition, and a long press opens a yes/no
 * dialog. Accepting starts a worker thread that downloads the URL again with HttpURLConnection and
 * decodes the bytes to a Bitmap. The thread writes the Bitmap as a JPEG into a folder on external
 * storage, registers the file with MediaStore and asks the media scanner to scan it. Last, it
 * posts a success or failure toast back to the main looper.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.view.TipsDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFragment extends BaseFragment {

    @BindView(R.id.image_view)
    ImageView imageView;

    private OnImageClickListener mListener;

    /**
     * The URL travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and onCreateView reads it back under the same "url" key. A fragment made with the
     * bare constructor gets null from getArguments() and fails there.
     */
    public static ImageFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, view);

        String url = getArguments().getString("url");
        Glide.with(getContext()).load(url).into(imageView);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlert(url);
                // Consumed, so letting go after it is no click that would close the page.
                return true;
            }
        });

        // This replaces the debounced listener that the ButterKnife binding set on image_view
        // during bind(), so a tap closes the page and imageClick() is not called from it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finishAfterTransition();
            }
        });

        return view;
    }

    private void showAlert(String url) {
        TipsDialog dialog = new TipsDialog();
        dialog.create(getContext(), "保存图片?", "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                // The download and the file write run off the main thread. Only the toast is
                // posted back to it. The application's context still serves once the page is gone.
                Context context = getContext().getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getBitmap(url);
                        saveToSystemGallery(context, bitmap);
                    }
                }).start();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * This is a blocking network read, so it is called only from the worker thread in showAlert,
     * because Android rejects network use on the main thread. Any exception, such as a malformed
     * URL or an HTTP error status that makes getInputStream throw, is printed and gives null.
     * decodeStream also gives null when the bytes are not a decodable image.
     */
    private Bitmap getBitmap(String imageUri) {
        //显示网络上的图片
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void saveToSystemGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "birdnews");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean saved = false;
        try {
            // A download that failed or did not decode gives no bitmap, and nothing to write.
            if (bmp == null) {
                throw new FileNotFoundException("no image downloaded for " + fileName);
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. compress reports false when encoding fails,
            // which leaves saved false, though flush and close still run.
            saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // The && skips the gallery insert when the write already failed. insertImage copies
            // the file into MediaStore and gives null when no entry was made.
            saved = saved && MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null) != null;
        } catch (FileNotFoundException e) {
            saved = false;
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        // The toast tells whether both the write and the insert succeeded.
        String text = saved ? "保存成功" : "保存失败";
        // A Toast needs a thread with a looper, and this method runs on the worker thread, so the
        // toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });


    }

    public void setOnImageClickListener(OnImageClickListener mListener) {
        this.mListener = mListener;

    }

    public interface OnImageClickListener {

        void imageClick();
    }

    @OnClick(R.id.image_view)
    public void imageClick() {

    }

    @OnClick(R.id.layout)
    public void layoutClick() {

    }
}
