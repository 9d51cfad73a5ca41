/*
 * Shows a read-only preview of an article being composed and, after a confirmation dialog,
 * publishes it. onCreate copies the title, the JSON content, the video and its cover, and the
 * image and tag lists from the launching intent into fields. initData then fills the author header
 * from the saved login and the location constant, and setContentRv turns the content JSON into
 * rows for the article adapter. apply asks for confirmation, and toApply posts the same fields as
 * a multipart form, closing both this screen and the editing screen on success. The video player
 * is released on pause and gets the first chance at the back key.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.adapter.ArticleContentAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.ll_sex)
    LinearLayout sexLl;
    @BindView(R.id.iv_sex)
    ImageView sexIv;
    @BindView(R.id.tv_age)
    TextView ageTv;
    @BindView(R.id.tv_address)
    TextView addressTv;
    @BindView(R.id.tv_time)
    TextView timeTv;
    @BindView(R.id.tv_tag1)
    TextView tag1Tv;
    @BindView(R.id.tv_tag2)
    TextView tag2Tv;
    @BindView(R.id.tv_tag3)
    TextView tag3Tv;

    /**
     * These values from the launching intent are what the preview displays and also what toApply
     * sends, so the published article matches what was previewed.
     */
    private String title;
    /**
     * A JSON array string that setContentRv parses for display; toApply posts it unchanged as the
     * content part.
     */
    private String content;
    private ArrayList<String> images;
    private ArrayList<String> tags;
    private String video;
    private String video_img;

    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        video = getIntent().getStringExtra("video");
        video_img = getIntent().getStringExtra("video_img");
        images = getIntent().getStringArrayListExtra("images");
        tags = getIntent().getStringArrayListExtra("tags");

        // This must run after the extras are read, because initData and setContentRv use the
        // fields filled just above.
        initData();
    }

    private void initData() {
        // When there is no user info, the header views keep whatever the layout gives them; only
        // the address and tags are filled.
        UserBean user = SPHelper.getInstance(this).getLogin().getUser_info();

        if (user != null) {
            Glide.with(this).load(user.getAvatar()).into(headIv);
            nameTv.setText(user.getNickname());

            // Only gender 1 marks both sex views as selected so their selector drawables switch;
            // any other value leaves them unselected.
            if (user.getGender() == 1) {
                sexLl.setSelected(true);
                sexIv.setSelected(true);
            }

            // Appending "" turns the int into a string, so setText(CharSequence) is called rather
            // than the setText(int) overload, which would treat the age as a resource id.
            ageTv.setText(user.getAge() + "");
        }

        addressTv.setText(Constant.location);
        // Tags are shown in list order, one view each, for 1 to 3 tags; for any other size,
        // including zero, all three tag views stay as the layout sets them.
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

        setContentRv();
    }

    private void setContentRv() {
        try {
            List<ApplyArticle2Activity.ContentData> contentDataList = new ArrayList<>();
            // Each element must be an object with optional type, content and coverImg keys; optInt
            // and optString give 0 and "" for missing keys. If the string is not such an array,
            // the exception below is caught and the list gets no adapter.
            JSONArray jsonArray = new JSONArray(content);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ApplyArticle2Activity.ContentData contentData = new ApplyArticle2Activity.ContentData();

                contentData.setType(object.optInt("type"));
                contentData.setContent(object.optString("content"));
                contentData.setCoverImg(object.optString("coverImg"));

                contentDataList.add(contentData);
            }

            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(new ArticleContentAdapter(this, contentDataList, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_apply)
    public void apply() {
        TipsDialog dialog = new TipsDialog();
        // The listener is attached after show; only accept does anything, and cancel leaves the
        // preview open with nothing sent.
        dialog.create(this, "确定发布？", "是", "否", true).show();

        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                toApply();
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void toApply() {
        // Latitude and longitude are sent as String.valueOf of the shared Constant values, so for
        // example 30.5 is sent as "30.5".
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topic_type", "1")
                .addFormDataPart("title", title)
                .addFormDataPart("content", content)
                .addFormDataPart("latitude", String.valueOf(Constant.lat))
                .addFormDataPart("longitude", String.valueOf(Constant.lng))
                .addFormDataPart("video", video)
                .addFormDataPart("address", Constant.location)
                .addFormDataPart("video_img", video_img);

        // Each image and each tag becomes its own repeated part, in list order; two tags give two
        // "tags[]" parts, and an empty list adds none.
        for (int i = 0; i < images.size(); i++)
            builder.addFormDataPart("images[]", images.get(i));

        for (int i = 0; i < tags.size(); i++) {
            builder.addFormDataPart("tags[]", tags.get(i));
        }

        addObserver(iBaseApi.applyArticle(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("发布成功");
                // Also closes the editing screen through its static reference, so going back after
                // publishing does not land on the draft editor, with the result code (1001) that a
                // publish from the editor gives its caller.
                ApplyArticle2Activity.activity.setResult(1001);
                ApplyArticle2Activity.activity.finish();
                // Finishing this screen too takes the user back past both the preview and the
                // editor.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has handled the press itself, and then the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops all playback whenever the preview leaves the foreground, including when it
        // finishes after publishing.
        JCVideoPlayer.releaseAllVideos();
    }

    @OnClick(R.id.rl_back)
    public void back() {
        // Leaves the preview without publishing, going back to the editor.
        finish();
    }
}
