/*
 * The sort popup's choice is routed by its value: "follow" needs a login, "distance" needs
 * location permission, and anything else applies at once. Applying a sort sets the sort field and
 * the label and calls screen on the article page only. A distance choice is saved in pendingSort
 * and pendingText; if permission is missing, the request goes out with code 1002 and
 * distanceScreen later applies the saved values. Selecting the video page hides the sort label,
 * and refreshData and onApplyArticleSuccess forward to the child pages once initPager has created
 * them.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.ui.activity.SearchActivity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.view.HomeScreenPopWindow;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zenrofen.cishicidi.utils.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with an article tab and a video tab, plus a sort dropdown and search. Location
 * permission is checked before a distance sort.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    DynamicPagerIndicator indicator;
    @BindView(R.id.tv_screen)
    TextView screenTv;

    private VideoFragment videoFragment;
    private ArticleFragment articleFragment;
    private IBaseApi iBaseApi;
    /**
     * Current article sort, given to the popup so it opens on this choice.
     */
    private String sort = "smart";
    /**
     * Written only when distance is picked, and read only by distanceScreen.
     */
    private String pendingSort = "";
    private String pendingText = "";

    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    List<String> mPermissionList = new ArrayList<>();

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        iBaseApi = initApi(IBaseApi.class);
        initPager();
        return view;
    }

    /**
     * The null checks cover calls made before onCreateView has built the pager.
     */
    public void refreshData() {
        if (articleFragment != null) {
            articleFragment.refreshData();
        }
        if (videoFragment != null) {
            videoFragment.refreshData();
        }
    }

    /**
     * Two pages: the article list (position 0) and the video grid (position 1).
     */
    private void initPager() {
        List<String> titles = new ArrayList<>();
        titles.add("图文");
        titles.add("视频");
        List<Fragment> fragments = new ArrayList<>();
        articleFragment = ArticleFragment.newInstance(0);
        fragments.add(articleFragment);
        videoFragment = VideoFragment.newInstance();
        fragments.add(videoFragment);
        // Titles and fragments line up by index, and the child fragment manager keeps the pages
        // owned by this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles, fragments));
        viewPager.addOnPageChangeListener(this);
        indicator.setViewPager(viewPager);
    }

    /**
     * Applies the saved distance choice without checking permission again, so screen must have
     * stored one first.
     */
    public void distanceScreen() {
        sort = pendingSort;
        screenTv.setText(pendingText);
        articleFragment.screen(sort);
    }

    @OnClick(R.id.tv_screen)
    public void screen() {

        HomeScreenPopWindow window = new HomeScreenPopWindow(getContext(), sort);
        window.showAsDropDown(screenTv);
        window.setOnScreenListener(new HomeScreenPopWindow.OnHandleListener() {
            @Override
            public void screen(String sort, String text) {
                // Without a login the login screen opens, and the current sort and label stay.
                if (sort.equals("follow")) {
                    if (SPHelper.getInstance(getContext()).isLogin()) {
                        HomeFragment.this.sort = sort;
                        screenTv.setText(text);
                        articleFragment.screen(HomeFragment.this.sort);
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                } else if (sort.equals("distance")){
                    pendingSort = sort;
                    pendingText = text;
                    initPermission(sort, text);
                } else {
                    HomeFragment.this.sort = sort;
                    screenTv.setText(text);
                    articleFragment.screen(HomeFragment.this.sort);
                }
            }
        });
    }

    /**
     * With both permissions granted the sort is applied at once. Otherwise only the request is
     * sent, and the sort and label wait for distanceScreen.
     */
    private void initPermission(String sort, String text) {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Requests the full array with code 1002, which differs from the 1001 used by the find
            // page.
            ActivityCompat.requestPermissions(getActivity(), permissions, 1002);
        } else {
            this.sort = sort;
            screenTv.setText(text);
            articleFragment.screen(this.sort);
        }
    }

    public void onApplyArticleSuccess() {
        if (articleFragment != null) {
            articleFragment.onApplyArticleSuccess();
        }
    }

    @OnClick(R.id.rl_search)
    void search(){
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label is shown only on page 0, since only the article page takes a sort.
        if (position == 0) {
            screenTv.setVisibility(View.VISIBLE);
        } else {
            screenTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
