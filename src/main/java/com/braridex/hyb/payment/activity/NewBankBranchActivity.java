/*
 * Lets the user pick a branch of the bank whose number came in the launch intent, and returns the
 * chosen name to the caller. Requests go through the presenter with search text, bank number and
 * an offset. One showInfo handles every reply, and the shared flag mIsRefresh tells it whether to
 * replace or append to mDataList. A page is 20 rows: pull-to-refresh and search reset the offset
 * to 0, and load-more asks for the next 20. The adapter always receives the whole accumulated
 * list.
 */
package com.braridex.hyb.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.AllBankBean;
import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.adapter.QueryAllBankNameAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NewBankBranchPresenter;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewBankBranchActivity extends BasicActivity<NewBankBranchPresenter>{
    @Bind(R.id.bt_serch)
    Button mBtOk;

    @Bind(R.id.et_bank_info)
    EditText mEdtSearch;

    @Bind(R.id.bank_listview)
    ListView mListView;

    @Bind(R.id.lv_query_clerk)
    MySwipe mSwipe;

    @Bind(R.id.tvNull_new_bank_branch_activity)
    TextView mTvNull;

    /**
     * The last search text sent. It is reused by refresh and load-more so paging stays within the
     * same filter.
     */
    private String mSearchContent = "";

    /**
     * Offset of the last page that was actually received. It is advanced only in showInfo.
     */
    private int mStart;

    /**
     * True when the next reply should replace the list, false when it should be appended.
     */
    private boolean mIsRefresh = true;

    private String mBankNum;

    private QueryAllBankNameAdapter mAdapter;

    private List<AllBankBean.BankInfo> mDataList = new ArrayList<>();


    /**
     * @param bankNum  银行编号
     */
    public static void start(BaseActivity from ,String bankNum) {
        // The caller must handle request code 2 in onActivityResult. The result carries
        // "bankName".
        Intent intent = new Intent(from, NewBankBranchActivity.class);
        intent.putExtra("bankNum",bankNum);
        from.startActivityForResult(intent,2);
    }

    @Override
    protected NewBankBranchPresenter getPresenter() {
        return  new NewBankBranchPresenter(this) ;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_bank_branch ;
    }

    @Override
    public void initView() {
        super.initView();

        mBankNum = getIntent().getStringExtra("bankNum");

        mSwipe.setChildView(mListView);
        // The swipe container must know its list and have a footer before the load-more listener
        // below can show its animation.
        mSwipe.addFooterView();

        mSwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // A refresh drops paging back to the first page and keeps the current search text.
                mStart = 0;
                mIsRefresh = true;
                presenter.queryAllBranchBank(mSearchContent,mBankNum,mStart);
            }
        });

        mSwipe.setOnLoadListener(mSwipe.new MyLoad(this){
            @Override
            public void onLoad() {
                super.onLoad();
                mIsRefresh = false;
                // Each load-more asks for the next page. For example, the third page asks from 40.
                // The offset moves on only when that page arrives.
                presenter.queryAllBranchBank(mSearchContent,mBankNum,mStart + 20);
            }

            @Override
            public void onLoadEnd() {
                // The footer animation is cleared once loading ends.
                super.onLoadEnd();
                mSwipe.clearFootAnimation();
            }
        });
        mAdapter = new QueryAllBankNameAdapter(this,true);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes mDataList, the same list last given to the adapter.
                // An empty list returns nothing and the screen stays open.
                if (!HybUtils.isEmptyList(mDataList)){
                    String bankName =  mDataList.get(i).name;
                    Intent intent = new Intent();
                    intent.putExtra("bankName",bankName) ;
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void load() {
        super.load();
        // mIsRefresh starts true, so this first reply replaces the empty list.
        presenter.queryAllBranchBank("",mBankNum,0);
    }

    @OnClick (R.id.bt_serch)
   public void searchClick(){
        mIsRefresh = true ;
        mStart = 0 ;
        // An empty or all-space entry searches with "" and lists every branch of the bank.
        mSearchContent = TextUtils.isEmpty(mEdtSearch.getText().toString().trim()) ?  "" : mEdtSearch.getText().toString().trim() ;
        presenter.queryAllBranchBank(mSearchContent,mBankNum,mStart);
    }

    @Override
    public void showInfo(Map map) {
        super.showInfo(map);
        // Both spinners stop on any reply, even a null map.
        mSwipe.setLoading(false);
        mSwipe.setRefreshing(false);
        if (map != null){
            AllBankBean bankBean = ( AllBankBean)map.get("data") ;
            if (bankBean != null){
                // On refresh or search the old rows are dropped before the new page is added.
                if (mIsRefresh)
                    mDataList.clear();
                if(bankBean.getData()!=null){
                    // The offset moves only when load-more gets data. Example: mStart 20 and a
                    // load-more reply make it 40. A failed page leaves mStart unchanged, so the
                    // next load-more asks for the same rows.
                    if (!mIsRefresh)
                        mStart = mStart + 20 ;
                    mDataList.addAll(bankBean.getData());
                }else{
                    // A missing data list shows the toast "网络链接不佳" and adds nothing.
                    ToastUtil.show("网络链接不佳");
                }

                if (!HybUtils.isEmptyList(mDataList)){
                    mSwipe.setVisibility(View.VISIBLE);
                    mTvNull.setVisibility(View.GONE);
                    // The whole accumulated list is handed over each time, not just the new page.
                    mAdapter.addAllList(mDataList);
                    if (mIsRefresh)
                    mListView.setSelection(0);
                }else{
                    mSwipe.setVisibility(View.GONE);
                    mTvNull.setVisibility(View.VISIBLE);
                    // When no rows exist, the empty-state text replaces the swipe container and
                    // loadAllData is called on the container.
                    mSwipe.loadAllData();
                }
            }
        }

    }
}
