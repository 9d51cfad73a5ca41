package com.zenrofen.cishicidi.utils.jzPageVideo;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrofen.cishicidi.MyApp;

import cn.jzvd.JzvdStd;

/**
 * 上下滑动短视频页使用的播放器（item_rv_page_video 中的 mp_video）
 */
public class ShortVideoPlayer extends JzvdStd {

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays through the video cache, so a video seen before comes from its cached file.
     */
    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(MyApp.getProxy(getContext()).getProxyUrl(url), title, screen);
    }
}
