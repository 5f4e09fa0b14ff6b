/*
 * Loads merchant records page by page for a pull-to-refresh list and renders them.
 * getSearchApprove stores the search map, page number and list view, then sends a form request
 * built by getSearchParams. success runs on the UI thread: setDataList appends to or replaces the
 * accumulated rows, and setAdapter binds WaitAdapter once, with later loads only refreshing it.
 * The page number, search map and list view are shared fields, so getSearchApprove must run before
 * any callback touches mListView. isFirst separates the first load from later pull-to-refresh
 * loads when a refresh is finished or marked failed.
 */
package com.braridex.hyb.payment.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.data.bean.MerchantMangementBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.MerchantMangementUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.CommonAdapter;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;
import com.braridex.net.remote.LoadingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 商户管理：presenter
 */

public class MerchantMangementPresenter extends BasePresenter<MerchantMangementUseCase, MerchantMangementBean> {

    /**
     * Created on the first non-empty result and reused afterwards, so the list view is given its
     * adapter only once.
     */
    private WaitAdapter mWaitAdapter;

    SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formatted once when the presenter is built; it is only written to the log and is not sent in
     * the request.
     */
    String correntTime = sdformat.format(new Date());
    private String midContent;
    private String rNameContent;
    /**
     * Page number of the current request; 1 means a fresh search that replaces the list, and
     * higher values append to it.
     */
    private int count;
    private Map<String, String> sMap;
    private PullToRefreshListView mListView;
    /**
     * True until the first successful response without an expired session; refresh-complete and
     * refresh-failed calls on the list are skipped while it is true.
     */
    private boolean isFirst = true;

    public MerchantMangementPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MerchantMangementUseCase getUseCase() {
        return new MerchantMangementUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void success(final MerchantMangementBean merchantMangementBean) {
        mContext.hideLoading();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int size = merchantMangementBean == null || merchantMangementBean.getObj() == null ? 0 : merchantMangementBean.getObj().size();
                // An empty but non-null result still falls through to the handling below, so an
                // empty page-1 result clears the rows already shown.
                if (merchantMangementBean == null||size==0) {
                    Toast.makeText(mContext.getApplicationContext(), "没有数据！", Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                    mContext.hideLoading();
                    if (merchantMangementBean == null) {
                        return;
                    }
                }
                String msg = merchantMangementBean.getMsg();
                boolean sessionExpire = merchantMangementBean.getSessionExpire();
                // An expired session only shows the server message; the list and its refresh state
                // are left as they were.
                if (sessionExpire) {
                    Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (!"".equals(msg)) {
                        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    // The rows are updated before the adapter is created or notified, so the first
                    // adapter already sees the loaded rows.
                    setDataList(merchantMangementBean);
                    setAdapter();
                    if (mWaitAdapter != null) {
                        mWaitAdapter.notifyDataSetChanged();
                    }
                    if(!isFirst){
                        mListView.onRefreshComplete();
                    }
                    mContext.hideLoading();
                    isFirst = false;
                }
            }
        });
    }

    @Override
    protected void error() {
        // A failure on the first load has no refresh in progress to mark as failed.
        if(!isFirst){
            mListView.onRefreshFialed();
        }

        mContext.hideLoading();
        super.error();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return MerchantMangementBean.class;
    }

    /**
     * Entry point for every load. count is the page to fetch, for example 1 for a new search or
     * pull-down and 2, 3 and so on for load-more; the list view is kept for the callbacks.
     */
    public void getSearchApprove(Map<String, String> mMap, int count, PullToRefreshListView mListView) {
        mContext.showLoading();
        sMap = mMap;
        this.count = count;
        this.mListView = mListView;
        if (isFirst)
        {
            mContext.showLoading();
        }

        // Uses the presenter's shared subscriber, so the reply arrives in success or error above.
        useCase.setSubscriber(subscriber).setParams(getSearchParams()).execute(RequestIndex.MERCHANT_MANGEMENT);
    }

