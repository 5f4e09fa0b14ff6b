/*
 * Shows a merchant's bound collection codes, or an empty-state layout when there are none, and
 * opens the detail or bind screens. Each time the screen resumes it posts the stored mid as a form
 * field to the presenter's queryCodeList. showInfo then reads a result map, picks which of the two
 * layouts is visible and hands the rows to the list adapter. dataList keeps the last rows and is
 * what item clicks look up, so it must match what the adapter shows.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.adapter.CollectionCodeListAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CollectionCodeManagerPresenter;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 收款码管理界面
 */
public class CollectionCodeManagerAty extends BasicActivity<CollectionCodeManagerPresenter>  {

    @Bind(R.id.bind_collection_code)
    Button bind_collection_code;
    @Bind(R.id.ll_code_details)
    LinearLayout ll_code_details;
    @Bind(R.id.ll_no_code_layout)
    LinearLayout ll_no_code_layout;
    @Bind(R.id.lv_code_list)
    ListView lv_code_list;

    private String mid;
    /**
     * Rows from the latest successful result; item clicks index it by list position.
     */
    private List<CollectionCodeBean.ObjBean> dataList;
    private CollectionCodeListAdapter codeListAdapter;
    private String deviceText;




    @Override
    protected CollectionCodeManagerPresenter getPresenter() {
        return new CollectionCodeManagerPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collection_code_manager;
    }

    @Override
    public void initView() {
        // The adapter is attached to the list only in showInfo, once rows have arrived.
        codeListAdapter = new CollectionCodeListAdapter(this);
        lv_code_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly, which relies on the adapter listing rows
                // in the same order.
                CollectionCodeBean.ObjBean codeDetail = dataList.get(position);
                CollectionCodeDetailActivity.start(CollectionCodeManagerAty.this, codeDetail.getQRURL(), codeDetail.getQRTID());
            }
        });
    }

    @Override
    public void initData() {
        // onResume puts this value into every query body, so it must be set before the screen
        // first resumes.
        mid = SharedPreferencesUtil.getInstance(this).getKey("mid");
    }

    @Override
    protected void load() {

    }


    @Override
    public void showInfo(Map map) {
        super.showInfo(map);
        // Casting to boolean unboxes, so a map without a success entry throws here.
        boolean success = (boolean) map.get("success");
        String s = (String) map.get("msg");
        if (success){
            //看是否有数据
            dataList = (List<CollectionCodeBean.ObjBean>) map.get("data");
            // Success with no rows shows the same no-code layout as a failed request.
            if (dataList == null || dataList.size() == 0){
                ll_no_code_layout.setVisibility(View.VISIBLE);
                ll_code_details.setVisibility(View.GONE);
            }else {
                ll_no_code_layout.setVisibility(View.GONE);
                ll_code_details.setVisibility(View.VISIBLE);
                // Each resume that returns rows passes them to the adapter again and re-sets the
                // adapter on the list.
                codeListAdapter.addAllList(dataList);
                lv_code_list.setAdapter(codeListAdapter);
            }
        }else{
            ll_no_code_layout.setVisibility(View.VISIBLE);
            ll_code_details.setVisibility(View.GONE);
        }




    }

    @OnClick(R.id.bind_collection_code)
    public void bindNewCollectionCode(){
        startActivity(new Intent(this,BindReceiptCodeActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not once in load, fetches the list again whenever the screen
        // returns to the front, such as after the bind screen closes.
        FormBody build = new FormBody.Builder().add("mid", mid).build();
        presenter.queryCodeList(build);
    }
}
