package com.zenrofen.cishicidi.utils.jzPageVideo;

import android.content.Context;
import android.util.AttributeSet;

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
}
