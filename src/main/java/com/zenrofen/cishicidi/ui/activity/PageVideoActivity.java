/*
 * Shows a vertical, page-snapping feed of short videos that starts at the item the caller tapped,
 * and plays only the video that has settled on screen. onCreate reads the list and paging state
 * from the intent and trims the list so the tapped item comes first. It then adds a scroll
 * listener that switches playback and fetches the next page near the end. Each bound row sends
 * like, follow, share and comment requests through IBaseApi, and the comment popup shares
 * commentBeans, commentPage and topic_id with the comment and comment-like requests. Playback is
 * released on each snap change and in onPause.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.network.bean.IsFollowData;
import com.zenrofen.cishicidi.network.bean.ShareBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.fragment.VideoFragment;
import com.zenrofen.cishicidi.ui.view.SharePopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.ui.view.VideoCommentPopWindow;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zenrofen.cishicidi.utils.jzPageVideo.BaseRecAdapter;
import com.zenrofen.cishicidi.utils.jzPageVideo.BaseRecViewHolder;
import com.zenrofen.cishicidi.utils.jzPageVideo.ShortVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class PageVideoActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private IBaseApi iBaseApi;
    private ListVideoAdapter videoAdapter;
    private List<ArticleBean> videoBeans;

    /**
     * Server page number for videoList; it starts from the intent's "page" extra (0 if absent) and
     * is raised by one before each fetch.
     */
    private int page;
    /**
     * Index of the tapped video in the list passed in the intent; that many leading items are
     * dropped so it becomes row 0, and pos + position maps a row back to its index in that list.
     */
    private int position;
    private int newsPos;
    /**
     * Adapter index of the video now snapped in view; it starts at 0, matching the row onHolder
     * auto-plays, and picks the row whose comment count getCommentList updates.
     */
    private int currentPosition;
    /**
     * Id of the article whose comment popup is open; it is set on a comment tap and read by the
     * comment, comment-like and reload requests.
     */
    private int topic_id;
    private String nav_code;
    private int video_user_id;

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    /**
     * Comment page to request next; it is reset to 1 for each new popup, after posting a comment
     * and on each snap, and set by the popup's loadMore.
     */
    private int commentPage = 1;
    private int replayPage = 1;
    /**
     * Created only by showCommentPopWindow; the refresh paths call notifyData on it, so they rely
     * on a popup having been opened first.
     */
    private VideoCommentPopWindow commentPopWindow;
    private int user_id;

    // 分享图片
    private int[] shareImg = {R.mipmap.ic_share_wx, R.mipmap.ic_share_wx_friend, R.mipmap.ic_share_qq, R.mipmap.ic_share_copy_link, R.mipmap.ic_share_report, R.mipmap.ic_share_shield};
    // 分享文字
    private String[] shareText = {"微信好友", "朋友圈", "QQ好友", "复制链接", "举报", "屏蔽"};
    private List<ShareBean> shareBeans = new ArrayList<>();

    /**
     * Comments loaded so far for topic_id, across pages; cleared before a fresh load and appended
     * to by getCommentList.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_video);
        // Binding must come before initVideoAdapter and addListener, which both use recyclerView.
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);

        // user_id stays 0 when no one is logged in.
        if (SPHelper.getInstance(this).isLogin()) {
            user_id = SPHelper.getInstance(this).getLogin().getUser_info().getId();
        }

        page = getIntent().getIntExtra("page", 0);
        position = getIntent().getIntExtra("position", 0);
        newsPos = getIntent().getIntExtra("newsPos", 0);
        nav_code = getIntent().getStringExtra("nav_code");
        initVideoAdapter();
        addListener();

        initShareBean();
    }

    public void share(ArticleBean articleBean) {
        // The link is SHARE_URL with the article id as the topic_id query parameter, so id 42
        // gives SHARE_URL?topic_id=42.
        String url = Constant.SHARE_URL + "?topic_id=" + articleBean.getId();
        SharePopWindow sharePopWindow = new SharePopWindow(this, shareBeans, url, articleBean.getTitle());
        sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
        sharePopWindow.setOnShareListener(new SharePopWindow.OnShareListener() {
            @Override
            public void onShareClick(int position) {
                // 3 copy link, 4 report, 5 shield, as on the other screens.
                if (position == 3) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", url));
                    showToast("已复制到剪切板");
                } else if (position > 3) {
                    // Positions 4 and 5 both open the confirm dialog, with report true only for 4;
                    // positions 0 to 2 get no handling in this listener.
                    showTipsDialog(articleBean.getId(), position == 4);
                }
            }
        });
    }

    /**
     * Asks for confirmation. Only on accept does it post the topic id as a form field, to
     * reportTopic when report is true and to shield otherwise; cancel does nothing.
     */
    private void showTipsDialog(int id, boolean report) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(this, report ? "举报话题？" : "屏蔽话题？", "是", "否", true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_id", String.valueOf(id)).build();
                addObserver(report ? iBaseApi.reportTopic(body) : iBaseApi.shield(body), new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        showToast(report ? "举报成功" : "屏蔽成功");
                    }
                });
            }

            @Override
            public void cancel() {
            }
        });
    }

    /*
       short video share method
     */
    private void initShareBean() {
        // Pairs each icon with the caption at the same index, so shareText must be at least as
        // long as shareImg. Both hold six entries, in the order the share listener's indices 3 to
        // 5 assume.
        for (int i=0;i<shareImg.length;i++){
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(shareText[i]);
            shareBean.setImg(shareImg[i]);
            shareBeans.add(shareBean);
        }
    }

    private void initVideoAdapter() {
        // The snap helper makes each fling settle on a single full-height row, which the scroll
        // listener then finds with findSnapView.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // The intent must carry this list under "data". It is trimmed in place by removing the
        // first position items: with position 3 on 10 items, 7 remain and the tapped one is at
        // index 0. A position larger than the list size throws.
        videoBeans = (List<ArticleBean>) getIntent().getSerializableExtra("data");
        for (int i = 0; i < position; i++) {
            videoBeans.remove(0);
        }

        videoAdapter = new ListVideoAdapter(videoBeans);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);
    }

    private void isFollow(int pos) {
        int id = videoBeans.get(pos).getUser().getId();
        addObserver(iBaseApi.isFollow(id), new NetworkObserver<ApiResult<IsFollowData>>() {
            @Override
            public void onSuccess(ApiResult<IsFollowData> data) {
                data.getData().getIs_follower();
            }
        });

    }

    private void addListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work is done only once scrolling stops, so a drag in progress does not switch
                // videos.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    View snapView = snapHelper.findSnapView(layoutManager);
                    // This local position shadows the field of the same name and is the adapter
                    // index of the settled row.
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    // Playback changes only when the settled row differs, so settling back on the
                    // same row leaves its video running. All players are released first, so only
                    // the new row's player is started.
                    if (currentPosition != position) {
                        ShortVideoPlayer.releaseAllVideos();
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(snapView);
                        // Only a VideoViewHolder has a player to start.
                        if (holder != null && holder instanceof VideoViewHolder) {
                            VideoViewHolder ivh = (VideoViewHolder) holder;
                            ivh.mp_video.startVideo();
                        }
                    }
                    currentPosition = position;
                    // Each snap starts comment paging over at page 1.
                    commentPage = 1;

                    // Prefetch fires once the snapped index reaches size - 2. With 10 items,
                    // settling on index 8 or 9 loads the next page.
                    if (currentPosition + 2 >= videoBeans.size()) {
                        page++;
                        getList();
                    }
                }
            }
        });
    }

    private void getList() {
        // Requests type 2 for the current page at the coordinates stored in Constant.lat and
        // Constant.lng.
        addObserver(iBaseApi.videoList(2, String.valueOf(Constant.lat), String.valueOf(Constant.lng), page), new NetworkObserver<ApiResult<List<ArticleBean>>>(false) {
            @Override
            public void onSuccess(ApiResult<List<ArticleBean>> data) {
                // Results are appended rather than replaced, so adapter positions of already shown
                // videos do not shift, and only the new rows are bound (a rebind resets the player).
                videoBeans.addAll(data.getData());
                // The inserted range starts at the old size, so 10 rows plus 5 new ones gives
                // notifyItemRangeInserted(10, 5).
                videoAdapter.notifyItemRangeInserted(videoBeans.size() - data.getData().size(), data.getData().size());
            }
        });
    }

    /**
     * With isOpen true, the loaded comments open a new popup. Otherwise the open popup is
     * refreshed with all loaded comments and the current page. The snapped video's comment count
     * is then set to the number loaded so far, and that row is rebound.
     */
    private void getCommentList(int top_id, boolean isOpen) {
        addObserver(iBaseApi.articleComment(top_id, 0, commentPage, Constant.lat, Constant.lng), new NetworkObserver<ApiResult<List<CommentBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<CommentBean>> data) {
                commentBeans.addAll(data.getData());
                if (isOpen) {
                    showCommentPopWindow();
                } else {
                    commentPopWindow.notifyData(commentBeans, commentPage);
                    videoBeans.get(currentPosition).setComment_num(commentBeans.size());
                    videoAdapter.notifyItemChanged(currentPosition);
                }
            }
        });
    }

    private void getReplayList(int top_id, boolean isOpen, boolean allCommentDirectDisplay) {
    }

    /**
     * Builds a fresh popup over the shared commentBeans and connects its load-more, post and like
     * callbacks to this activity's requests.
     */
    private void showCommentPopWindow() {
        commentPopWindow = new VideoCommentPopWindow(this, commentBeans);
        commentPopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
        commentPopWindow.setOnCheckedListener(new VideoCommentPopWindow.OnCheckedListener() {
            @Override
            public void loadMore(int index) {
                // The popup passes the page to fetch; because isOpen is false, the result is
                // appended and the open popup is refreshed.
                commentPage = index;
                getCommentList(topic_id, false);
            }


            @Override
            public void comment(String content) {
                toComment(content, 0, 0, 0);
            }

            @Override
            public void commentPraise(final int position) {
                // is_zan 1 means the comment is already liked, so the tap cancels the like; any
                // other value adds a like.
                if (commentBeans.get(position).getIs_zan() == 1) {
                    commentZanCancel(position);
                } else {
                    commentZan(position);
                }
            }
            }
        );
    }

    /**
     * Posts content as a comment on topic_id. On success the comments are reloaded from page 1
     * into the open popup, so the new comment appears with the others.
     */
    public void toComment(String content, int i, int i1, int i2) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_id", String.valueOf(topic_id)).addFormDataPart("content", content);
        addObserver(iBaseApi.comment(requestBody.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult data) {
                showToast(data.getMsg());
                // Clearing before the reload keeps comments already loaded from being appended
                // twice.
                commentBeans.clear();
                commentPage = 1;
                getCommentList(topic_id, false);
            }
        });
    }

    /**
     * Marks the comment liked only after the server accepts, then refreshes the popup in place.
     */
    private void commentZan(final int position) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_id", String.valueOf(topic_id)).addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getId()));
        addObserver(iBaseApi.commentZan(requestBody.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult data) {
                commentBeans.get(position).setIs_zan(1);
                int zan_num = commentBeans.get(position).getZan_num();
                // A negative count is left as it is; otherwise it rises by one, so 4 becomes 5.
                if (zan_num >= 0){
                    commentBeans.get(position).setZan_num(++zan_num);
                }
                commentPopWindow.notifyData(commentBeans, commentPage);
            }
        });
    }

    private void commentZanCancel(final int position) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_id", String.valueOf(topic_id)).addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getId()));
        addObserver(iBaseApi.commentZanCancel(requestBody.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult data) {
                commentBeans.get(position).setIs_zan(0);
                int zan_num = commentBeans.get(position).getZan_num();
                // The count drops only while it is positive, so it never goes below zero: 0 stays
                // 0.
                if (zan_num > 0){
                    commentBeans.get(position).setZan_num(--zan_num);
                }
                commentPopWindow.notifyData(commentBeans, commentPage);
            }
        });
    }

    private void replayCommentZan(int position, int parent_id) {
    }

    /**
     * Binds ArticleBean rows to VideoViewHolder. Each bind also sets the row's click listeners,
     * which capture pos, data and holder from that bind.
     */
    class ListVideoAdapter extends BaseRecAdapter<ArticleBean, VideoViewHolder> {

        public ListVideoAdapter(List<ArticleBean> dataSource) {
            super(dataSource);
        }

        @Override
        public void onHolder(final VideoViewHolder holder, final ArticleBean data, final int pos) {
            // Forcing full height makes each row fill the RecyclerView, so one video shows per
            // page.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (data.getUser() != null) {
                Glide.with(context).load(data.getUser().getAvatar()).apply(new RequestOptions().error(R.mipmap.ic_user_default)).into(holder.headIv);
                holder.nameTv.setText("@" + data.getUser().getNickname());
            }
            holder.tv_title.setText(data.getTitle());
            holder.tv_zan_num.setText(data.getZan_num() + "");
            holder.tv_comment_num.setText(data.getComment_num() + "");
            if (data.getIs_zan() == 1) {
                holder.iv_zan.setSelected(true);
            } else {
                holder.iv_zan.setSelected(false);
            }

            // The follow button is hidden when the row has no user or the user is already followed
            // (is_follow 1).
            if (data.getUser() == null || data.getUser().getIs_follow() == 1) {
                holder.iv_follow.setVisibility(View.GONE);
            } else {
                holder.iv_follow.setVisibility(View.VISIBLE);
            }

            holder.iv_share.setVisibility(View.VISIBLE);

            // The player title carries the row index, so pos 2 gives 第2个视频.
            holder.mp_video.setUp(data.getVideo(), "第" + pos + "个视频", 0);
            // Row 0 starts itself because the scroll listener starts a player only when the
            // snapped index changes from currentPosition, which begins at 0.
            if (pos == 0){
                holder.mp_video.startVideo();
            }
            Glide.with(context).load(data.getVideo_img()).into(holder.mp_video.thumbImageView);

            holder.rl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(data);
                }
            });

            // Opening comments records the topic, clears earlier comments and restarts at page 1
            // before fetching with isOpen true; tv_comment below does the same.
            holder.commentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    topic_id = data.getId();
                    commentBeans.clear();
                    commentPage = 1;
                    getCommentList(data.getId(), true);
                }
            });

            holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topic_id = data.getId();
                    commentBeans.clear();
                    commentPage = 1;
                    getCommentList(data.getId(), true);
                }
            });

            holder.zanLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like state is read from videoBeans at pos, and the row's count and selection
                    // change only after the request succeeds.
                    if (videoBeans.get(pos).getIs_zan() == 1) {
                        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_id", String.valueOf(videoBeans.get(pos).getId()));
                        addObserver(iBaseApi.cancelZan(requestBody.build()), new NetworkObserver() {
                            @Override
                            public void onSuccess(ApiResult result) {
                                videoBeans.get(pos).setIs_zan(0);
                                int zan_num = videoBeans.get(pos).getZan_num();
                                // The like count drops only while above zero and rises only while
                                // not negative, the same rules as for comment likes.
                                if (zan_num > 0){
                                    videoBeans.get(pos).setZan_num(--zan_num);
                                }
                                holder.tv_zan_num.setText(data.getZan_num() + "");
                                holder.iv_zan.setSelected(false);
                            }
                        });
                    } else {
                        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_id", String.valueOf(videoBeans.get(pos).getId()));
                        addObserver(iBaseApi.articleZan(requestBody.build()), new NetworkObserver() {
                            @Override
                            public void onSuccess(ApiResult result) {
                                videoBeans.get(pos).setIs_zan(1);
                                int zan_num = videoBeans.get(pos).getZan_num();
                                if (zan_num >= 0){
                                    videoBeans.get(pos).setZan_num(++zan_num);
                                }
                                holder.tv_zan_num.setText(data.getZan_num() + "");
                                holder.iv_zan.setSelected(true);
                            }
                        });
                    }

                }
            });

            // follow
            holder.iv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the row's author. The button is visible only when the row has a
                    // user, and this lookup relies on that. On success the local bean, the
                    // VideoFragment entry and the button are all updated.
                    MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("focus_user_id", String.valueOf(videoBeans.get(pos).getUser().getId()));
                    addObserver(iBaseApi.addFollow(requestBody.build()), new NetworkObserver() {
                        @Override
                        public void onSuccess(ApiResult data) {
                            videoBeans.get(pos).getUser().setIs_follow(1);
                            // pos + position turns this row index back into the index in the list
                            // that opened this screen: row 2 after dropping 3 leading items is
                            // index 5.
                            VideoFragment.videoFragment.setFollow(pos + position, 1);
                            showToast("关注成功");
                            holder.iv_follow.setVisibility(View.GONE);
                        }
                    });

                }
            });


            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no user opens no profile.
                    if (videoBeans.get(pos).getUser() == null) return;
                    Intent intent = new Intent(PageVideoActivity.this, UserInfoActivity.class);
                    intent.putExtra("id",videoBeans.get(pos).getUser().getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            return new VideoViewHolder(getViewByRes(R.layout.item_rv_page_video));
        }
    }

    /**
     * Holds the views of one video row, each looked up once by id when the holder is created.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;
        public RelativeLayout rl_close;
        public TextView nameTv;
        public TextView tv_title;
        public TextView tv_comment;
        public ShortVideoPlayer mp_video;

        public LinearLayout zanLl;
        public LinearLayout commentLl;

        public ImageView iv_follow;
        public ImageView iv_share;
        public ImageView iv_comment;
        public ImageView iv_zan;

        public TextView tv_zan_num;
        public TextView tv_comment_num;

        public ImageView headIv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameTv = itemView.findViewById(R.id.tv_name);
            headIv = itemView.findViewById(R.id.iv_head);
            mp_video = itemView.findViewById(R.id.mp_video);
            tv_title = itemView.findViewById(R.id.tv_title);
            rl_close = itemView.findViewById(R.id.rl_close);

            tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num);

            iv_share = itemView.findViewById(R.id.iv_share);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_zan = itemView.findViewById(R.id.iv_zan);

            zanLl = itemView.findViewById(R.id.ll_zan);
            commentLl = itemView.findViewById(R.id.ll_comment);

            iv_follow = itemView.findViewById(R.id.iv_follow);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the activity pauses, so no video keeps playing behind another
        // screen.
        ShortVideoPlayer.releaseAllVideos();
    }
}
