/*
 * Shows the logged-in user's profile and lets them edit its photos. Each time the screen resumes
 * it fetches the user again and refills the name, gender, birthday, hometown, haunt, declaration
 * and both tag lists. The six photo slots are filled from the server only on the first load. After
 * that they change only through picking, deleting or replacing photos. A picked file is shown at
 * once and uploaded, and its upload answer swaps the local path for the server URL in both photo
 * lists. Save sends the URL list and closes the screen on success, while the other rows open
 * separate screens whose edits show up on the next resume.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.swifty.dragsquareimage.DraggablePresenter;
import com.swifty.dragsquareimage.DraggableSquareView;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.SysTags;
import com.zenrofen.cishicidi.network.bean.UploadImgData;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.SysTagsRvAdapter;
import com.zenrofen.cishicidi.ui.view.TipsDialog;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.MyFlowLayout;
import com.zenrofen.cishicidi.utils.SPHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Photo slots fill from the front: slot i shows photos[i], and every slot at or past photos.size()
 * shows the add placeholder.
 */
public class EditUserInfoActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView nameTv;

    @BindView(R.id.tv_from)
    TextView fromTv;

    @BindView(R.id.my_tag_flow)
    MyFlowLayout myTagsFlow;

    @BindView(R.id.recycler_view_sys_tags)
    RecyclerView recyclerViewSysTags;


    @BindView(R.id.iv_photo1)
    ImageView photoIv1;

    @BindView(R.id.iv_photo2)
    ImageView photoIv2;

    @BindView(R.id.iv_photo3)
    ImageView photoIv3;

    @BindView(R.id.iv_photo4)
    ImageView photoIv4;

    @BindView(R.id.iv_photo5)
    ImageView photoIv5;

    @BindView(R.id.iv_photo6)
    ImageView photoIv6;

    @BindView(R.id.tv_frequented)
    TextView frequentedTv;

    @BindView(R.id.tv_declaration)
    TextView declarationTv;

    @BindView(R.id.tv_birthday)
    TextView birthdayTv;

    @BindView(R.id.drag_square)
    DraggableSquareView dragSquare;

    @BindView(R.id.tv_sex)
    TextView sexTv;


    /**
     * Created in onCreate, so it exists before the first onResume sends a request through it.
     */
    private IBaseApi iBaseApi;
    /**
     * Stays 0 when nobody is logged in; getUserInfo sends it either way.
     */
    private int userId;
    /**
     * Together with the three fields below, refreshed on each fetch and passed to the matching
     * editing screen as its starting text.
     */
    private String nickname;
    private String hometown;
    private String declaration;
    private String frequented;
    private DraggablePresenter draggablePresent;
    /**
     * One entry per filled slot, in slot order. Until its upload returns, an entry is a local file
     * path rather than a URL.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Server URLs only, in slot order; a photo whose upload has not returned has none. Save submits
     * this list, not photos.
     */
    private List<String> photoUrlList = new ArrayList<>();
    /**
     * Index equals slot index: entry 0 is photoIv1 and entry 5 is photoIv6. setImage reads all six
     * entries.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * True until the first user fetch has loaded the server photos.
     */
    private boolean isFirst = true;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);

        if (SPHelper.getInstance(this).isLogin()) {
            userId = SPHelper.getInstance(this).getLogin()
                    .getUser_info().getId();
        }

        // The adding order fixes which view is which slot.
        imageViews.add(photoIv1);
        imageViews.add(photoIv2);
        imageViews.add(photoIv3);
        imageViews.add(photoIv4);
        imageViews.add(photoIv5);
        imageViews.add(photoIv6);

    }


    @Override protected void onResume()
    {
        super.onResume();
        // Refetching on every resume makes edits saved on the name, hometown, haunt, declaration
        // and label screens appear when the user comes back here.
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo()
    {
        // Only onSuccess is overridden, so the fields change only when a response arrives there.
        addObserver(iBaseApi.userInfo(userId),
                new NetworkObserver<ApiResult<UserBean>>() {
                    @Override
                    public void onSuccess(ApiResult<UserBean> result)
                    {
                        initUserInfo(result.getData());
                    }
                });
    }

    private void initUserInfo(UserBean userBean)
    {
        nickname = userBean.getNickname();
        hometown = userBean.getHometown();
        declaration = userBean.getDeclaration();
        frequented = userBean.getFrequented();

        birthdayTv.setText(userBean.getBirthday());

        // Later fetches skip the photos, so local deletions, additions and pending uploads survive
        // trips to the other editing screens. Both lists start equal because server photos are
        // already URLs.
        if (isFirst) {
            photos.addAll(userBean.getPhotos());

            photoUrlList.addAll(userBean.getPhotos());

            setImage();

            isFirst = false;
        }

        nameTv.setText(nickname);
        // Gender 1 shows the male label, and any other value shows the female label.
        if (userBean.getGender() == 1) {
            sexTv.setText("男");
        }
        else {
            sexTv.setText("女");
        }

        // A null hometown or a null or empty haunt or declaration leaves the layout's own text in place.
        if (hometown != null) {
            fromTv.setText(hometown);
        }
        if (frequented != null && !frequented.isEmpty()) {
            frequentedTv.setText(frequented);
        }
        if (declaration != null && !declaration.isEmpty()) {
            declarationTv.setText(declaration);
        }

        initSelfTags(userBean.getSelf_tag());
        initSysTags(userBean.getSys_tag());

    }

    /**
     * 初始化个人标签
     */
    private void initSelfTags(List<String> datas)
    {
        // An empty list shows the no-tag hint instead of tags.
        if (datas.size() == 0) {
            findViewById(R.id.tv_no_self_tag).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.tv_no_self_tag).setVisibility(View.GONE);
        }

        // Runs on every resume, so the old tag views must go first or the tags would repeat.
        myTagsFlow.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // Passing the parent gives the item layout params, while attachToRoot false leaves the
            // adding to addView below.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_rv_tags_item, myTagsFlow, false);

            TextView tv = linearLayout.findViewById(R.id.tv_tag);
            tv.setText(datas.get(i));

            myTagsFlow.addView(linearLayout);
        }
    }


    /**
     * 初始化相册
     */
    private void initPhoto(List<String> urlLIst)
    {
        String[] ss = new String[urlLIst.size()];

        for (int i = 0; i < urlLIst.size(); i++) {
            ss[i] = urlLIst.get(i);
        }
        draggablePresent.setImages(ss);
    }


    /**
     * 初始化系统标签
     */
    private void initSysTags(List<SysTags> datas)
    {
        // Each fetch builds a fresh adapter that replaces the previous one.
        recyclerViewSysTags.setLayoutManager(new LinearLayoutManager(this));
        SysTagsRvAdapter sysTagsRvAdapter = new SysTagsRvAdapter(this, R.layout.item_rv_sys_tags, datas, true);
        recyclerViewSysTags.setAdapter(sysTagsRvAdapter);

        sysTagsRvAdapter.setOnTagsItemClickListener(
                new SysTagsRvAdapter.OnTagsItemClickListener() {
                    @Override
                    public void itemClick(int position)
                    {
                        // The clicked row's category id and name go to the label screen with type
                        // 1. myLabel opens the same screen with type 2 and no category.
                        Intent intent = new Intent(EditUserInfoActivity.this, MyLabelActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("category_id", datas.get(position).getCategory_id());
                        intent.putExtra("category_name", datas.get(position).getTag_category_name());
                        startActivity(intent);
                    }
                });
    }

    @OnClick({R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4, R.id.iv_photo5, R.id.iv_photo6})
    public void photo(View view)
    {
        switch (view.getId()) {
            case R.id.iv_photo1:
                // With two or more photos, slot 0 offers deletion. With exactly one, it offers
                // reselection (request 1002) instead, so the last photo can be replaced but not
                // removed.
                if (photos.size() > 0) {
                    if (photos.size() > 1) {
                        showTipsDialog(0);
                    }
                    else {
                        showTipsDialog2();
                    }
                }
                else {
                    // An empty screen starts with a single cropped pick, which may use the camera.
                    // Request 1001 means append.
                    ImageSelector.builder()
                            .useCamera(true)
                            .setSingle(true)
                            .setCrop(true)
                            .start(this, 1001);
                }
                break;
            case R.id.iv_photo2:
                selectPhoto(1);
                break;

            case R.id.iv_photo3:
                selectPhoto(2);
                break;

            case R.id.iv_photo4:
                selectPhoto(3);
                break;

            case R.id.iv_photo5:
                selectPhoto(4);
                break;

            case R.id.iv_photo6:
                selectPhoto(5);
                break;
        }
    }

    /**
     * Answering yes opens the picker with request 1002, which replaces the lone photo. No does
     * nothing.
     */
    private void showTipsDialog2()
    {
        TipsDialog dialog = new TipsDialog();
        dialog.create(this, "重新选择？", "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept()
            {
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .setCrop(true)
                        .start(EditUserInfoActivity.this, 1002);
            }

            @Override
            public void cancel()
            {

            }
        });
    }

    private void selectPhoto(int pos)
    {
        // A slot at or past the number of shown photos appends; a filled slot offers deletion.
        // With 3 photos, pos 3 opens the picker and pos 1 asks to delete. With 2 photos, tapping
        // pos 5 appends as the third photo, not the sixth.
        if (photos.size() <= pos) {
            ImageSelector.builder()
                    .useCamera(true)
                    .setSingle(true)
                    .setCrop(true)
                    .start(this, 1001);
        }
        else {
            showTipsDialog(pos);
        }
    }

    /**
     * On yes, deletes the photo in slot pos. Later photos move down one slot.
     */
    private void showTipsDialog(int pos)
    {
        TipsDialog dialog = new TipsDialog();
        dialog.create(this, "删除图片？", "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept()
            {
                // The shown photo is removed, and its URL with it (none while its upload runs).
                photoUrlList.remove(photos.remove(pos));
                setImage();
            }

            @Override
            public void cancel()
            {

            }
        });

    }

    /**
     * Resetting all six slots first means a slot freed by deletion no longer shows its old
     * picture. Entries may be local paths or URLs, and Glide loads either.
     */
    private void setImage()
    {
        for (int i = 0; i < 6; i++) {
            Glide.with(this).load(R.mipmap.ic_add_photo).into(imageViews.get(i));
        }

        for (int i = 0; i < photos.size(); i++) {
            Glide.with(this).load(photos.get(i)).into(imageViews.get(i));
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data there is nothing to add, so both lists stay as they are.
        if( data == null) {
            return;
        }
        switch (requestCode) {
            case 1001:
                ArrayList<String> imgList = data
                        .getStringArrayListExtra("select_result");
                // The path must be in photos before the upload answers, because the answer looks
                // it up there. Example: photos [url1] and picking /x.jpg give [url1, /x.jpg],
                // while photoUrlList stays [url1] until the upload returns.
                photos.addAll(imgList);
                uploadImage(imgList.get(0));
                setImage();
                break;

            case 1002:
                ArrayList<String> imgList2 = data.getStringArrayListExtra("select_result");
                // Replacing the lone photo empties both lists, so its old URL is no longer saved.
                photos.clear();
                photoUrlList.clear();
                photos.addAll(imgList2);
                uploadImage(imgList2.get(0));
                setImage();
                break;

            default:
                break;
        }

    }

    /**
     * 上传图片
     */
    private void uploadImage(String path)
    {
        File file = new File(path);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("image", file.getName(), RequestBody.create
                (MediaType.parse("image/*"), file));
        builder.addFormDataPart("type", "article");
        addObserver(iBaseApi.uploadImg(builder.build()),
                new NetworkObserver<ApiResult<UploadImgData>>() {
                    private boolean hasPath;

                    @Override
                    public void onSuccess(ApiResult<UploadImgData> result)
                    {
                        // The upload's path, captured here, locates the slot. If the same path
                        // fills two slots, the first slot still holding it takes this URL, and a
                        // later answer finds the next one.
                        String url = result.getData().getUrl();

                        // A photo deleted or replaced while its upload ran gets no URL. Otherwise
                        // its slot now holds the URL, which goes in after the URLs of the slots
                        // before it, whatever order the uploads complete in.
                        int at = photos.indexOf(path);
                        if (at < 0) {
                            return;
                        }
                        photos.set(at, url);
                        // Example: photos [url1, /a, /b] and photoUrlList [url1]. If /b answers
                        // first, at is 2, and url1 is the one earlier entry already in the URL
                        // list, so urlB goes in at index 1. When /a then answers with at 1, urlA
                        // goes in at index 1, giving [url1, urlA, urlB].
                        int i = 0;
                        for (String p : photos.subList(0, at)) {
                            if (photoUrlList.contains(p)) {
                                i++;
                            }
                        }
                        photoUrlList.add(i, url);
                    }

                    @Override
                    public void onNext(ApiResult<UploadImgData> result) {
                        super.onNext(result);
                        // An upload the server refuses takes its local photo off the slots too.
                        if (result.getCode() != Constant.success) {
                            // remove(Object) drops only the first slot still holding this path. If
                            // the slot already holds a URL, nothing changes.
                            photos.remove(path);
                            setImage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed upload takes its local photo off the slots again.
                        photos.remove(path);
                        setImage();
                    }
                });
    }

    /**
     * 更改照片
     */
    private void changePhotos(List<String> photos)
    {
        // An empty list sends nothing and leaves the screen open.
        if (photos.size() == 0) {
            return;
        }

        // Each URL becomes its own "photos[]" part, in slot order, after a "filed" field naming
        // photos.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("filed", "photos");


        for (int i = 0; i < photos.size(); i++) {
            builder.addFormDataPart("photos[]", photos.get(i));
        }

        addObserver(iBaseApi.settingSave(builder.build()),
                new NetworkObserver() {
                    @Override
                    public void onSuccess(ApiResult result)
                    {
                        // The screen closes only after the server accepts the save.
                        finish();
                    }
                });
    }

    @OnClick(R.id.tv_save)
    void save()
    {
        // Only URLs are sent, so a photo whose upload has not yet returned is left out.
        changePhotos(photoUrlList);
    }

    @OnClick(R.id.rl_name)
    void nikeName()
    {
        Intent intent = new Intent(this, ChangeNameActivity.class);
        intent.putExtra("name", nickname);
        startActivity(intent);
    }

    @OnClick(R.id.rl_from)
    void from()
    {
        Intent intent = new Intent(this, FromActivity.class);
        intent.putExtra("from", hometown);
        startActivity(intent);
    }

    @OnClick(R.id.rl_haunt)
    void haunt()
    {
        Intent intent = new Intent(this, ChangeHauntActivity.class);
        intent.putExtra("text", frequented);
        startActivity(intent);
    }

    @OnClick(R.id.rl_xuanyan)
    void xuanyan()
    {
        Intent intent = new Intent(this, ChangeXuanYanActivity.class);
        intent.putExtra("text", declaration);
        startActivity(intent);
    }

    @OnClick(R.id.rl_my_label)
    void myLabel()
    {
        Intent intent = new Intent(this, MyLabelActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @OnClick(R.id.rl_back)
    void back()
    {
        // Leaves without saving. Photo edits not yet saved are dropped with the screen.
        finish();
    }
}
