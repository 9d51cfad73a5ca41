/*
 * Publishes a video post. onCreate reads a video path and a cover image path from the Intent,
 * shows the cover with Glide, and starts both uploads and a one-time location lookup together.
 * Each upload's success callback stores the returned server URL in the videoPath or imagePath
 * field, and onLocationChanged fills address; all three fields start empty. apply requires a title
 * and both URLs, then posts them along with the address and the coordinates held in Constant. The
 * location client made in initLocation is reused by the location button and destroyed in
 * onDestroy.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.UploadImgData;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.utils.Constant;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApplyVideoActivity extends BaseActivity implements AMapLocationListener {
    @BindView(R.id.iv_video)
    ImageView videoIv;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.tv_address)
    TextView addressTv;
    private IBaseApi iBaseApi;
    /**
     * Server URL of the uploaded cover; it stays empty until uploadImages succeeds, and apply
     * treats an empty value as still uploading.
     */
    private String imagePath = "";
    /**
     * Server URL of the uploaded video; it stays empty until uploadVideo succeeds.
     */
    private String videoPath = "";
    /**
     * Place text from the last successful location fix; apply sends it even when it is still
     * empty.
     */
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_video);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // These locals hold file paths on the device; the fields with the same names are set to
        // server URLs only by the upload callbacks.
        String videoPath = getIntent().getStringExtra("path");
        String imagePath = getIntent().getStringExtra("imagePath");
        Glide.with(this).load(new File(imagePath)).into(videoIv);

        // Both uploads start together and may finish in either order; apply waits for both fields
        // to be filled.
        uploadVideo(new File(videoPath));
        uploadImages(new File(imagePath));
        initLocation();
    }

    /**
     * Created in initLocation; location() and onDestroy call it, so they rely on onCreate having
     * run.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix per startLocation call, so each tap on the location button asks for a fresh one.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix (location off or not permitted) has no place names: the address stays.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            showToast("定位失败，重新定位");
            hideLoading();
            return;
        }
        String province = aMapLocation.getProvince();
        String city = aMapLocation.getCity();
        String region = aMapLocation.getDistrict();
        // When the province and city names match, the district is appended instead of the city.
        // Province "A", city "A", district "B" gives "AB"; province "A", city "C" gives "AC".
        if (province.equals(city)) {
            address = province + region;
        } else {
            address = province + city;
        }
        addressTv.setText(address);
        hideLoading();
    }

    @OnClick(R.id.rl_location)
    public void location() {
        // The loading indicator shown here is hidden by onLocationChanged on both failure and
        // success.
        showToast("定位中...");
        showLoading();
        mLocationClient.startLocation();
    }

    @OnClick(R.id.tv_apply)
    public void apply() {
        String text = editText.getText().toString();
        // The checks run in order and the first one that fails shows its toast and returns; both
        // upload checks show the same uploading message.
        if (text.isEmpty()) {
            showToast("请填写标题");
            return;
        }
        if (videoPath.isEmpty()) {
            showToast("视频上传中...");
            return;
        }
        if (imagePath.isEmpty()) {
            showToast("视频上传中...");
            return;
        }
        // Posts with topic_type "2". The coordinates come from Constant.lat and Constant.lng, and
        // only the place names from this screen's fix are sent, as address.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("topic_type", "2").
                addFormDataPart("title", text).addFormDataPart("latitude", String.valueOf(Constant.lat)).addFormDataPart("longitude", String.valueOf(Constant.lng))
                .addFormDataPart("video", videoPath).addFormDataPart("address", address).addFormDataPart("video_img", imagePath);
        addObserver(iBaseApi.applyArticle(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("发布成功");
                // The screen closes only after the server accepts the post.
                finish();
            }
        });
    }

    private void uploadImages(File imgFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("image", imgFile.getName(), RequestBody.create(MediaType.parse("image/*"), imgFile));
        builder.addFormDataPart("type", "article");
        addObserver(iBaseApi.uploadImg(builder.build()), new NetworkObserver<ApiResult<UploadImgData>>(false) {

            @Override
            public void onSuccess(ApiResult<UploadImgData> result) {
                // Replaces the local path with the server URL that apply later sends as video_img.
                imagePath = result.getData().getUrl();
            }

        });

    }

    private void uploadVideo(File videoFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("video", videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile));
        builder.addFormDataPart("type", "video");
        addObserver(iBaseApi.uploadVideo(builder.build()), new NetworkObserver<ApiResult<UploadImgData>>(true) {

            @Override
            public void onSuccess(ApiResult<UploadImgData> result) {
                // Replaces the local path with the server URL that apply later sends as video.
                videoPath = result.getData().getUrl();
            }

        });

    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client holds this screen as its listener, so it is stopped and released with it.
        mLocationClient.onDestroy();
    }
}
