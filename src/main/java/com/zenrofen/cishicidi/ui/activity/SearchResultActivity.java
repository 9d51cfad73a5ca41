/*
 * Shows search results for a keyword in three pager tabs, two ArticleFragment instances created
 * with different arguments and one SearchUserFragment, and forwards each search to all three.
 * onCreate builds the pager first so the fragment fields exist, then reads keywords from the
 * intent. A non-empty keyword is shown in the box and passed to saveSearch, which posts it and on
 * success calls toSearch, or on failure calls noInternet on every fragment. The search key in the
 * box repeats this for new text.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.fragment.ArticleFragment;
import com.zenrofen.cishicidi.ui.fragment.SearchUserFragment;
import com.zenrofen.cishicidi.utils.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class SearchResultActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.edit_search)
    EditText searchEdit;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    DynamicPagerIndicator indicator;

    private IBaseApi iBaseApi;

    /**
     * These fields are set in initPager; toSearch and noInternet check each for null before using
     * it.
     */
    private ArticleFragment allFragment, articleFragment;
    private SearchUserFragment searchUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);

        // initPager must come first, so the fragments exist before the saveSearch response calls
        // toSearch.
        initPager();

        String keywords = getIntent().getStringExtra("keywords");

        // An empty keyword leaves the box empty and starts no search.
        if (!keywords.isEmpty()) {
            searchEdit.setText(keywords);
            saveSearch(keywords);
        }

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = searchEdit.getText().toString();

                    // Empty text is searched directly without saving; non-empty text is saved
                    // first and searched only after the save succeeds.
                    if (keywords.isEmpty()) {
                        toSearch(keywords);
                    } else {
                        saveSearch(keywords);
                    }

                    return true;
                }
                return false;
            }
        });
    }

    private void saveSearch(final String keywords) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("keywords", keywords);

        // The search depends on the save: a failed save shows the no-internet state on all tabs
        // instead of searching.
        addObserver(iBaseApi.saveSearch(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                toSearch(keywords);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                noInternet();
            }
        });
    }

    private void noInternet() {
        if (allFragment != null) {
            allFragment.noInternet();
        }
        if (articleFragment != null) {
            articleFragment.noInternet();
        }
        if (searchUserFragment != null) {
            searchUserFragment.noInternet();
        }
    }

    private void toSearch(String keywords) {
        if (allFragment != null) {
            allFragment.search(keywords);
        }
        if (articleFragment != null) {
            articleFragment.search(keywords);
        }
        if (searchUserFragment != null) {
            searchUserFragment.search(keywords);
        }
    }

    private void initPager() {
        List<String> titles = new ArrayList<>();
        titles.add("综合");
        titles.add("图文");
        titles.add("用户");

        List<Fragment> fragments = new ArrayList<>();
        allFragment = ArticleFragment.newInstance(1);
        fragments.add(allFragment);
        articleFragment = ArticleFragment.newInstance(2);
        fragments.add(articleFragment);
        searchUserFragment = SearchUserFragment.newInstance();
        fragments.add(searchUserFragment);

        // Titles and fragments are added in the same order, so each tab title matches its page.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        viewPager.addOnPageChangeListener(this);

        indicator.setViewPager(viewPager);
        // With three pages, a limit of 2 keeps all of them retained once created, instead of
        // destroying the page farthest from the current one.
        viewPager.setOffscreenPageLimit(2);
    }

    @OnClick(R.id.rl_back)
    void cancel() {
        // Closes the results screen, going back to whatever started it.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
