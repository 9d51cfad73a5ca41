/*
 * Lets the signed-in user choose a hometown from a region list read from the region.json asset.
 * onResume fetches the user's profile and shows the current hometown. Tapping the entry named 中国
 * opens FromInnerActivity with that entry's children and the current hometown. Tapping any other
 * entry makes it the only checked row and saves its name through settingSave. A successful save
 * updates the displayed hometown and the hometown field, which is the value the next launch of
 * FromInnerActivity receives.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.AreaBean;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.ContryRvAdapter;
import com.zenrofen.cishicidi.utils.SPHelper;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;

/**
 * 类描述： 我的家乡
 */
public class FromActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ContryRvAdapter adapter;
    private List<AreaBean> areaBeans = new ArrayList<>();
    @BindView(R.id.rl_from)
    RelativeLayout fromRl;
    @BindView(R.id.tv_from)
    TextView fromTv;
    /**
     * Stays 0 when no one is logged in; getUserInfo still sends it.
     */
    private int userId;
    private IBaseApi iBaseApi;
    /**
     * Last hometown known from the server, either loaded in getUserInfo or set after a successful
     * save. It is passed to FromInnerActivity so that screen can pre-check the matching row.
     */
    private String hometown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        if (SPHelper.getInstance(this).isLogin()) {
            userId = SPHelper.getInstance(this).getLogin().getUser_info().getId();
        }
        initAdapter();
        // initAdapter must run first, because initAreaJson calls notifyDataSetChanged on the
        // adapter.
        initAreaJson();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    private void getUserInfo() {
        addObserver(iBaseApi.userInfo(userId), new NetworkObserver<ApiResult<UserBean>>() {
            @Override
            public void onSuccess(ApiResult<UserBean> result) {
                // A null hometown leaves fromRl as the layout set it and leaves the field
                // unchanged.
                if (result.getData().getHometown() != null) {
                    fromRl.setVisibility(View.VISIBLE);
                    hometown = result.getData().getHometown();
                    fromTv.setText(hometown);
                }
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContryRvAdapter(this, R.layout.item_rv_area, areaBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only this entry has a second level; its child list is cast to Serializable so it
                // can be carried in the intent.
                if (areaBeans.get(position).getName().equals("中国")) {
                    FromActivity.this.startActivity(new Intent(FromActivity.this, FromInnerActivity.class)
                            .putExtra("data", (Serializable) areaBeans.get(position).getChild())
                            .putExtra("hometown", hometown));
                } else {
                    // Clears every earlier check so that at most one row is checked. The new check
                    // is shown before the server replies.
                    for (int i = 0; i < areaBeans.size(); i++) {
                        if (areaBeans.get(i).isCheck()) {
                            areaBeans.get(i).setCheck(false);
                        }
                    }
                    areaBeans.get(position).setCheck(true);
                    adapter.notifyDataSetChanged();
                    setHomeTown(areaBeans.get(position).getName());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    /**
     * The parameter shadows the field; the field takes the saved value once the server accepts it.
     */
    private void setHomeTown(String hometown) {
        // Multipart form that names the saved field under "filed" and puts the value under
        // "hometown".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filed", "hometown")
                .addFormDataPart("hometown", hometown);
        addObserver(iBaseApi.settingSave(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                fromRl.setVisibility(View.VISIBLE);
                fromTv.setText(hometown);
                FromActivity.this.hometown = hometown;
            }
        });
    }


    @OnClick(R.id.rl_back)
    void back() {
        this.finish();
    }


    private void initAreaJson() {
        // Reads the whole asset into one buffer sized by available(), parses it as a JSON array
        // and converts each element to an AreaBean with Gson; try-with-resources closes the
        // stream. Any exception is swallowed, leaving areaBeans with the entries parsed before it.
        try (InputStream inputStream = getResources().getAssets().open("region.json")) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String json = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                AreaBean areaBean = new Gson().fromJson(jsonArray.get(i).toString(), AreaBean.class);
                areaBeans.add(areaBean);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

}
