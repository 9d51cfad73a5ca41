/*
 * Second level of the hometown picker, showing the child areas passed in the "data" extra.
 * onCreate checks any child whose name equals the "hometown" extra and then builds the list. A tap
 * makes the tapped child the only checked one and saves its name with settingSave, using the same
 * form fields as FromActivity. FromActivity reloads its displayed hometown from the server in
 * onResume, which is how the choice appears there.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.AreaBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.adapter.ProvinceRvAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import okhttp3.MultipartBody;

public class FromInnerActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<AreaBean.ChildBean> data;
    private ProvinceRvAdapter adapter;
    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_inner);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // Unchecked cast of the serialized child list. If the extra is missing, the adapter is
        // never created and the list stays empty.
        data = (List<AreaBean.ChildBean>) getIntent().getSerializableExtra("data");
        String hometown = getIntent().getStringExtra("hometown");
        if (data != null) {
            // Pre-checks rows by exact name match; a null hometown checks nothing.
            if (hometown != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(hometown)) {
                        data.get(i).setCheck(true);
                    }
                }
            }
            initAdapter();
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProvinceRvAdapter(this, R.layout.item_rv_area, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears all checks before marking the tapped row, so at most one child stays
                // checked. The mark shows before the server answers.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        data.get(i).setCheck(false);
                    }
                }
                data.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                setHomeTown(data.get(position).getName());
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Sends "filed" set to hometown plus the chosen name; this screen does not use the reply.
     */
    private void setHomeTown(String hometown) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filed", "hometown")
                .addFormDataPart("hometown", hometown);
        addObserver(iBaseApi.settingSave(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
            }
        });
    }

    @OnClick(R.id.rl_back)
    void back() {
        this.finish();
    }
}
