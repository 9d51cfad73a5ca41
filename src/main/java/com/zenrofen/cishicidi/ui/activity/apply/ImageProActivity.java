/*
 * Builds filtered copies of one photo and lets the user pick one to save. onCreate loads the
 * picture at extra "path" downscaled and turned upright, runs filter once per entry of NAMES, and
 * feeds the resulting BitmapData list to the horizontal strip, while PhotoEditFragment shows the
 * photo in fl_image. Tapping a strip entry moves the single check mark, shows that bitmap in the
 * fragment and stores it in bitmap, which save later compresses into the cache directory. Position
 * in NAMES doubles as the filter index, so names and filter branches must stay in the same order.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.PhotoLvJingRvAdapter;
import com.zenrofen.cishicidi.ui.fragment.PhotoEditFragment;
import com.zenrofen.cishicidi.utils.BitmapUtil;
import com.zenrofen.cishicidi.utils.PictureUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜：shows the photo of extra "path" with a strip of filters. 完成 saves the shown picture as a
 * JPEG and returns its path in extra "path".
 */
public class ImageProActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Position i here is passed to filter as its index, so the order must match the branches
     * there: 0 unchanged, 1 grey, any other index the sepia matrix.
     */
    private static final String[] NAMES = {"原图", "黑白", "怀旧"};
    private PhotoEditFragment fragment;
    /**
     * One entry per name, in NAMES order; the strip adapter and the click handler both index into
     * this same list.
     */
    private List<BitmapData> bitmapDatas = new ArrayList<>();
    private PhotoLvJingRvAdapter adapter;
    /**
     * The picture save writes; it starts as the unfiltered picture, so 完成 without a tap saves the
     * downscaled upright original.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pro);
        ButterKnife.bind(this);

        String path = getIntent().getStringExtra("path");
        fragment = PhotoEditFragment.newInstance(path);
        // The fragment is given the path, not a filtered bitmap; it shows a filter only after
        // setImage in the click handler.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_image, fragment).commit();

        // Filters work on the downscaled, upright picture.
        bitmap = PictureUtils.rotateBitmap(BitmapUtil.getSmallBitmap(path), PictureUtils.getBitmapDegree(path));
        for (int i = 0; i < NAMES.length; i++) {
            bitmapDatas.add(new BitmapData(NAMES[i], filter(bitmap, i)));
        }
        // Marks 原图 as chosen at start, matching bitmap holding the unfiltered picture; this needs
        // NAMES to be non-empty.
        bitmapDatas.get(0).setCheck(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PhotoLvJingRvAdapter(this, R.layout.item_rv_lv_jing, bitmapDatas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clearing every entry before checking the tapped one keeps exactly one mark in
                // the strip.
                for (BitmapData data : bitmapDatas) {
                    data.setCheck(false);
                }
                bitmapDatas.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                // Updating the field here is what makes save write the picture the user last
                // tapped.
                bitmap = bitmapDatas.get(position).getBitmap();
                fragment.setImage(bitmap);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 0 原图, 1 黑白, 2 怀旧 (sepia).
     */
    private Bitmap filter(Bitmap source, int index) {
        // Index 0 returns the source object itself, not a copy, so the first strip entry and the
        // starting bitmap field share one Bitmap.
        if (index == 0) {
            return source;
        }
        ColorMatrix matrix = new ColorMatrix();
        if (index == 1) {
            // Saturation 0 turns each pixel into a grey value.
            matrix.setSaturation(0);
        } else {
            // In this 4x5 ColorMatrix each of the first three rows mixes source red, green and
            // blue into one output channel; the last row passes alpha through unchanged.
            matrix.set(new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0});
        }
        // Drawing into a new bitmap of the same size leaves the source unchanged for the other
        // filters.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    @OnClick(R.id.tv_save)
    void save() {
        // The name is the current time in milliseconds, so each save makes a new file in the app's
        // cache directory.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("path", file.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }

    /**
     * One entry of the filter strip.
     */
    public static class BitmapData {
        private String name;
        private Bitmap bitmap;
        private boolean check;

        public BitmapData(String name, Bitmap bitmap) {
            this.name = name;
            this.bitmap = bitmap;
        }

        public String getName() {
            return name;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