    private RequestBody getSearchParams() {
        String managerClass = sMap.get("managerClass");
        String editContent = sMap.get("editContent");
        // The search-type label decides which form field carries the typed text. One label sends
        // it as rname with mid empty, the other sends it as mid with rname empty, and any other
        // label keeps the values from the previous search.
        if ("商户名称".equals(managerClass)) {
            midContent = "";
            rNameContent = editContent;
        } else if ("商户编号".equals(managerClass)) {
            midContent = editContent;
            rNameContent = "";
        }
        LogUtil.i("count:==" + count + "，midContent:==" + midContent + "，rNameContent:==" + rNameContent + "，status==" + sMap.get("status") + "formatTime:==" + correntTime);
        // Account identity comes from shared preferences and falls back to 0 or an empty string
        // when nothing is stored.
        int busid = SharedUtil.getInstance(mContext).getInt("busid", 0);
        int userID = SharedUtil.getInstance(mContext).getInt("userID", 0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        String loginName = SharedUtil.getInstance(mContext).getString("loginName", "");
        // Asks for 10 rows per page, so page 3 covers rows 21 to 30; the creation-date range is
        // always sent empty, and approveStatus comes straight from the search map.
        RequestBody requestBody = new FormBody.Builder().add("unNo", unNo).add("loginName", loginName).add("userID", userID + "")
                .add("busid", busid + "").add("page", count + "").add("rows", "10")
                .add("mid", midContent).add("rname", rNameContent).add("createDateStart", "").add("createDateEnd", "").
                        add("approveStatus", sMap.get("status")).build();
        return requestBody;
    }

    /**
     * Rows gathered across pages; the adapter and getList hold this same instance, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<MerchantMangementBean.ObjEntity> mLists = new ArrayList<>();

    private void setDataList(MerchantMangementBean merchantMangementBean) {
        // Only page 1 drops earlier rows and every other page is appended, so loading the same
        // page twice would show its rows twice.
        if (count == 1) {
            mLists.clear();
        }
        if (merchantMangementBean.getObj() != null) {
            mLists.addAll(merchantMangementBean.getObj());
        }
    }

    private void setAdapter() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is bound while the list is empty, so an empty first load leaves the list
                // view without an adapter.
                if (mLists.size() != 0) {
                    if (mWaitAdapter == null) {
                        mWaitAdapter = new WaitAdapter(mContext, mLists, R.layout.item_merchant_message);
                        mListView.setAdapter(mWaitAdapter);
                    } else {
                        mWaitAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Holds the row's text views in the row view's tag so that recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView mMerchantName_w, mMerchantNo_w, mMerchantDate_w, mMerchantStatus_w, mMerchantClass_w;

    }

    private class WaitAdapter extends CommonAdapter {

        public WaitAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_merchant_message, parent, false);
                holder = new ViewHolder();
                holder.mMerchantName_w = (TextView) convertView.findViewById(R.id.tv_merchant_name);
                holder.mMerchantNo_w = (TextView) convertView.findViewById(R.id.tv_merchant_No);
                holder.mMerchantDate_w = (TextView) convertView.findViewById(R.id.tv_merchant_date);
                holder.mMerchantStatus_w = (TextView) convertView.findViewById(R.id.tv_merchant_status);
                holder.mMerchantClass_w = (TextView) convertView.findViewById(R.id.tv_merchant_class);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MerchantMangementBean.ObjEntity mMerchantMangementBean = (MerchantMangementBean.ObjEntity) mDatas.get(position);
            holder.mMerchantName_w.setText(mMerchantMangementBean.getRname());
            holder.mMerchantNo_w.setText(mMerchantMangementBean.getMid());
            holder.mMerchantDate_w.setText(mMerchantMangementBean.getMaintainDate());
            String approveStatusName = mMerchantMangementBean.getApproveStatusName();
            // The status color follows the status name; any other name leaves whatever text color
            // the recycled view already had.
            if ("审批通过".equals(approveStatusName)) {
                holder.mMerchantStatus_w.setTextColor(mContext.getResources().getColor(R.color.Approval_by));
            } else if ("待审批".equals(approveStatusName)) {
                holder.mMerchantStatus_w.setTextColor(mContext.getResources().getColor(R.color.Approval_Pending));
            } else if ("退回".equals(approveStatusName)) {
                holder.mMerchantStatus_w.setTextColor(mContext.getResources().getColor(R.color.Go_Back));
            }
            holder.mMerchantStatus_w.setText(approveStatusName);

            // Turns the numeric merchant type into a label: 0, 2, 3, 4 and 5 map to fixed labels,
            // and any other value, for example 1, is shown as its digits.
            int  type = mMerchantMangementBean.getIsM35();
            String merType = String.valueOf(type);
            if("2".equals(merType)){
                merType = "个体商户";
            }else if("3".equals(merType)){
                merType = "企业商户";
            }else if("4".equals(merType)){
                merType = "优惠商户";
            }else if("5".equals(merType)){
                merType = "减免商户";
            }else if("0".equals(merType)){
                merType = "标准商户";
            }

            if(merType!= null && !"".equals(merType)){
                holder.mMerchantClass_w.setText(merType);
            }

            return convertView;
        }

    }

    /**
     * Returns the live list, so callers also see later page loads and clears.
     */
    public List<MerchantMangementBean.ObjEntity> getList() {
        return mLists;
    }
}
