/*
 * Builds one ImageFragment per URL in extra "img", in list order, shows them in a PhotoViewPager,
 * and keeps a counter label of the form page/total in step with the selected page.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.fragment.ImageFragment;
import com.zenrofen.cishicidi.utils.PhotoViewPager;
import com.zenrofen.cishicidi.utils.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images of extra "img", opened at extra "position". Each page is an
 * ImageFragment: a tap closes the screen, a long press offers to save the image.
 */
public class ImageActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    PhotoViewPager viewPager;
    @BindView(R.id.tv_pos)
    TextView posTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);

        int position = getIntent().getIntExtra("position", 0);
        ArrayList<String> images = getIntent().getStringArrayListExtra("img");
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (String url : images) {
            // One empty title per page keeps titles and fragments the same length for
            // TabPagerAdapter.
            titles.add("");
            fragments.add(ImageFragment.newInstance(url));
        }
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        viewPager.setCurrentItem(position);
        // The page listener is added after setCurrentItem, so the first label is set by hand; with
        // position 2 and five images it reads 3/5.
        posTv.setText((position + 1) + "/" + images.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page index i is zero-based, hence the plus one: the last of five pages shows
                // 5/5.
                posTv.setText((i + 1) + "/" + images.size());
            }
        });
    }
}
