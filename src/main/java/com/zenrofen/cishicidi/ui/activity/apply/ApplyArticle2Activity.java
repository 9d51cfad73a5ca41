/*
 * Builds and publishes an article as an ordered list of ContentData blocks, where type 0 is text,
 * type 1 an image URL and type 2 a video URL with a cover, and shows them through
 * ArticleContentAdapter. Images and videos are picked, uploaded first, and the returned server
 * URLs are spliced into the list at the cursor of the focused text field, which getSelectEditPos
 * records before each picker opens. A video goes through two uploads in order: its cover image
 * sets videoImg, and only then is the video uploaded and its block inserted. Publishing and
 * preview copy the list, drop empty text blocks, take the first non-empty text as the title,
 * gather image URLs and serialize the blocks with Gson. The place name and coordinates live in
 * shared Constant fields, which a one-shot AMap fix fills after location permission when no place
 * is known yet.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.UploadImgData;
import com.zenrofen.cishicidi.network.bean.UploadImgsData;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.activity.PreviewActivity;
import com.zenrofen.cishicidi.ui.adapter.ArticleContentAdapter;
import com.zenrofen.cishicidi.ui.view.SelectVideoPopWindow;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.BitmapUtil;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.GlideEngine;
import com.zenrofen.cishicidi.utils.KeyBoardUtil;
import com.zenrofen.cishicidi.utils.PictureUtils;
import com.zenrofen.cishicidi.utils.VideoSDCardTools;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registered as the location listener, so each fix started by initLocation is delivered to
 * onLocationChanged on this screen.
 */
