/*
 * Clerk list for the merchant whose merchantID is saved in preferences, with pull-to-refresh and
 * load-more by page. ClerkSettingPersenter fetches the pages, and AddClerkPresenter adds clerks or
 * changes their phone numbers. Both report to showInfo, which reloads from page 1 after an add or
 * change and otherwise replaces or appends rows. Deleting posts a JSON request directly through
 * VolleySingleton. page, hasNextPage and loadingMore together track the last requested page, so a
 * failed load-more can ask for the same page again.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.bean.ClerkSettingBean;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.adapter.ClerSettingkAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.AddClerkPresenter;
import com.braridex.hyb.payment.presenter.ClerkSettingPersenter;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshLayout;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;
import com.braridex.net.utils.URL;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 店员设置: 门店 (merchantID) 的店员列表, 分页加载; 添加、修改手机号、删除店员
 */
public class ClerkSettingActivity extends BasicActivity<ClerkSettingPersenter>
        implements ClerSettingkAdapter.OnButtonClickListener, PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private PullToRefreshListView lv_clerk;
    private ClerSettingkAdapter adapter;
    private AddClerkPresenter addClerkPresenter;
    private String merchantID;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * Taken from the hasData flag of the last list reply.
     */
    private boolean hasNextPage;
    /**
     * True only while a load-more request is pending, so showError knows to step page back.
     */
    private boolean loadingMore;

    @Override
    protected ClerkSettingPersenter getPresenter() {
        return new ClerkSettingPersenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_clerk_setting;
    }

    @Override
    public void initView() {
        merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        addClerkPresenter = new AddClerkPresenter(this);
        // Add and change results are expected back in showInfo with an empId entry.
        addClerkPresenter.setInterf(this);
        lv_clerk = (PullToRefreshListView) findViewById(R.id.lv_clerk);
        adapter = new ClerSettingkAdapter(this);
        adapter.setOnButtonClickListener(this);
        lv_clerk.setAdapter(adapter);
        lv_clerk.setOnRefreshListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.bt_add_clerk).setOnClickListener(this);
    }

    @Override
    protected void load() {
        refresh();
    }

    private void refresh() {
        // Resetting page to 1 makes showInfo clear the old rows before adding the reply, so a
        // refresh replaces the list instead of appending to it.
        page = 1;
        loadingMore = false;
        presenter.querClerkName(lv_clerk, merchantID, page);
    }

    /** 店员列表 (allData, hasData) 或添加、修改成功 (empId) */
    @Override
    public void showInfo(Map map) {
        // An add or change reply carries empId instead of list data, so the list is reloaded from
        // page 1.
        if (map.containsKey("empId")) {
            refresh();
            return;
        }
        if (page == 1) {
            adapter.clearData();
        }
        loadingMore = false;
        hasNextPage = (boolean) map.get("hasData");
        adapter.addData((List<ClerkSettingBean.DataBean>) map.get("allData"));
        adapter.notifyDataSetChanged();
        // Both pull states are completed, because the reply may answer either a refresh or a
        // load-more.
        lv_clerk.onRefreshComplete();
        lv_clerk.onLoadMoreComplete();
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        if (loadingMore) {
            // Steps back so the next load-more asks for the same page again; for example, a failed
            // request for page 3 leaves page at 2.
            page--;
            loadingMore = false;
        }
        lv_clerk.onRefreshFialed();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasNextPage) {
            loadingMore = true;
            // The pre-increment passes the new page number; when hasNextPage is false the footer
            // is closed instead.
            presenter.querClerkName(lv_clerk, merchantID, ++page);
        } else {
            lv_clerk.onLoadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else {
            // The only other listener is the add button; -1 and a null empId open the dialog in
            // add mode with empty fields.
            showClerkDialog(-1, null, "", "");
        }
    }

    @Override
    public void onDeleteClerk(int position, final String empId) {
        JSONObject request = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("merId", merchantID);
            body.put("empId", empId);
            // The request is {"body": {merId, empId}}, with no common header.
            request.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        VolleySingleton.getInstance(this).addJsonObjectRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideLoading();
                // The server message is shown whatever the outcome; only status "0" reloads the
                // list.
                ToastUtil.show(response.optString("message"));
                if ("0".equals(response.optString("status"))) {
                    refresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                ToastUtil.show(getString(R.string.mvp_poor_network));
            }
        }, request, URL.DELETE_CLERK_NAME);
    }

    @Override
    public void onModify(int position, String empid, String name, String phones) {
        showClerkDialog(position, empid, name, phones);
    }

    /**
     * 添加 (empId 为 null) 或修改手机号的对话框: 姓名不能为空, 手机号 11 位且以 1 开头
     */
    private void showClerkDialog(int position, final String empId, final String name, final String phone) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        View view = getLayoutInflater().inflate(R.layout.dialog_add_clerk, null);
        dialog.setContentView(view);
        final EditText et_name = (EditText) view.findViewById(R.id.et_clerk_name);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_clerk_phone);
        et_name.setText(name);
        et_phone.setText(phone);
        // In edit mode the name is fixed and only the phone number can change.
        if (empId != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText("修改店员手机号");
            et_name.setEnabled(false);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = et_name.getText().toString().trim();
                String newPhone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.show("请输入店员姓名");
                    return;
                }
                // For example, 12345678901 passes, while ten digits or a number starting with 2
                // fails.
                if (newPhone.length() != 11 || !newPhone.startsWith("1")) {
                    ToastUtil.show("请输入正确的手机号码！");
                    return;
                }
                // The dialog closes only after both checks pass, so a rejected entry keeps the
                // typed text.
                dialog.dismiss();
                if (empId == null) {
                    addClerkPresenter.addClerk(merchantID, newName, newPhone);
                } else {
                    // The original phone number is sent along with the new one.
                    addClerkPresenter.changeClerk(merchantID, empId, newName, phone, newPhone);
                }
            }
        });
        dialog.show();
    }
}
