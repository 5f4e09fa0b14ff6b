/*
 * Lists the payment codes bound to the current merchant and offers buttons for binding more. The
 * merchant id read in initData is sent to the presenter on every onResume. The answer arrives in
 * showInfo, which either fills the list through the adapter and shows it, or shows the empty
 * placeholder together with the cloud-horn button. Tapping a row opens the detail screen for the
 * element of dataList at that position.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.adapter.CollectionCodeListAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CollectionCodeManagerPresenter;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DeviceBindActivity extends BasicActivity<CollectionCodeManagerPresenter> {
    /**
     * Merchant id read from SharedPreferencesUtil under the key mid and posted as the mid form
     * field in each query.
     */
    private String mid;
    @Bind(R.id.listView_device_bind_activity)
    ListView mListView;
    @Bind(R.id.bindCode_device_bind_activity)
    TextView mTvBindCode;
    @Bind(R.id.bindCloudHorn_device_bind_activity)
    TextView mTvBindCloudHorn;
    @Bind(R.id.nullParent_device_bind_activity)
    RelativeLayout mNullParent;
    private CollectionCodeListAdapter codeListAdapter;

    /**
     * Static entry point; it needs only a Context and passes no extras.
     */
    public static void start(Context from){
        Intent intent = new Intent(from, DeviceBindActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected CollectionCodeManagerPresenter getPresenter() {
        return new CollectionCodeManagerPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        codeListAdapter=new CollectionCodeListAdapter(this);
        mListView.setAdapter(codeListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are opened only when HybUtils.isEmptyList reports that dataList, filled by
                // showInfo, has entries.
                if (!HybUtils.isEmptyList(dataList)) {
                    ClollectionCodeInfoActivity.start(DeviceBindActivity.this, dataList.get(position));
                }
            }
        });
    }

    @OnClick({R.id.bindCode_device_bind_activity,R.id.bindNewCode_device_bind_activity, R.id.bindCloudHorn_device_bind_activity})
    public void clickButton(TextView tv) {
        // The two bind-code buttons lead to the same BindReceiptCodeActivity.
        switch (tv.getId()) {
            case R.id.bindNewCode_device_bind_activity://绑定新收款码
            case R.id.bindCode_device_bind_activity://绑定收款码
                startActivity(new Intent(this, BindReceiptCodeActivity.class));
                break;
            case R.id.bindCloudHorn_device_bind_activity: //绑定云喇叭
                break;
        }
    }

    @Override
    public void initData() {
        mid= SharedPreferencesUtil.getInstance(this).getKey("mid");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_device_bind_layout;
    }

    private String deviceText;
    private List<CollectionCodeBean.ObjBean> dataList;

    @Override
    public void showInfo(Map map) {
        super.showInfo(map);
        // The map is read by key: success picks the layout, msg is toasted whenever it is
        // non-empty whether or not the query succeeded, and data holds the code list.
        boolean success = (boolean) map.get("success");
        String msg = (String) map.get("msg");
        if (!TextUtils.isEmpty(msg))
            ToastUtil.show(msg);

        if (success) {
            dataList = (List<CollectionCodeBean.ObjBean>) map.get("data");
            // When codes are present, the list replaces the placeholder and the cloud-horn button;
            // an empty list or a failed query gives the opposite layout.
            if (!HybUtils.isEmptyList(dataList)) {
                mListView.setVisibility(View.VISIBLE);
                mNullParent.setVisibility(View.GONE);
                mTvBindCloudHorn.setVisibility(View.GONE);
                codeListAdapter.addAllList(dataList);
            } else {
                mNullParent.setVisibility(View.VISIBLE);
                mTvBindCloudHorn.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        } else {
            mNullParent.setVisibility(View.VISIBLE);
            mTvBindCloudHorn.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the query runs on every resume, the list refreshes whenever the screen returns
        // to the front, for example after BindReceiptCodeActivity closes.
        RequestBody requestBody = new FormBody.Builder().add("mid",mid).build();
        presenter.queryCodeList(requestBody);
    }
}
