/*
 * Builds an article editor screen. onCreate adds one EditText to the parent LinearLayout and
 * records it in viewBeans with type 1. The photo and video buttons open pickers with request codes
 * 1001 and 1002, and onActivityResult passes each result to uploadImages. For a picked video,
 * uploadImages first sends a thumbnail made from it, and uploadVideo runs only from that upload's
 * success callback. Every upload goes through the IBaseApi created in onCreate, and Jzvd is given
 * the first chance at back presses and is released on pause.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.UploadImgData;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.utils.VideoFileUtil;
import com.zenrofen.cishicidi.utils.VideoSDCardTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApplyArticleActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.ll_parent)
    LinearLayout parentLl;
    /**
     * Holds each view added to parentLl in order, together with a type code.
     */
    List<ViewBean> viewBeans=new ArrayList<>();
    /**
     * Created by initApi in onCreate, so no upload may start before onCreate has run.
     */
    private IBaseApi iBaseApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_article);
        ButterKnife.bind(this);
        iBaseApi=initApi(IBaseApi.class);
        // The body text field is built in code, so all of its settings are applied here before it
        // is added to parentLl.
        EditText editText = new EditText(this);
        editText.setGravity(Gravity.TOP|Gravity.LEFT);
        editText.setBackground(null);
        editText.setTextSize(16);
        // The keyboard shows a send action, but onEditorAction returns false, so the press is left
        // to the default handling.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener(this);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Gives the new field focus as the screen opens.
        editText.requestFocus();
        editText.findFocus();
        editText.setHint("请输入您要表达的内容...");
        addEditTextListener(editText);
        addEditOnClickListener(editText);
        parentLl.addView(editText);
        viewBeans.add(new ViewBean(editText,1));
    }

    @OnClick(R.id.rl_add_photo)
    public void onAddPhoto(){
        // Opens the image selector for a single picture with no camera option; the result comes
        // back to onActivityResult under request code 1001.
        ImageSelector.builder()
                .useCamera(false)
                .setSingle(true)
                .start(this, 1001);
    }

    private void addEditTextListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            // CharCount holds the text length seen at the last change, and caret holds where the
            // caret must go once the change is applied.
            private int CharCount=0;
            private int caret=0;
            @Override
            public void beforeTextChanged(CharSequence characters, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence characters, int i, int i1, int i2) {
                // i is where the change starts and i2 is how many characters were inserted, so
                // typing 2 characters at position 5 gives a caret of 7.
                caret=i+i2;
                // Acts only when the length differs from the last one recorded, then stores the
                // new length.
                if (CharCount!=editText.length()){
                    CharCount=editText.length();
                    SpannableString spannableString = new SpannableString(characters);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After every change the caret is put just after the changed text, so edits made in
                // the middle of the text keep their place.
                editText.setSelection(caret);
            }
        });
    }

    @OnClick(R.id.rl_add_video)
    public void onAddVideo(){
        // Asks the system picker for a video from external media; its Uri comes back under request
        // code 1002.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,1002);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of an Intent is checked here, not resultCode.
        if (data!=null) {
            if (requestCode==1001){
                // With single mode on, the selector's "select_result" list holds one path at index
                // 0; the empty second argument means no video follows.
                List<String> paths = data.getStringArrayListExtra("select_result");
                uploadImages(paths.get(0),"");
            }else if (requestCode==1002){
                // A picked video is uploaded through its thumbnail image
                String videoPath = VideoFileUtil.getPath(this,data.getData());
                // Creates a MICRO_KIND frame of the video and saves it under a name made from the
                // current millisecond time plus ".jpg", so each pick gets a new file name.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                String imageName = System.currentTimeMillis() +".jpg";
                String imagePath = VideoSDCardTools.saveBitmapToSDCard(bitmap,imageName);
                // The thumbnail image is uploaded first, and the video after it.
                uploadImages(imagePath,videoPath);

            }
        }
    }

    /**
     * Sends the file at path as form part "image" with type "article". An empty videoPath stops
     * the chain after the image; any other value is uploaded only from the image's success
     * callback.
     */
    private void uploadImages(String path,String videoPath) {
        File imgFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("image", imgFile.getName(), RequestBody.create(MediaType.parse("image/*"), imgFile));
        builder.addFormDataPart("type","article");
        addObserver(iBaseApi.uploadImg(builder.build()),new NetworkObserver<ApiResult<UploadImgData>>(){

            @Override
            public void onSuccess(ApiResult<UploadImgData> result) {
                String url = result.getData().getUrl();
                // videoPath must not be null; image-only callers pass an empty string.
                if (!videoPath.isEmpty()) {
                    uploadVideo(videoPath, path);
                }
            }

        });

    }

    /**
     * path is the video file, sent as part "video" with type "video".
     */
    private void uploadVideo(String path,String imgPath) {
        final File videoFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("video", videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile));
        builder.addFormDataPart("type","video");
        addObserver(iBaseApi.uploadVideo(builder.build()),new NetworkObserver<ApiResult<UploadImgData>>(true){

            @Override
            public void onSuccess(ApiResult<UploadImgData> result) {
                String url = result.getData().getUrl();
            }

        });

    }

    @OnClick(R.id.rl_back)
    public void back(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press, for example by leaving full
        // screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }


    private void addEditOnClickListener(EditText editText){
    }

    @OnClick(R.id.tv_apply)
    public void apply(){

    }

    /**
     * Pairs a view placed in parentLl with an int type code; onCreate stores the text field with
     * type 1.
     */
    public class ViewBean{
        private View view;
        private int type;
        public ViewBean(View view,int type){
            this.view=view;
            this.type=type;
        }
        public View getView(){
            return view;
        }
        public void setView(View v){
            this.view = v;
        }
        public int getType(){
            return type;
        }
        public void setType(int type){
            this.type=type;
        }

    }
}
