/*
 * Shows each chosen photo on its own page and swaps in filtered versions. paths and fragments are
 * built in the same order from extra "data", so one page index addresses both. edit sends the
 * current page's path to ImageProActivity; onActivityResult puts the returned path in that slot
 * and shows it on that page's fragment, and done hands the whole, possibly changed, list back.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.fragment.PhotoEditFragment;
import com.zenrofen.cishicidi.utils.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the chosen photos (extra "data", local paths). 滤镜 opens ImageProActivity on the
 * shown photo; 完成 returns result code 1004 with the (edited) paths in extra "data".
 */
public class PhotoActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_pos)
    TextView posTv;

    /**
     * Request code for ImageProActivity, checked in onActivityResult.
     */
    private static final int IMAGE_PRO = 1;
    /**
     * Replaced slot by slot as filters are saved; done returns this same list.
     */
    private ArrayList<String> paths;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);

        paths = getIntent().getStringArrayListExtra("data");
        List<String> titles = new ArrayList<>();
        for (String path : paths) {
            titles.add("");
            fragments.add(PhotoEditFragment.newInstance(path));
        }
        // Every page keeps its view, so an applied filter stays shown after paging away.
        viewPager.setOffscreenPageLimit(paths.size());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // The counter is 1-based: page index 0 of 3 shows "1/3".
        posTv.setText("1/" + paths.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                posTv.setText((i + 1) + "/" + paths.size());
            }
        });
    }

    @OnClick(R.id.tv_edit)
    void edit() {
        Intent intent = new Intent(this, ImageProActivity.class);
        intent.putExtra("path", paths.get(viewPager.getCurrentItem()));
        startActivityForResult(intent, IMAGE_PRO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked: ImageProActivity's back sets no result, so data is null then and
        // the old path stays.
        if (requestCode == IMAGE_PRO && data != null) {
            // The page index is read again here and taken to be the page edit sent.
            int pos = viewPager.getCurrentItem();
            paths.set(pos, data.getStringExtra("path"));
            ((PhotoEditFragment) fragments.get(pos)).setImage(paths.get(pos));
        }
    }

    @OnClick(R.id.tv_done)
    void done() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", paths);
        setResult(1004, intent);
        finish();
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
