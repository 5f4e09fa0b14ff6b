/*
 * Lets the user choose a bank from the full list loaded through the presenter, or submit a typed
 * name. showInfo stores that list. The TextWatcher filters it locally on each edit into newList,
 * and flag records which list the ListView shows so a tapped position reads the right one. The
 * result bundle under "info" has chooseType "1" and the picked BankInfo for a list pick. It has
 * chooseType "2" and the typed "bankName" for the search button.
 */
package com.braridex.hyb.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.AllBankBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.adapter.QueryAllBankNameAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.QueryAllBankNamePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewCompanyBankInfoAT extends BasicActivity<QueryAllBankNamePresenter>{
    @Override
    protected QueryAllBankNamePresenter getPresenter() {
        return new QueryAllBankNamePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.new_company_bank_info;
    }

    @Bind(R.id.bank_listview)
    protected ListView   bank_listview;

    @Bind(R.id.et_bank_info)
    EditText  etBankInfo;

    @Bind(R.id.bt_serch)
    Button  bt_serch;

    @Override
    protected void load() {
        super.load();
        presenter.querAllBankName();
    }


    List<AllBankBean.BankInfo> list=new ArrayList<>();



    @Override
    public void showInfo(Map map) {
        super.showInfo(map);
        if(map!=null){
            // The presenter's reply must carry the bank list under "list". A missing one becomes
            // an empty list, so the filter loop can run safely.
            list= (List<AllBankBean.BankInfo>) map.get("list");
            if(list==null){
                list=new ArrayList<>();
            }
            // adapter is created in initView, so this relies on initView having run before the
            // first reply arrives.
            adapter.addAllList(list);
            bank_listview.setAdapter(adapter);
        }
    }

    private QueryAllBankNameAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        flag=0;
        // flag starts at 0 because the full list is shown first.
        adapter=new QueryAllBankNameAdapter(this);
        bank_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                AllBankBean.BankInfo info=null;
                // flag 1 means the ListView shows newList. Position i then indexes newList, not
                // the full list.
                if(flag==0){
                    info=list.get(i);
                }else{
                    info=newList.get(i);
                }
                Bundle bundle=new Bundle();
                bundle.putSerializable("info",info);
                // chooseType "1" marks a pick from the list, as opposed to "2" from getSerch.
                bundle.putString("chooseType","1");
                intent.putExtra("info",bundle);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        etBankInfo.addTextChangedListener(watcher);

    }

    List<AllBankBean.BankInfo> newList=new ArrayList<>();

    private int flag;//默认0 模糊搜索为1

    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text restores the full list and flag 0. Any other text rebuilds newList from
            // the full list.
            if(editable!=null) {
                String str = etBankInfo.getText().toString().trim();
                if (TextUtils.isEmpty(str)){
                    flag=0;
                    bank_listview.setVisibility(View.VISIBLE);
                    adapter.addAllList(list);
                    bank_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    if(newList.size()!=0){
                        newList.clear();
                    }

                    for(int i=0;i<list.size();i++){
                        // Matching is a case-sensitive substring test on getPaymentBank. For
                        // example, with "City Bank" and "Farm Bank", typing "City" keeps only the
                        // first.
                        if (list.get(i).getPaymentBank().indexOf(str) != -1) {
                            newList.add(list.get(i));
                        }
                    }

                    // With no match the list is hidden and the search button is enabled. The typed
                    // text can then be sent as a free-form name.
                    if(newList.size()==0){
                        bt_serch.setEnabled(true);
                        bank_listview.setVisibility(View.GONE);
                    }else{
                        // With matches the button is disabled, so the user must pick from the
                        // filtered rows.
                        flag=1;
                        bank_listview.setVisibility(View.VISIBLE);
                        bt_serch.setEnabled(false);
                        adapter.addAllList(newList);
                        bank_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };

    @OnClick(R.id.bt_serch)
    public void getSerch(){
        Intent intent=new Intent();
        Bundle info=new Bundle();
        // The trimmed text is returned as typed. It is not checked against the loaded list.
        info.putString("bankName",etBankInfo.getText().toString().trim());
        info.putString("chooseType","2");
        intent.putExtra("info",info);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
    /**
     * Both overrides only defer to the base class. The bank list is requested in load().
     */
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }
}
