/*
 * Lists the cloud-manager bindings for the stored merchant in pages of 20, and lets the user bind
 * one through a dialog. handleList connects pull-to-refresh (offset 0) and load-more (offset plus
 * 20 after a full page) to presenter.queryStoreBind. Each reply comes back to showInfo(Map,
 * RequestIndex), which merges the page into data and rebuilds the adapter. showElecDialog opens a
 * dialog whose confirm button calls presenter.bindCloud, and the BIND_CLOUD reply shows the server
 * message and closes that dialog. onResume re-queries at the current offset.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.braridex.data.bean.BindCloudManagerBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.adapter.BindCloudManagerAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BindCloudManagerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BindCloudManagerActivity extends BasicActivity<BindCloudManagerPresenter> {


    @Bind(R.id.lv_query_cloud)
    MySwipe mySwipe;

    @Bind(R.id.lv_cloud)
    ListView listView;

    @Bind(R.id.ll_no_code_layout)
    LinearLayout ll_no_code_layout;

    BindCloudManagerAdapter adapter;

    String yunId, merchantId;

    Dialog mDialog;

    /**
     * Row offset rather than a page number (0, 20, 40, ...). showInfo also uses it to decide how
     * many already-loaded rows to keep.
     */
    private int page;

    /**
     * Size of the last page received. Only a value of 20 lets load-more request another page.
     */
    int length = 0;

    /**
     * Rows loaded so far. Each reply replaces this with a new list rather than appending to the
     * old one.
     */
    List<BindCloudManagerBean.cloudBean> data;

    @Override
    protected BindCloudManagerPresenter getPresenter() {
        return new BindCloudManagerPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_cloud_manager;
    }

    @Override
    public void initView() {
        super.initView();
        // Read before handleList, so every refresh and load-more request carries the merchant id.
        merchantId = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        handleList();
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void handleList() {
        mySwipe.setChildView(listView);
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // Example: replies of 20 rows and then 7 rows move the offset from 0 to 20. The
                // 7-row reply sets length to 7, so the next pull marks all data as loaded instead
                // of querying again.
                if (length == 20) {
                    page += 20;
                    presenter.queryStoreBind(page, merchantId);
                } else {
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mySwipe.clearFootAnimation();
            }
        });

        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // With the offset back at 0, showInfo keeps none of the old rows, so the list
                // holds only the fresh first page.
                page = 0;
                presenter.queryStoreBind(page, merchantId);
            }
        });
    }

    @Override
    public void showInfo(Map info) {
        super.showInfo(info);
        ToastUtil.shortShow(BindCloudManagerActivity.this, "网络连接不佳");
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case QUERY_CLOUD_STORE:
                // Both indicators stop before the map is checked, so they also stop on a null
                // reply.
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                if (map != null) {
                    BindCloudManagerBean bindCloudManagerBean = (BindCloudManagerBean) map.get("map");
                    if (bindCloudManagerBean != null && bindCloudManagerBean.getData() != null) {
                        List<BindCloudManagerBean.cloudBean> pageData = bindCloudManagerBean.getData();
                        length = pageData.size();
                        List<BindCloudManagerBean.cloudBean> all = new ArrayList<>();
                        if (data != null) {
                            // Only rows before the requested offset are kept, so querying the same
                            // offset again replaces that page instead of duplicating it. With 40
                            // rows held and onResume at offset 20, 20 rows are kept and up to 20
                            // are appended, giving 40 rather than 60. With 15 rows held and offset
                            // 20, min keeps all 15.
                            all.addAll(data.subList(0, Math.min(page, data.size())));
                        }
                        all.addAll(pageData);
                        data = all;
                        // An empty list shows the no-code layout. A non-empty list replaces the
                        // adapter with one over the rows loaded up to this page.
                        if (data == null || data.size() == 0) {
                            ll_no_code_layout.setVisibility(View.VISIBLE);
                            listView.setAdapter(null);
                        } else {
                            ll_no_code_layout.setVisibility(View.GONE);
                            adapter = new BindCloudManagerAdapter(this, data, R.layout.item_bind_cloud_manager);
                            listView.setAdapter(adapter);
                        }
                    }
                }
                break;
            case BIND_CLOUD:
                if (map != null) {
                    // Unlike the list reply, the bind reply is read under the "result" key.
                    BindCloudManagerBean result = (BindCloudManagerBean) map.get("result");
                    String message = result.getMessage();
                    ToastUtil.shortShow(BindCloudManagerActivity.this, message);
                    // Closes the dialog opened by showElecDialog whatever the message says, so the
                    // user sees the reply only as a toast.
                    mDialog.dismiss();
                }
                break;
        }
    }

    //弹出输入云管家编号的绑定对话框
    public void showElecDialog(final String tid) {
        // Each call builds a new Dialog and overwrites mDialog, so a BIND_CLOUD reply closes the
        // most recently opened dialog.
        mDialog = new Dialog(BindCloudManagerActivity.this, R.style.MyDialogStyle);
        // 拿到Dialog布局
        View mPopup = ((LayoutInflater) BindCloudManagerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bind_cloud_dialog, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);// 点击外部可消失
        final EditText et_cloud_number = (EditText) mPopup.findViewById(R.id.et_cloud_number);
        Button bt_sure = (Button) mPopup.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is trimmed and sent together with the tid captured when the dialog
                // was opened.
                yunId = et_cloud_number.getText().toString().trim();
                presenter.bindCloud(yunId, merchantId, tid);
            }
        });

        mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries at the current offset, so returning to this screen reloads the last page
        // loaded while showInfo keeps the rows before it. On first start the offset is 0.
        presenter.queryStoreBind(page, merchantId);
    }
}