public class ApplyArticle2Activity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tag1)
    TextView tag1Tv;
    @BindView(R.id.tv_tag2)
    TextView tag2Tv;
    @BindView(R.id.tv_tag3)
    TextView tag3Tv;
    @BindView(R.id.tv_tag)
    TextView tagTv;
    @BindView(R.id.tv_location)
    TextView locationTv;
    @BindView(R.id.rl_add_video)
    RelativeLayout addVideoRl;

    private ArticleContentAdapter adapter;
    /**
     * The adapter is built over this same list, so every insert or removal below is followed by
     * notifyDataSetChanged. It starts with one empty text block from initAdapter.
     */
    private List<ContentData> contentDataList = new ArrayList<>();

    /**
     * Request code of the video picker opened in selectVideo.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private IBaseApi iBaseApi;
    /**
     * Also passed to setResult after a successful publish, so the calling screen receives 1001 as
     * the result code.
     */
    private static final int SELECT_PHOTO = 1001;
    private static final int SELECT_TAGS = 1002;
    /**
     * Request code of the location permission request. It has the same value, 1002, as SELECT_TAGS.
     */
    private static final int REQUEST_LOCATION = 1002;
    // Request code for the recording screen, kept apart from SELECT_TAGS
    private static final int RECORD_VIDEO = 1003;

    /**
     * Cover URL of the attached video, set by uploadImage and cleared when the video block is
     * deleted; sent as the video_img field, empty when there is no video.
     */
    private String videoImg = "";
    /**
     * Holds the server URL returned by uploadVideo, or a local path when createVideoFile sets it;
     * cleared with videoImg when the video block is deleted.
     */
    private String videoPath = "";

    /**
     * Replaced as a whole by the list AddTagActivity returns; each entry becomes one tags[] form
     * part on publish.
     */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Needed before recording or picking a video; initPermission asks for the whole array as soon
     * as any one of them is missing.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Location permissions checked by initPermission2 before a fix is started.
     */
    String[] permissions2 = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    List<String> mPermissionList2 = new ArrayList<>();

    /**
     * Created anew by initLocation for each request and released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_article2);
        // Binding must come before initAdapter, which uses the bound recyclerView.
        ButterKnife.bind(this);
        activity = this;
        iBaseApi = initApi(IBaseApi.class);
        initAdapter();

        // Shows the shared place name, which stays empty here until a fix succeeds on this or
        // another screen.
        locationTv.setText(Constant.location);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("视频上传中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner shown by uploadVideo blocks the screen until the upload's
        // success or error callback dismisses it.
        progressDialog.setCancelable(false);
    }

    @OnClick(R.id.tv_location)
    public void location(){
        // A fix is only requested while no place name is known; once Constant.location is set,
        // taps on the label do nothing.
        if(Constant.location.isEmpty()){
            initPermission2();
        }
    }
    /**
     * Collects the missing location permissions; if any are missing the full array is requested
     * under REQUEST_LOCATION and the answer continues in onRequestPermissionsResult, otherwise the
     * fix starts at once.
     */
    private void initPermission2() {
        mPermissionList2.clear();
        for (int i = 0; i < this.permissions2.length; i++) {
            if (ContextCompat.checkSelfPermission(this, this.permissions2[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList2.add(this.permissions2[i]);
            }
        }
        if (mPermissionList2.size() > 0) {
            ActivityCompat.requestPermissions(this, this.permissions2, REQUEST_LOCATION);
        } else {
            initLocation();
        }
    }

    private void initLocation(){
        // A client made for an earlier request is released before the new one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A one-shot fix, so the client reports a single result to onLocationChanged and then
        // stops.
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is the success case; any other code is logged with its info and the
            // user is asked to retry.
            if (amapLocation.getErrorCode() == 0) {
                Constant.lat = amapLocation.getLatitude();//获取纬度
                Constant.lng = amapLocation.getLongitude();//获取经度

                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String area = amapLocation.getDistrict();
                // When province and city names are equal the district is used instead of the
                // repeated city, e.g. province "P", city "P", district "D" gives "PD"; province
                // "P" with city "C" gives "PC".
                if(province.equals(city)){
                    Constant.location = province + area;
                }else {
                    Constant.location = province + city;
                }
                locationTv.setText(Constant.location);

                // The new coordinates and place name are stored in Constant first, then posted to
                // the server.
                uploadLatLng();
            } else {
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                showToast("定位失败，重新定位");
            }
        } else {
            showToast("定位失败，重新定位");
        }
    }

    /**
     * Posts lat, lng and the place name as the recently field; the reply is ignored.
     */
    private void uploadLatLng(){
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("lat", Constant.lat + "")
                .addFormDataPart("lng", Constant.lng + "")
                .addFormDataPart("recently",Constant.location)
                .build();
        addObserver(iBaseApi.setLoc(body), new NetworkObserver<ApiResult>(false) {
            @Override
            public void onSuccess(ApiResult apiResult) {

            }
        });
    }

    /**
     * Seeds one empty text block so the editor opens with a field to type in, then wires the
     * adapter's delete callback back into this list.
     */
    private void initAdapter(){
        ContentData contentData1 = new ContentData();
        contentData1.setType(0);
        contentData1.setContent("");
        contentDataList.add(contentData1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArticleContentAdapter(this, contentDataList,true);
        recyclerView.setAdapter(adapter);

        adapter.setOnContentListener(new ArticleContentAdapter.OnContentListener() {
            @Override
            public void deleteImgAndVideo(int pos) {
                if (contentDataList.get(pos).getType() == 2) {
                    videoPath = "";
                    videoImg = "";
                }
                // The check reads the blocks at pos - 1 and pos + 1, so it relies on a block on
                // each side of the media. When both are text they are merged: [text "ab", image,
                // text "cd"] with pos 1 gives [text "abcd"], the two remove(pos) calls taking out
                // the image and then the trailing text that shifted into pos.
                if( contentDataList.get(pos - 1).getType() == 0 && contentDataList.get(pos + 1).getType() == 0) {
                    String text1 = contentDataList.get(pos - 1).getContent();
                    String text2 = contentDataList.get(pos + 1).getContent();
                    contentDataList.get(pos - 1).setContent(text1 + text2);
                    contentDataList.remove(pos);
                    contentDataList.remove(pos);

                }else {
                    contentDataList.remove(pos);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_apply)
    public void apply(){
        TipsDialog dialog = new TipsDialog();
        dialog.create(ApplyArticle2Activity.this,
                "确定发布？",
                "是",
                "否",
                true).show();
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

    private void toApply(){
        // Works on a copy so that dropping empty blocks for the request leaves the blocks in the
        // editor unchanged.
        List<ContentData> datas = new ArrayList<>();
        datas.addAll(contentDataList);

        // A list holding only one empty text block counts as an empty article and is not sent.
        if(datas.size() == 1 && datas.get(0).getType() == 0 &&  datas.get(0).getContent().isEmpty()){
            showToast("说点什么，留下你的足迹...");
            return;
        }

        // A trailing empty block is dropped whatever its type, since getContent is checked without
        // looking at the type.
        if(datas.get(datas.size() - 1).getContent().isEmpty()){
            datas.remove(datas.size() - 1);
        }
        String title = "";
        List<String> images = new ArrayList<>();
        // In one pass, empty text blocks are removed, the first non-empty text becomes the title,
        // and every image block's URL is collected for the images[] parts.
        for(int i = 0; i < datas.size(); i++){
            if(datas.get(i).getType() == 0 ){
                if( datas.get(i).getContent().isEmpty()){
                    datas.remove(i);
                }else if(title.isEmpty()){
                    title = datas.get(i).getContent();
                }
            }
            if(datas.get(i).getType() == 1){
                images.add(datas.get(i).getContent());
            }
        }

        // The content field is the Gson JSON array of the remaining blocks, each with its type,
        // content and coverImg fields; coordinates and place come from Constant, and video fields
        // are empty strings when no video is attached.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("topic_type","1")
                .addFormDataPart("title", title)
                .addFormDataPart("content",new Gson().toJson(datas))
                .addFormDataPart("latitude", String.valueOf(Constant.lat))
                .addFormDataPart("longitude", String.valueOf(Constant.lng))
                .addFormDataPart("video", videoPath)
                .addFormDataPart("address", Constant.location)
                .addFormDataPart("video_img", videoImg);
        // Images and tags go out as repeated parts named images[] and tags[], one part per entry.
        for (int i = 0; i < images.size(); i++) {
            builder.addFormDataPart("images[]", images.get(i));
        }
        for(int i = 0; i < tags.size(); i++){
            builder.addFormDataPart("tags[]",tags.get(i));
        }
        RequestBody body = builder.build();
        addObserver(iBaseApi.applyArticle(body), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                showToast("发布成功");
                // Publishing ends this screen, handing result code 1001 to the caller.
                setResult(SELECT_PHOTO);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_preview)
    public void preview(){

        List<ContentData> datas = new ArrayList<>();
        datas.addAll(contentDataList);

        if(datas.size() == 1 && datas.get(0).getType() == 0 &&  datas.get(0).getContent().isEmpty()){
            showToast("说点什么，留下你的足迹...");
            return;
        }

        if(datas.get(datas.size() - 1).getContent().isEmpty()){
            datas.remove(datas.size() - 1);
        }
        String title = "";
        ArrayList<String> images = new ArrayList<>();
        for(int i = 0; i < datas.size(); i++){
            if(datas.get(i).getType() == 0 ){
                if( datas.get(i).getContent().isEmpty()){
                    datas.remove(i);
                }else if(title.isEmpty()){
                    title = datas.get(i).getContent();
                }
            }
            if(datas.get(i).getType() == 1){
                images.add(datas.get(i).getContent());
            }
        }

        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", new Gson().toJson(datas));
        intent.putExtra("video", videoPath);
        intent.putExtra("video_img", videoImg);
        intent.putStringArrayListExtra("images", images);
        intent.putStringArrayListExtra("tags", tags);

        startActivity(intent);
    }

    @OnClick(R.id.tv_down)
    public void down() {
        // Hides the soft keyboard.
        KeyBoardUtil.hideKeyBoard(this);
    }

    @OnClick(R.id.rl_label)
    public void addLabel(){
        // The chosen tags come back in onActivityResult under SELECT_TAGS.
        startActivityForResult(new Intent(this, AddTagActivity.class),SELECT_TAGS);

    }

    @OnClick(R.id.rl_add_img)
    public void addPhoto() {
        getSelectEditPos();
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(3)
                .start(this, SELECT_PHOTO);
    }
    /**
     * The focused text field, its index in contentDataList and the cursor offset within it;
     * selectEditPos of -1 means no field was focused, so new media is appended to the end.
     */
    private EditText editText;
    private int selectEditPos = -1;
    private int selectEditIndex = 0;

    /**
     * Checks every text block whose row is currently laid out; findViewByPosition gives null for
     * rows scrolled off screen, so those are skipped. A focused field found here sets all three
     * fields, and if none is focused selectEditPos stays -1.
     */
    private void getSelectEditPos() {
        selectEditPos = -1;

        for (int i = 0; i < contentDataList.size(); i++) {
            if (contentDataList.get(i).getType() == 0) {
                // Assumes each text row's root view is a RelativeLayout holding an EditText with
                // id edit_text.
                RelativeLayout relativeLayout = ((RelativeLayout) Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(i));
                if(relativeLayout != null) {
                    EditText editText = relativeLayout.findViewById(R.id.edit_text);
                    if (editText.isFocused()) {
                        this.editText = editText;
                        selectEditPos = i;
                        selectEditIndex = editText.getSelectionStart();
                    }
                }
            }
        }
        Log.e(TAG, "aselectEditPos=" + selectEditPos + "/////////////selectEditIndex=" + selectEditIndex);
    }


    @OnClick(R.id.rl_add_video)
    public void addVideo(){
        boolean flag = false;
        for (int i = 0; i < contentDataList.size(); i++) {
            if (contentDataList.get(i).getType() == 2) {
                flag = true;
            }
        }
        if(flag){
            showToast("只能添加一个视频哦...");
            return;
        }
        getSelectEditPos();
       // The window is dimmed to 0.7 while the popup is shown and set back to 1 when it is
       // dismissed.
       setAlpha(0.7f);
        SelectVideoPopWindow popWindow = new SelectVideoPopWindow(this);
        popWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM,0,0);
        popWindow.setOnSelectVideoListener(new SelectVideoPopWindow.OnSelectVideoListener() {
            @Override
            public void takeVideo() {
                // 1200 and 1100 are both the permission request codes and the markers
                // onRequestPermissionsResult uses to choose recording or picking.
                initPermission(1200);
            }

            @Override
            public void selectVideo() {
                initPermission(1100);
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1);
            }
        });
    }

    /**
     * Opens the recorder with type 1; it answers under RECORD_VIDEO with the extras imagePath and
     * path.
     */
    private void toTakeVideo(){
        Intent intent = new Intent(this, VideoRecordActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, RECORD_VIDEO);
    }

    /**
     * Builds <external storage>/<package name>/<millis>.mp4, stores its absolute path in videoPath
     * and creates the last directory level if needed.
     */
    private File createVideoFile(){
        Calendar cal = Calendar.getInstance();
        String name = cal.getTimeInMillis() + ".mp4";
        String path = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/";
        File fileDir = new File(path);

        File videoFile = new File(fileDir, name);
        videoPath = videoFile.getAbsolutePath();
        videoFile.getParentFile().mkdir();
        videoFile.setWritable(true);
        return videoFile;
    }

    /**
     * Sets the window's alpha together with the dim-behind flag.
     */
    private void setAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * type is 1100 to pick a video or 1200 to record one; if a permission is missing it is passed
     * on as the request code, otherwise the matching action runs at once, any value other than
     * 1100 leading to recording.
     */
    private void initPermission(int type) {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, type);
        } else {
            if(type == 1100){
                selectVideo();
            }else {
                toTakeVideo();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // If grantResults is empty, which Android delivers when the request is interrupted, the
        // flag stays false and the granted branch runs.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasPermissionDismiss = true;
                break;
            }
        }
        if (hasPermissionDismiss) {
            //如果有没有被允许的权限
            if(requestCode == REQUEST_LOCATION) {
                showPermissionDialog();
            }else {
                showToast("申请权限未通过");
            }
        } else {
            //权限已经都通过了
            if(requestCode == REQUEST_LOCATION){
                initLocation();
            }else if(requestCode == 1100){
                selectVideo();
            }else {
                toTakeVideo();
            }
        }
    }

    /**
     * Set when the user is sent to the app's settings page, so onResume knows to check the
     * location permissions again on return.
     */
    private boolean isToSetting;
    String mPackName = "com.zenrofen.cishicidi";

    private void showPermissionDialog() {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.create(ApplyArticle2Activity.this,
                "已禁用定位权限，请手动授予",
                "设置",
                "取消",
                false).show();
        tipsDialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                isToSetting = true;
                // Opens the system app-details page for this package, where the denied location
                // permission can be granted by hand.
                Uri packageURI = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(isToSetting){
            // Cleared before the check so that later resumes do not repeat it.
            isToSetting = false;
            initPermission2();
        }
    }

    /**
     * Opens the gallery for a single video, with no camera and a 30-second limit (videoMaxSecond),
     * using Glide for thumbnails; the choice comes back under FILECHOOSER_RESULTCODE.
     */
    private void selectVideo(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .isCompress(true)
                .isPreviewVideo(false)
                .videoMaxSecond(30)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PHOTO && data != null) {
            // The selector returns the chosen paths under select_result; an empty list shows a
            // toast instead.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images.size() > 0) {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("data", images);
                startActivityForResult(intent, 1004);
            } else {
                showToast("图片有误，请重新选择");
            }

        } else if (resultCode == 1004 && data != null) {
            // PhotoActivity returns the final image paths under data.
            ArrayList<String> imgs = data.getStringArrayListExtra("data");
            try {
                uploadImages(imgs);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(requestCode == FILECHOOSER_RESULTCODE){
            if(data == null){
                return;
            }
            //视频选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The single chosen video is used; a MICRO_KIND thumbnail is made from it and saved
            // under a millisecond name to serve as the cover.
            String path = selectList.get(0).getRealPath();
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
            String imgPath = VideoSDCardTools.saveBitmapToSDCard(bm, System.currentTimeMillis() + "");
            uploadImage(imgPath, path);
        }else if(requestCode == RECORD_VIDEO){
            //视频录制
            if(data == null){
                return;
            }
            String imgPath = data.getStringExtra("imagePath");
            String path = data.getStringExtra("path");
            uploadImage(imgPath, path);

        }else if(requestCode == SELECT_TAGS && data != null){
            // The tag labels are hidden first, then the first one, two or three are shown with
            // their text; an empty list brings back the tagTv placeholder.
            tags = data.getStringArrayListExtra("tags");
            if(tags.size() > 0){
                tagTv.setVisibility(View.GONE);
                tag1Tv.setVisibility(View.GONE);
                tag2Tv.setVisibility(View.GONE);
                tag3Tv.setVisibility(View.GONE);
                if(tags.size() == 1){
                    tag1Tv.setVisibility(View.VISIBLE);
                    tag1Tv.setText(tags.get(0));
                }else if(tags.size() == 2){
                    tag1Tv.setVisibility(View.VISIBLE);
                    tag1Tv.setText(tags.get(0));
                    tag2Tv.setVisibility(View.VISIBLE);
                    tag2Tv.setText(tags.get(1));
                }else if(tags.size() == 3){
                    tag1Tv.setVisibility(View.VISIBLE);
                    tag1Tv.setText(tags.get(0));
                    tag2Tv.setVisibility(View.VISIBLE);
                    tag2Tv.setText(tags.get(1));
                    tag3Tv.setVisibility(View.VISIBLE);
                    tag3Tv.setText(tags.get(2));
                }
            }else {
                tagTv.setVisibility(View.VISIBLE);
                tag1Tv.setVisibility(View.GONE);
                tag2Tv.setVisibility(View.GONE);
                tag3Tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 50 into memory, then copies it in 100 KiB chunks to
     * <external storage>/<millis>temp.jpg. On an exception the file is still returned, possibly
     * with length 0, which uploadImages checks.
     */
    public File getFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        File file = new File(Environment.getExternalStorageDirectory() + "/"
                + System.currentTimeMillis() + "temp.jpg");
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            ByteArrayInputStream in = new ByteArrayInputStream(
                    baos.toByteArray());
            byte[] buffer = new byte[100 * 1024];
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Sends all images in one request, one images[] part per file with its name URL-encoded as
     * UTF-8; the server answers with one URL per image.
     */
    private void uploadImages(ArrayList<String> imgs) throws UnsupportedEncodingException {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < imgs.size(); i++) {

            // Each image is rotated by its stored orientation and re-encoded as JPEG at quality
            // 50. If the result is empty (it could not be written) or still over 1 MiB (1048576
            // bytes), BitmapUtil compresses the original file instead.
            int degree = PictureUtils.getBitmapDegree(imgs.get(i));
            Bitmap bitmap = BitmapFactory.decodeFile(imgs.get(i));
            Bitmap newpic = PictureUtils.rotateBitmap(bitmap, degree);
            File file = getFile(newpic);
            if(file.length() == 0 || file.length() > 1024 * 1024) {
                String compress = BitmapUtil.compressImage(imgs.get(i));
                file = new File(compress);
            }
            builder.addFormDataPart("images[]", URLEncoder.encode(file.getName(), "UTF-8"),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        RequestBody requestBody = builder.build();
        addObserver(iBaseApi.uploadImgs(requestBody), new NetworkObserver<ApiResult<UploadImgsData>>() {
            @Override
            public void onSuccess(ApiResult<UploadImgsData> apiResult) {
                List<String> data = apiResult.getData().getUrl();
                // Inserts the returned URLs at the recorded cursor. With block 2 holding "hello"
                // and two URLs: a cursor at 5 gives images at 3 and 4 and a new empty text at 5; a
                // cursor at 0 gives an empty text at 2, images at 3 and 4 and "hello" at 5; a
                // cursor at 2 leaves "he" at 2, images at 3 and 4 and "llo" at 5.
                if (selectEditPos != -1) {

                    if (selectEditIndex == editText.getText().length()) {
                        for (int i = 0; i < data.size(); i++) {
                            ContentData contentData1 = new ContentData();
                            contentData1.setType(1);
                            contentData1.setContent(data.get(i));
                            // selectEditPos is advanced in place, so after the loop it is the
                            // index of the last inserted image.
                            contentDataList.add(++selectEditPos, contentData1);
                        }
                        ContentData contentData1 = new ContentData();
                        contentData1.setType(0);
                        contentData1.setContent("");
                        contentDataList.add(selectEditPos + 1, contentData1);
                        adapter.notifyDataSetChanged();
                    } else if (selectEditIndex == 0) {
                        ContentData contentData1 = new ContentData();
                        contentData1.setType(0);
                        contentData1.setContent("");
                        contentDataList.add(selectEditPos, contentData1);

                        for (int i = 0; i < data.size(); i++) {
                            ContentData contentData2 = new ContentData();
                            contentData2.setType(1);
                            contentData2.setContent(data.get(i));
                            contentDataList.add(++selectEditPos, contentData2);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Splits the focused text at the cursor, using the field's current text
                        // and not the text held in the list block.
                        String text = editText.getText().toString();
                        String text1 = text.substring(0, selectEditIndex);
                        String text2 = text.substring(selectEditIndex);
                        contentDataList.get(selectEditPos).setContent(text1);

                        for (int i = 0; i < data.size(); i++) {
                            ContentData contentData1 = new ContentData();
                            contentData1.setType(1);
                            contentData1.setContent(data.get(i));
                            contentDataList.add(++selectEditPos, contentData1);
                        }

                        ContentData contentData1 = new ContentData();
                        contentData1.setType(0);
                        contentData1.setContent(text2);
                        contentDataList.add(selectEditPos + 1, contentData1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // No field was focused, so the images go to the end, followed by an empty text
                    // block to keep typing after them.
                    for (int i = 0; i < data.size(); i++) {
                        ContentData contentData1 = new ContentData();
                        contentData1.setType(1);
                        contentData1.setContent(data.get(i));
                        contentDataList.add(contentData1);
                    }
                    ContentData contentData1 = new ContentData();
                    contentData1.setType(0);
                    contentData1.setContent("");
                    contentDataList.add(contentData1);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Uploads the cover with type article; its URL goes into videoImg before uploadVideo runs, so
     * the video block is created with its cover set. A null cover path returns without uploading
     * anything.
     */
    private void uploadImage(String imgPath, String videoPath) {
        if(imgPath == null){
            return;
        }
        File imgFile = new File(imgPath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("image",imgFile.getName(), RequestBody.create(MediaType.parse("image/*"), imgFile));
        builder.addFormDataPart("type","article");

        addObserver(iBaseApi.uploadImg(builder.build()), new NetworkObserver<ApiResult<UploadImgData>>() {
            @Override
            public void onSuccess(ApiResult<UploadImgData> apiResult) {
                videoImg = apiResult.getData().getUrl();
                uploadVideo(videoPath);
            }
        });
    }

    private void CompressorVideo(String videoPath){
        new Thread(){
            @Override
            public void run() {
                super.run();
            }
        }.start();
    }

    /**
     * Builds <external storage>/cishicidi/<millis>.mp4, creating the cishicidi directory if it
     * does not exist.
     */
    private String getVideoOutCompressPath(){
        File file = new File(Environment.getExternalStorageDirectory(),"cishicidi");
        if(!file.exists()){
            file.mkdir();
        }
        return file.getPath() + "/" + System.currentTimeMillis() + ".mp4";
    }

    private ProgressDialog progressDialog;

    /**
     * Shows the blocking spinner and uploads the file with type video; success and error both
     * dismiss it.
     */
    private void uploadVideo(String path) {
        progressDialog.show();
        File videoFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("video",videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile));
        builder.addFormDataPart("type","video");

        addObserver(iBaseApi.uploadVideo(builder.build()), new NetworkObserver<ApiResult<UploadImgData>>(true) {
            @Override
            public void onSuccess(ApiResult<UploadImgData> apiResult) {
                progressDialog.dismiss();
                // The server URL replaces whatever path videoPath held, and is what publishing and
                // preview send.
                videoPath = apiResult.getData().getUrl();
                // Places one video block using the same three cursor cases as uploadImages: at the
                // end of the text it is followed by a new empty text, at offset 0 an empty text is
                // put before it and the focused text follows it, and in the middle the text is
                // split around it.
                if (selectEditPos != -1) {
                    if (selectEditIndex == editText.getText().length()) {
                        ContentData contentData = new ContentData();
                        contentData.setType(2);
                        contentData.setContent(videoPath);
                        contentData.setCoverImg(videoImg);
                        contentDataList.add(++selectEditPos, contentData);
                        ContentData contentData1 = new ContentData();
                        contentData1.setType(0);
                        contentData1.setContent("");
                        contentDataList.add(selectEditPos + 1, contentData1);
                        adapter.notifyDataSetChanged();
                    } else if (selectEditIndex == 0) {
                        ContentData contentData1 = new ContentData();
                        contentData1.setType(0);
                        contentData1.setContent("");
                        contentDataList.add(selectEditPos, contentData1);

                        ContentData contentData = new ContentData();
                        contentData.setType(2);
                        contentData.setContent(videoPath);
                        contentData.setCoverImg(videoImg);
                        contentDataList.add(++selectEditPos, contentData);
                        adapter.notifyDataSetChanged();
                    } else {
                        String text = editText.getText().toString();
                        String text1 = text.substring(0, selectEditIndex);
                        String text2 = text.substring(selectEditIndex);
                        contentDataList.get(selectEditPos).setContent(text1);


                        ContentData contentData = new ContentData();
                        contentData.setType(2);
                        contentData.setContent(videoPath);
                        contentData.setCoverImg(videoImg);
                        contentDataList.add(++selectEditPos, contentData);

                        ContentData contentData1 = new ContentData();
                        contentData1.setType(0);
                        contentData1.setContent(text2);
                        contentDataList.add(selectEditPos + 1, contentData1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // No field was focused, so the video and a trailing empty text block are
                    // appended.
                    ContentData contentData = new ContentData();
                    contentData.setType(2);
                    contentData.setContent(videoPath);
                    contentData.setCoverImg(videoImg);
                    contentDataList.add(contentData);
                    ContentData contentData1 = new ContentData();
                    contentData1.setType(0);
                    contentData1.setContent("");
                    contentDataList.add(contentData1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The article list is left unchanged, though videoImg already holds the uploaded
                // cover URL.
                showToast("上传失败，请稍后重试...");
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * Set to the instance in onCreate.
     */
    public static ApplyArticle2Activity activity;
    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the screen stays open.
        if (JCVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client holds this screen as its listener, so it is released with it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * One article block: type 0 is text, 1 an image URL, 2 a video URL with coverImg as its cover
     * URL. The same objects sit in the adapter's list and are written by Gson into the content
     * field and the preview extra.
     */
    public static class ContentData implements Serializable {
        private int type;
        private String content;
        private String coverImg;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }
    }

}
