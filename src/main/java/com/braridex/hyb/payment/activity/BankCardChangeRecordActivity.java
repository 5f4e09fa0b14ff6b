/*
 * Lists a merchant's bank-card change records. load asks the presenter for them with a JSON body
 * that wraps the merchant id kept in shared preferences. When showInfo gets the
 * GET_APPROVE_MESSAGE result with status "0", the returned list either fills the ListView through
 * the adapter or, if empty, the list is hidden and the no-data text is shown. Any other status
 * shows the server's message as a toast, and the adapter set up in initData draws each record.
 */
package com.braridex.hyb.payment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.data.bean.ChangeRecordBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.base.CommonAdapter1;
import com.braridex.hyb.payment.base.ViewHolder;
import com.braridex.hyb.payment.presenter.BankCardChangeRecordPresenter;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardChangeRecordActivity extends BasicActivity<BankCardChangeRecordPresenter> {

    @Bind(R.id.lv_record_message)
    ListView mLv;
    /**
     * Created once in initData over the initial mDataList; later results reach it through
     * updateList rather than through a new adapter.
     */
    private CommonAdapter1 mAdapter;
    /**
     * Reassigned to the list from each successful result, so the adapter only sees new records
     * when updateList is called.
     */
    private List<ChangeRecordBean.DataBean> mDataList = new ArrayList<>();
    @Bind(R.id.tv_no_data)
    TextView tv_no_data;

    @Override
    protected BankCardChangeRecordPresenter getPresenter() {
        return new BankCardChangeRecordPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bank_card_change_record;
    }

    @Override
    public void initData() {
        super.initData();
        // Each row uses item_approve_list and shows labelled change time, original and new card
        // numbers, plus the card status text exactly as received.
        mLv.setAdapter(mAdapter = new CommonAdapter1<ChangeRecordBean.DataBean>(BankCardChangeRecordActivity.this, mDataList, R.layout.item_approve_list) {
            @Override
            public void convert(ViewHolder holder, ChangeRecordBean.DataBean item, int position) {
                TextView tvTime = (TextView) holder.findView(R.id.changeTime_item_approve_list1);
                TextView tvOldCardNum = (TextView) holder.findView(R.id.oldCardNum_item_approve_list1);
                TextView tvNewCardNum = (TextView) holder.findView(R.id.newCordNum_item_approve_list1);
                TextView tvState = (TextView) holder.findView(R.id.state_item_approve_list1);
                tvTime.setText("修改时间：" + item.updateTime);
                tvOldCardNum.setText("原卡号：" + item.oriCard);
                tvNewCardNum.setText("新卡号：" + item.newCard);
                tvState.setText(item.cardStatus);
            }
        });
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);

        switch (type) {
            case GET_APPROVE_MESSAGE:
                // Each level is null-checked, so a missing map or bean is ignored and the screen
                // stays as it was.
                if (map != null) {
                    ChangeRecordBean changeRecordBean = (ChangeRecordBean) map.get("data");
                    if (changeRecordBean != null) {
                        String status = changeRecordBean.getStatus();
                        String message = changeRecordBean.getMessage();
                        // Only status "0" counts as success; "0".equals also accepts a null
                        // status, which then falls to the message branch.
                        if ("0".equals(status)) {
                            mDataList =changeRecordBean.getData();
                            // For an empty list as HybUtils.isEmptyList judges it, the ListView is
                            // swapped for the no-data text, and the adapter keeps its previous
                            // rows.
                            if (HybUtils.isEmptyList(mDataList)) {
                                mLv.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                mLv.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                if (mAdapter != null) mAdapter.updateList(mDataList);
                            }
                        } else {
                            // A failed result with an empty or null message shows nothing.
                            if (!TextUtils.isEmpty(message))
                                ToastUtil.show(message);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void load() {
        // The base class's own load work runs before the records are fetched.
        super.load();
        getChangeRecordRequest();
    }

    /**
     * Builds {"body": {"merId": merchantId}}. A JSONException is only printed, and the request is
     * still sent with whatever had been put.
     */
    private void getChangeRecordRequest() {
        String merchantId = SharedUtil.getInstance(context()).getString("merchantID");
        JSONObject jb = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            jb.put("merId", merchantId);
            body.put("body", jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.getApproveMessage(body);
    }
}
