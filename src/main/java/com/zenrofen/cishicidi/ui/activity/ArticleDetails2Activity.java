/*
 * Shows one topic, chosen by the intent's "id" extra: the author header, tags, a content list
 * parsed from JSON, and a paged list of comments with nested replies. onCreate starts both the
 * details request and the first comment-page request. getCommentList appends each page into
 * commentBeans, which the comment adapter shares, so every full reload first sets page back to 1
 * and clears that list. Likes, comments, replies, deletions, shields and reports post multipart
 * forms through iBaseApi, and they change views or the shared list only in their success
 * callbacks. replyId carries a reply target from the adapter callbacks to toComment and is cleared
 * when the keyboard hides.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.ArticleDetails;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.network.bean.ShareBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.UserInfoActivity;
import com.zenrofen.cishicidi.ui.adapter.ArticleContentAdapter;
import com.zenrofen.cishicidi.ui.adapter.CommentRvAdapter;
import com.zenrofen.cishicidi.ui.view.SharePopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.KeyBoardUtil;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zenrofen.cishicidi.utils.SoftKeyBoardListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLoadMoreListener so that pulling up on the refresh layout drives comment paging.
 * Pull-to-refresh itself is switched off in onCreate.
 */
public class ArticleDetails2Activity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.iv_sex)
    ImageView sexIv;
    @BindView(R.id.ll_sex)
    LinearLayout sexLl;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_age)
    TextView ageTv;
    @BindView(R.id.tv_time)
    TextView timeTv;
    @BindView(R.id.tv_address)
    TextView addressTv;
    @BindView(R.id.tv_zan_num)
    TextView zanNumTv;
    @BindView(R.id.iv_zan)
    ImageView zanIv;
    @BindView(R.id.tv_tag1)
    TextView tag1Tv;
    @BindView(R.id.tv_tag2)
    TextView tag2Tv;
    @BindView(R.id.tv_tag3)
    TextView tag3Tv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_comment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.tv_comment_num)
    TextView commentNumTv;
    @BindView(R.id.tv_comment_num2)
    TextView commentNum2Tv;
    @BindView(R.id.edit_comment)
    EditText commentEdit;
    /**
     * getData and getCommentList toggle these three panels to switch between the loaded result,
     * the retry panel and the empty-comments panel.
     */
    @BindView(R.id.no_internet)
    RelativeLayout noInternet;
    @BindView(R.id.result)
    RelativeLayout result;
    @BindView(R.id.no_result)
    RelativeLayout noResult;
    /**
     * End-of-list marker. onLoadMore sends no request while it is visible, and toComment hides it
     * again before posting.
     */
    @BindView(R.id.tv_finish)
    TextView finishTv;

    /**
     * Created in onCreate by initApi. Every request in this class goes through it.
     */
    private IBaseApi iBaseApi;
    /**
     * Topic id from the intent, 0 when the extra is absent. It is sent with every topic request
     * and built into the share url.
     */
    private int id;
    /**
     * Id of the comment or reply being answered. 0 means a top-level comment, so toComment then
     * leaves out parent_id. The reply callbacks set it, and the keyboard-hide listener resets it.
     */
    private int replyId;
    /**
     * Author id read from the loaded details and passed to UserInfoActivity. It stays 0 until the
     * details arrive.
     */
    private int userId;
    private CommentRvAdapter commentRvAdapter;
    /**
     * Set by onLoadMore so that the next getCommentList success treats its page as a follow-up
     * page. That callback clears it again.
     */
    private boolean isLoadMore;
    /**
     * Backing list handed by reference to CommentRvAdapter. It is cleared and refilled, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();
    /**
     * Parallel to shareText. initShareBean pairs entry i of each array, so both arrays must keep
     * the same length and order. The share listener acts on indexes 3, 4 and 5.
     */
    private int[] shareImg = new int[]{R.mipmap.ic_share_wx, R.mipmap.ic_share_wx_friend, R.mipmap.ic_share_qq,
            R.mipmap.ic_share_copy_link, R.mipmap.ic_share_report, R.mipmap.ic_share_shield};
    private String[] shareText = new String[]{"微信好友", "朋友圈", "QQ好友", "复制链接", "举报", "屏蔽"};
    private List<ShareBean> shareBeans = new ArrayList<>();
    /**
     * Share link, built in onCreate. It is passed to SharePopWindow and copied to the clipboard by
     * the share listener.
     */
    private String url = "";
    private String title = "";
    /**
     * 1-based comment page sent to articleComment. onLoadMore raises it, and each full reload
     * resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details2);
        ButterKnife.bind(this);
        // This must come before getData and getCommentList, which both call through iBaseApi.
        iBaseApi = initApi(IBaseApi.class);
        id = getIntent().getIntExtra("id", 0);
        // For id 42 this gives Constant.SHARE_URL followed by "?topic_id=42".
        url = Constant.SHARE_URL + "?topic_id=" + id;
        initShareBean();
        // The comment adapter has to exist before getCommentList's success callback notifies it.
        initCommentRv();
        getData();
        getCommentList();
        // Only pull-up paging is used. Pull-to-refresh stays disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The action is consumed even when the text is empty, so an empty send does
                // nothing instead of falling through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String message = commentEdit.getText().toString();
                    if (!message.isEmpty()) {
                        // When no one is logged in, the typed text stays in the box and the login
                        // screen opens instead.
                        if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                            toComment(message);
                        } else {
                            startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                        }

                    }
                    return true;
                }
                return false;
            }
        });
        // Hiding the keyboard is the only place where replyId goes back to 0. It also empties the
        // box and restores the default hint, so an abandoned reply does not turn the next comment
        // into a reply.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                replyId = 0;
                commentEdit.setText("");
                commentEdit.setHint("说点什么吧...");
            }
        });
    }

    /**
     * 点击重试
     */
    @OnClick(R.id.retry)
    public void retry() {
        // Reloads the details and the comment list from its first page.
        page = 1;
        // getCommentList appends, so without this clear page 1 would be added a second time.
        commentBeans.clear();
        getData();
        getCommentList();
    }

    /**
     * 点击头像
     */
    @OnClick(R.id.head)
    public void head() {
        // userId is still 0 here if the details have not loaded yet.
        if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
            Intent intent = new Intent(ArticleDetails2Activity.this, UserInfoActivity.class);
            intent.putExtra("id", userId);
            startActivity(intent);
        } else {
            startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
        }
    }

    /**
     * Builds one ShareBean per icon and label pair, in array order, for the share popup.
     */
    private void initShareBean() {
        for (int i = 0; i < shareImg.length; i++) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(shareText[i]);
            shareBean.setImg(shareImg[i]);
            shareBeans.add(shareBean);
        }
    }

    private void getData() {
        // Constant.lat and Constant.lng are sent along with the topic id. On success the views are
        // filled through initData.
        addObserver(iBaseApi.articleDetails(id, Constant.lat, Constant.lng), new NetworkObserver<ApiResult<ArticleDetails>>() {
            @Override
            public void onSuccess(ApiResult<ArticleDetails> articleDetailsApiResult) {
                result.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                initData(articleDetailsApiResult.getData());
            }

            @Override
            public void onError(Throwable throwable) {
                // The base handling runs first, then the panels are adjusted.
                super.onError(throwable);
                result.setVisibility(View.GONE);
                // A failure carrying this exact message only hides the result panel. Any other
                // failure also shows the retry panel.
                if (!"该话题已删除".equals(throwable.getMessage())) {
                    noInternet.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Fills the header from the details. A gender of 1 and an is_zan of 1 switch the selected
     * state on, and other values leave the current state untouched.
     */
    private void initData(ArticleDetails data) {
        if (data.getUser() != null) {
            userId = data.getUser().getId();
            Glide.with(this).load(data.getUser().getAvatar()).into(headIv);
            nameTv.setText(data.getUser().getNickname());
            if (data.getUser().getGender() == 1) {
                sexLl.setSelected(true);
                sexIv.setSelected(true);
            }
            ageTv.setText(data.getUser().getAge() + "");
        }
        timeTv.setText(data.getCreate_time());
        // With an empty distance the address shows alone. Otherwise address "X" and distance
        // "1.2km" give "X 1.2km".
        if (data.getDistance().isEmpty()) {
            addressTv.setText(data.getAddress());
        } else {
            addressTv.setText(data.getAddress() + " " + data.getDistance());
        }
        zanNumTv.setText(data.getZan_num() + "");
        if (data.getIs_zan() == 1) {
            zanIv.setSelected(true);
        }
        // Only lists of one to three tags are shown, filling the tag views in order. Any other
        // size, including empty or more than three, leaves all three tag views as they were.
        List<String> tags = data.getTags();
        if (tags.size() == 1) {
            tag1Tv.setVisibility(View.VISIBLE);
            tag1Tv.setText(tags.get(0));
        } else if (tags.size() == 2) {
            tag1Tv.setVisibility(View.VISIBLE);
            tag1Tv.setText(tags.get(0));
            tag2Tv.setVisibility(View.VISIBLE);
            tag2Tv.setText(tags.get(1));
        } else if (tags.size() == 3) {
            tag1Tv.setVisibility(View.VISIBLE);
            tag1Tv.setText(tags.get(0));
            tag2Tv.setVisibility(View.VISIBLE);
            tag2Tv.setText(tags.get(1));
            tag3Tv.setVisibility(View.VISIBLE);
            tag3Tv.setText(tags.get(2));
        }
        setContentRv(data.getContent());
    }

    /**
     * The content field is a JSON array of blocks, each with type, content and coverImg, mapped
     * into ApplyArticle2Activity's ContentData class. Missing keys take the defaults of optInt and
     * optString.
     */
    private void setContentRv(String json) {
        try {
            List<ApplyArticle2Activity.ContentData> contentDatas = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                ApplyArticle2Activity.ContentData contentData = new ApplyArticle2Activity.ContentData();
                contentData.setType(obj.optInt("type"));
                contentData.setContent(obj.optString("content"));
                contentData.setCoverImg(obj.optString("coverImg"));
                contentDatas.add(contentData);
            }
            // Text that is not a valid array throws before this line, so the exception is printed
            // and the content list gets no adapter at all.
            recyclerView.setLayoutManager(new LinearLayoutManager(ArticleDetails2Activity.this));
            recyclerView.setAdapter(new ArticleContentAdapter(ArticleDetails2Activity.this, contentDatas, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter callbacks pass position as an index into commentBeans, and pos as an index into
     * that comment's child list for replies. Each action checks login first and opens the login
     * screen otherwise.
     */
    private void initCommentRv() {
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        commentRvAdapter = new CommentRvAdapter(this, R.layout.item_rv_comment, commentBeans);
        recyclerViewComment.setAdapter(commentRvAdapter);
        commentRvAdapter.setOnCommentListener(new CommentRvAdapter.OnCommentListener() {
            @Override
            public void zan(int position) {
                if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                    // The current is_zan value picks unlike or like. The 0 passed as pos is
                    // ignored when isReply is false.
                    if (commentBeans.get(position).getIs_zan() == 1) {
                        commentZanCancel(position, 0, false);
                    } else {
                        commentZan(position, 0, false);
                    }
                } else {
                    startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                }
            }

            @Override
            public void reply(int position) {
                if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                    // Stores the reply target, which toComment later sends as parent_id. The
                    // keyboard-hide listener clears it.
                    replyId = commentBeans.get(position).getId();
                    commentEdit.setHint("回复" + commentBeans.get(position).getUser().getNickname());
                    KeyBoardUtil.showKeyBoard(ArticleDetails2Activity.this);
                } else {
                    startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                }
            }

            @Override
            public void replyZan(int position, int pos) {
                if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                    if (commentBeans.get(position).getChild().get(pos).getIs_zan() == 1) {
                        commentZanCancel(position, pos, true);
                    } else {
                        commentZan(position, pos, true);
                    }
                } else {
                    startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                }
            }

            @Override
            public void replyAgain(int position, int pos) {
                if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                    replyId = commentBeans.get(position).getChild().get(pos).getId();
                    commentEdit.setHint("回复" + commentBeans.get(position).getChild().get(pos).getUser().getNickname());
                    KeyBoardUtil.showKeyBoard(ArticleDetails2Activity.this);
                } else {
                    startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                }
            }

            @Override
            public void itemOnLongClick(int position) {
                if (!SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                    startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                } else if (commentBeans.get(position).getUser().getId() == SPHelper.getInstance(ArticleDetails2Activity.this).getLogin().getUser_info().getId()) {
                    showTipsDialog("删除该评论？", 3, position, 0);
                } else {
                    showTipsDialog("举报该评论？", 4, position, 0);
                }
            }

            @Override
            public void innerItemOnLongClick(int position, int pos) {
                if (!SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
                    startActivity(new Intent(ArticleDetails2Activity.this, LoginActivity.class));
                } else if (commentBeans.get(position).getChild().get(pos).getUser().getId() == SPHelper.getInstance(ArticleDetails2Activity.this).getLogin().getUser_info().getId()) {
                    showTipsDialog("删除该评论？", 5, position, pos);
                } else {
                    showTipsDialog("举报该评论？", 6, position, pos);
                }
            }
        });

    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * The like icon's selected state decides whether to unlike or like. initData seeds it from
     * is_zan, and the two requests below flip it.
     */
    @OnClick(R.id.zan)
    public void zan() {
        if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
            if (zanIv.isSelected()) {
                cancelZan();
            } else {
                articleZan();
            }
        } else {
            startActivity(new Intent(ArticleDetails2Activity.this,LoginActivity.class));
        }
    }

    /**
     * On success the shown count is read back from zanNumTv and raised by one, e.g. 5 becomes 6,
     * without reloading the details.
     */
    private void articleZan() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("topic_id", String.valueOf(id));
        addObserver(iBaseApi.articleZan(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                zanIv.setSelected(true);
                int zanNum = Integer.parseInt(zanNumTv.getText().toString());
                zanNumTv.setText(zanNum + 1 + "");
            }
        });
    }

    /**
     * Mirror of articleZan: clears the icon and lowers the shown count by one, e.g. 6 becomes 5.
     */
    private void cancelZan() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("topic_id", String.valueOf(id));
        addObserver(iBaseApi.cancelZan(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                zanIv.setSelected(false);
                int zanNum = Integer.parseInt(zanNumTv.getText().toString());
                zanNumTv.setText(zanNum - 1 + "");
            }
        });
    }

    /**
     * Posts a new comment, or a reply when replyId is non-zero. Before the request it re-enables
     * load more and hides the finish marker, since getCommentList will decide both again after the
     * reload.
     */
    public void toComment(String message) {
        finishTv.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(true);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("topic_id", String.valueOf(id));
        builder.addFormDataPart("content", message);
        if (replyId != 0) {
            builder.addFormDataPart("parent_id", String.valueOf(replyId));
        }
        addObserver(iBaseApi.comment(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                showToast(apiResult.getMsg());
                // After success the whole comment list reloads from page 1, so the new comment
                // appears in the reloaded list.
                page = 1;
                commentBeans.clear();
                getCommentList();
                // The sent text leaves the box. Only a reply closes the keyboard here. Hiding it
                // fires keyBoardHide, which clears replyId and the reply hint.
                commentEdit.setText("");
                if (replyId != 0) {
                    KeyBoardUtil.hideKeyBoard(ArticleDetails2Activity.this);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        isLoadMore = true;
        if (finishTv.getVisibility() != View.VISIBLE) {
            getCommentList();
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * Appends one page to commentBeans. Both counters show commentBeans.size(), the number of
     * top-level comments loaded so far, which leaves replies out of the count.
     */
    private void getCommentList() {
        addObserver(iBaseApi.articleComment(id, 0, page, Constant.lat, Constant.lng), new NetworkObserver<ApiResult<List<CommentBean>>>() {
            @Override
            public void onSuccess(ApiResult<List<CommentBean>> listApiResult) {
                commentBeans.addAll(listApiResult.getData());
                commentRvAdapter.notifyDataSetChanged();
                commentNumTv.setText("评论（" + commentBeans.size() + "）");
                commentNum2Tv.setText(commentBeans.size() + "");
                // Example: a first page of 7 gives a total of 7, below 10, so the finish marker
                // shows and load more stops. A first page of 10 leaves load more on.
                if (commentBeans.size() == 0) {
                    noResult.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(false);
                } else if (commentBeans.size() < 10) {
                    noResult.setVisibility(View.GONE);
                    finishTv.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    noResult.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(true);
                }
                // This runs after the size check, so for a load-more result it decides the finish
                // marker. An empty page shows it and stops paging. A non-empty page hides it even
                // if the total is fewer than 10.
                if (isLoadMore) {
                    isLoadMore = false;
                    if (listApiResult.getData().size() == 0) {
                        finishTv.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        finishTv.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Likes a top-level comment (isReply false, pos unused) or the reply at child index pos. On
     * success the local bean is marked liked and its count raised, e.g. 3 becomes 4, and then the
     * whole list redraws.
     */
    private void commentZan(int position, int pos, boolean isReply) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("topic_id", String.valueOf(id));
        if (isReply) {
            builder.addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getChild().get(pos).getId()));
        } else {
            builder.addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getId()));
        }
        addObserver(iBaseApi.commentZan(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                if (isReply) {
                    commentBeans.get(position).getChild().get(pos).setIs_zan(1);
                    int zanNum = commentBeans.get(position).getChild().get(pos).getZan_num();
                    if (zanNum >= 0) {
                        commentBeans.get(position).getChild().get(pos).setZan_num(zanNum + 1);
                    }
                } else {
                    commentBeans.get(position).setIs_zan(1);
                    int zanNum = commentBeans.get(position).getZan_num();
                    if (zanNum >= 0) {
                        commentBeans.get(position).setZan_num(zanNum + 1);
                    }
                }
                commentRvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reverse of commentZan. The count is lowered only while it is above 0, so 1 becomes 0 and 0
     * stays 0.
     */
    private void commentZanCancel(int position, int pos, boolean isReply) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("topic_id", String.valueOf(id));
        if (isReply) {
            builder.addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getChild().get(pos).getId()));
        } else {
            builder.addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getId()));
        }
        addObserver(iBaseApi.commentZanCancel(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                if (isReply) {
                    commentBeans.get(position).getChild().get(pos).setIs_zan(0);
                    int zanNum = commentBeans.get(position).getChild().get(pos).getZan_num();
                    if (zanNum > 0) {
                        commentBeans.get(position).getChild().get(pos).setZan_num(zanNum - 1);
                    }
                } else {
                    commentBeans.get(position).setIs_zan(0);
                    int zanNum = commentBeans.get(position).getZan_num();
                    if (zanNum > 0) {
                        commentBeans.get(position).setZan_num(zanNum - 1);
                    }
                }
                commentRvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 分享举报
     */
    @OnClick(R.id.top_handel)
    public void topHandel() {
        setAlpha(0.6f);
        SharePopWindow sharePopWindow = new SharePopWindow(ArticleDetails2Activity.this, shareBeans, url, title);
        sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
        sharePopWindow.setOnShareListener(new SharePopWindow.OnShareListener() {
            @Override
            public void onShareClick(int position) {
                // Indexes follow shareBeans order: 3 copies url, 4 asks to report the topic (type
                // 1) and 5 asks to shield it (type 2). Other indexes do nothing in this listener.
                switch (position) {
                    case 3:
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", url);
                        cm.setPrimaryClip(mClipData);
                        showToast("已复制到剪切板");
                        break;
                    case 4:
                        showTipsDialog("举报话题？", 1, 0, 0);
                        break;
                    case 5:
                        showTipsDialog("屏蔽话题？", 2, 0, 0);
                        break;
                }
            }
        });

    }

    /**
     * Shows a yes/no dialog, and on accept the type picks the action. Type 1 reports the topic, 2
     * shields it, 3 and 5 delete a comment or a reply, and 4 and 6 report a comment or a reply.
     * position and pos are looked up in commentBeans only at accept time.
     */
    private void showTipsDialog(String title, int type, int position, int pos) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(ArticleDetails2Activity.this, title, "是", "否",
                true).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                if (type == 1) {
                    toReport();
                } else if (type == 2) {
                    toShield();
                } else if (type == 3) {
                    toDeleteComment(type, position, pos);
                } else if (type == 4) {
                    toReportComment(commentBeans.get(position).getId());
                } else if (type == 5) {
                    toDeleteComment(type, position, pos);
                } else if (type == 6) {
                    toReportComment(commentBeans.get(position).getChild().get(pos).getId());
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * The id parameter is the comment's id, and inside this method it hides the topic id field.
     */
    private void toReportComment(int id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("comment_id", String.valueOf(id));
        addObserver(iBaseApi.reportTopicComment(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                showToast("举报成功");
            }
        });
    }

    /**
     * Type 3 targets the top-level comment at position, and any other type targets the reply at
     * pos in that comment's children. On success the item is removed locally without a reload.
     */
    private void toDeleteComment(int type, int position, int pos) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (type == 3) {
            builder.addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getId()));
        } else {
            builder.addFormDataPart("comment_id", String.valueOf(commentBeans.get(position).getChild().get(pos).getId()));
        }

        addObserver(iBaseApi.deleteTopicComment(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                showToast("删除成功");
                if (type == 3) {
                    commentBeans.remove(position);
                } else {
                    commentBeans.get(position).getChild().remove(pos);
                }
                // The counters show the top-level count, so deleting a reply leaves them
                // unchanged.
                commentNumTv.setText("评论（" + commentBeans.size() + "）");
                commentNum2Tv.setText(commentBeans.size() + "");
                commentRvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends only the topic id and shows a toast on success. No login check is made here.
     */
    private void toShield() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("topic_id", String.valueOf(id));
        addObserver(iBaseApi.shield(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                showToast("屏蔽成功");
            }
        });
    }

    /**
     * Unlike the other actions, a logged-out user gets a toast here instead of the login screen.
     */
    private void toReport() {
        if (SPHelper.getInstance(ArticleDetails2Activity.this).isLogin()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("topic_id", String.valueOf(id));
            addObserver(iBaseApi.reportTopic(builder.build()), new NetworkObserver() {
                @Override
                public void onSuccess(ApiResult apiResult) {
                    showToast("举报成功");
                }
            });
        } else {
            showToast("请先登录");
        }

    }

    /**
     * Changes the whole window's alpha, 0.6 while the popup shows and 1.0 afterwards.
     * FLAG_DIM_BEHIND is added on every call.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer handles Back first, and the activity only closes when backPress returns
        // false.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video started through JCVideoPlayer whenever the activity pauses.
        JCVideoPlayer.releaseAllVideos();
    }
}
