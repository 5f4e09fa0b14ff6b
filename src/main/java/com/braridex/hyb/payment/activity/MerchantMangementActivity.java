/*
 * Lists the merchants that match the two spinner filters and a search text, with paging done by a
 * MerchantMangementPresenter. The search button, pull-down refresh and pull-up loading all call
 * setData. setData first sets or advances the page counter, then writes the text, the spinner
 * choices and a status letter into one shared map, and asks the presenter for that page. The
 * spinner listeners record each choice into managerClass and approvalStatus as the user picks.
 * Tapping a pending or approved row opens a review screen with the row in intent extras. Tapping a
 * returned row saves the row in SharedUtil and opens the edit screen that matches its isM35 type.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.MerchantMangementBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MerchantMangementPresenter;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshLayout;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户信息管理
 */
public class MerchantMangementActivity extends BasicActivity<MerchantMangementPresenter> {

    @Bind(R.id.sp_manger_class)
    AppCompatSpinner mMangerClass;
    @Bind(R.id.sp_approval_status)
    AppCompatSpinner mApprovalStatus;
    @Bind(R.id.et_content)
    EditText mContent;
    @Bind(R.id.lv_merchant_mangement)
    PullToRefreshListView mListView;

    /**
     * Created once in initData and reused by every search, so a key set earlier stays unless it is
     * written again. For example, status "K" from a 退回 search remains if the next chosen status
     * matches none of the three branches.
     */
    private Map<String, String> mMap;
    /**
     * The spinner text last reported by the selection listener; it stays null until a selection
     * event arrives.
     */
    private String managerClass;
    private String approvalStatus;
    /**
     * Taken from the tapped row and passed on to the edit screen.
     */
    private String approveStatusName;
    /**
     * Page number sent to the presenter. Refresh and search set it to 1 and load-more adds one, so
     * a refresh followed by two load-mores asks for page 3.
     */
    private int count = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_marchant_management;
    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.btn_search)
    public void search() {
        // A new search starts again from the first page.
        count = 1;
        setData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initData() {
        // The map has to exist before any setData call, and initData is where it is made.
        mMap = new HashMap<>();
        // This only registers the spinner listeners; no list is requested until a search or a
        // pull.
        getData();

        //下拉刷新、上拉加载
        mListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                count = 1;
                setData();//加载数据
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The counter is raised before setData, so the presenter receives the next page
                // number.
                count++;
                setData();
            }
        });
    }

    /**
     * listView条目点击事件
     */
    private void initItemClick() {
        // Setting an item click listener replaces the previous one, so calling this on every
        // search leaves a single handler.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position = " + position);
                // The list is read from the presenter when the tap happens, so position indexes
                // the rows the presenter holds right now.
                List<MerchantMangementBean.ObjEntity> list = presenter.getList();
                if (list.size() != 0 && list != null) {
                    approveStatusName = list.get(position).getApproveStatusName();
                    LogUtil.i("approveStatusName===========" + approveStatusName);
                    // Pending and approved rows open the review screen, and isWait is true only
                    // for pending rows.
                    if ("待审批".equals(approveStatusName)|| "审批通过".equals(approveStatusName)) {
                        int type = list.get(position).getIsM35();
                        String merType=String.valueOf(type);
                        LogUtil.i("merType============" + merType);
                        boolean isWait=false;
                        if ("待审批".equals(approveStatusName)) {
                             isWait=true;
                        }
                        modifyOtherData(merType, list, position,isWait);
                    }
//                  审核未通过的有编辑权限
                    if ("退回".equals(approveStatusName)) {
                        int type = list.get(position).getIsM35();
                        String merType=String.valueOf(type);
                        // isM35: 2 个人、3 企业、4 优惠、5 降率
                        if ("2".equals(merType)) {
                            startModifyActivity(PersonalMerchantBaseActivity.class, list, position);
                        }else if ("3".equals(merType)) {
                            startModifyActivity(CompanyMerchantBaseActivity.class, list, position);
                        }else if ("4".equals(merType)) {
                            startModifyActivity(FavorableMerchantBaseActivity.class, list, position);
                        }else if ("5".equals(merType)) {
                            startModifyActivity(DerateMerchantBaseActivity.class, list, position);
                        }
                    }
                }

            }
        });

    }

    /**
     * 待审批与审批通过状态的数据界面
     *
     * @param merchantType 商户类型
     */
    private void modifyOtherData(String merchantType, List<MerchantMangementBean.ObjEntity> list, int position,boolean isWait) {
        // The review screen gets the row through MD_-prefixed extras, along with isWait and the
        // merchant type.
        Intent intent = new Intent(this, MerchantMangementReviewActivity.class);
        intent.putExtra("isWait",isWait);
        intent.putExtra("merchantType", merchantType);

        intent.putExtra("MD_rname", list.get(position).getRname());//经营名称
        intent.putExtra("MD_Baddr", list.get(position).getBaddr());//经营地址
        intent.putExtra("MD_legalPerson", list.get(position).getLegalPerson());//法人姓名
        intent.putExtra("MD_legalNum", list.get(position).getLegalNum());//法人证件号
        intent.putExtra("MD_merNumber", list.get(position).getMid());//商户编号
        intent.putExtra("MD_balanceName", list.get(position).getBankAccName());//入账人姓名
        intent.putExtra("MD_balanceCardNumber", list.get(position).getBankAccNo());//入账人卡号
        intent.putExtra("MD_BankName", list.get(position).getBankBranch());//银行名称

        // Terminal ids are copied into an ArrayList of CharSequence, the element type that
        // putCharSequenceArrayListExtra takes.
        List<String> tidList = list.get(position).getTidList();
        ArrayList<CharSequence> mListArrayList = new ArrayList<>();
        for (String lists : tidList) {
            mListArrayList.add(lists);
        }
        intent.putCharSequenceArrayListExtra("MD_terminalNumber", mListArrayList);
        LogUtil.i("==========传递的数据========================");
        LogUtil.i("商户类型merchantType==" + merchantType);
        LogUtil.i("经营名称 rname==" + list.get(position).getRname());
        LogUtil.i("经营地址 baddr==" + list.get(position).getBaddr());
        LogUtil.i("法人姓名 legalPerson==" + list.get(position).getLegalPerson());
        LogUtil.i("法人证件号 legalNum==" + list.get(position).getLegalNum());
        LogUtil.i("商户编号 mid==" + list.get(position).getMid());
        LogUtil.i("入账人姓名 bankAccName==" + list.get(position).getBankAccName());
        LogUtil.i("入账人卡号 bankAccNo==" + list.get(position).getBankAccNo());
        LogUtil.i("银行名称 bankBranch==" + list.get(position).getBankBranch());
        LogUtil.i("终端编号 tidList==" + list.get(position).getTidCount());
        LogUtil.i("==========传递的数据==结束========================");

        startActivity(intent);
    }


    /**
     * 根据商户类型启动不同的商户入驻修改界面
     *
     * @param clazz
     */
    private void startModifyActivity(Class clazz, List<MerchantMangementBean.ObjEntity> list, int position) {
        // Unlike the review path, the row goes into SharedUtil under MD_ keys. The intent itself
        // carries only isModify and approveStatusName. Numeric fields are joined with "" to turn
        // them into strings.
        SharedUtil.getInstance(context()).putString("MD_merchantType", "" + list.get(position).getMerchantType());
        SharedUtil.getInstance(context()).putString("MD_rname", list.get(position).getRname());
        SharedUtil.getInstance(context()).putString("MD_tid", "" + list.get(position).getTidCount());

        SharedUtil.getInstance(context()).putString("MD_Baddr", list.get(position).getBaddr());
        SharedUtil.getInstance(context()).putString("MD_contactPhone", list.get(position).getContactPhone());
        SharedUtil.getInstance(context()).putString("MD_legalPerson", list.get(position).getLegalPerson());
        SharedUtil.getInstance(context()).putString("MD_legalNum", list.get(position).getLegalNum());
        SharedUtil.getInstance(context()).putString("MD_bno", list.get(position).getBno());
        SharedUtil.getInstance(context()).putString("MD_bankAccNo", list.get(position).getBankAccNo());
        SharedUtil.getInstance(context()).putString("MD_bankSendCode", list.get(position).getBankAccName());
        SharedUtil.getInstance(context()).putString("MD_bankFeeRate", list.get(position).getBankFeeRate());
        SharedUtil.getInstance(context()).putString("MD_creditBankRate", list.get(position).getCreditBankRate());
        SharedUtil.getInstance(context()).putString("MD_feeAmt", list.get(position).getFeeAmt());
        SharedUtil.getInstance(context()).putString("MD_bankName", list.get(position).getBankBranch());
        SharedUtil.getInstance(context()).putString("MD_bankAccName", list.get(position).getBankAccName());
        SharedUtil.getInstance(context()).putString("MD_remarks", list.get(position).getRemarks());
        SharedUtil.getInstance(context()).putString("MD_businessScope", list.get(position).getBusinessScope());
        SharedUtil.getInstance(context()).putString("MD_accType", list.get(position).getAccType());
        SharedUtil.getInstance(context()).putString("MD_settleCycle", "" + list.get(position).getSettleCycle());//结算周期
        SharedUtil.getInstance(context()).putString("MD_legalType", list.get(position).getLegalType());
        SharedUtil.getInstance(context()).putString("MD_bmid", "" + list.get(position).getBmid());
        SharedUtil.getInstance(context()).putString("MD_approveStatus", list.get(position).getApproveStatus());

        Intent intent = new Intent(this, clazz);
        intent.putExtra("isModify", true);
        intent.putExtra("approveStatusName", approveStatusName);
        startActivity(intent);
    }

    /**
     * 获取MerchantMangementPresenter，用于联网请求数据的基类中。
     */
    @Override
    protected MerchantMangementPresenter getPresenter() {
        // The presenter is built around this activity cast to BaseActivity.
        return new MerchantMangementPresenter((BaseActivity) context());
    }

    /**
     * Registers both spinner listeners without reading any selection.
     */
    private void getData() {
        getManagerClass();
        getApprovalStatus();
    }

    /**
     * Collects the current filters and asks the presenter for page count. Callers set count first.
     */
    private void setData() {
        // The search text is trimmed, so text of only spaces is sent as an empty string.
        String editContent = mContent.getText().toString().trim();
        //管理分类 managerClass
        getManagerClass();
        //审核状态 approvalStatus
        getApprovalStatus();

        mMap.put("editContent", editContent);
        mMap.put("managerClass", managerClass);
        mMap.put("approvalStatus", approvalStatus);
        // The status text is mapped to a letter: 退回 to K, 待审批 to W and 审批通过 to Y.
        if ("退回".equals(approvalStatus)) {
            mMap.put("status", "K");
        } else if ("待审批".equals(approvalStatus)) {
            mMap.put("status", "W");
        } else if ("审批通过".equals(approvalStatus)) {
            mMap.put("status", "Y");
        }

        // The row click handler is attached here, so rows cannot be tapped before the first search
        // or pull.
        initItemClick();

        // The presenter receives the filter map, the page number and the list view it fills.
        presenter.getSearchApprove(mMap, count, mListView);
    }

    /**
     * 管理分类
     */
    public void getManagerClass() {
        //给Spinner添加事件监听
        mMangerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the shown text of the chosen item. The cast requires the spinner's
                // adapter to hold Strings.
                managerClass = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 审核状态
     */
    public void getApprovalStatus() {
        //给Spinner添加事件监听
        mApprovalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a new status also resets the page counter to 1.
                approvalStatus = (String) parent.getItemAtPosition(position);
                count = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

}
