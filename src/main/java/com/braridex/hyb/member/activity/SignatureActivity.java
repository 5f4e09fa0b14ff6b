/*
 * Shows a draggable grid of ChannelItem entries passed in the "sName" extra and lets the user edit
 * them through DragAdapter. The header button's text doubles as the mode: "编 辑" for viewing and "完
 * 成" for editing. Entering edit mode enables dragging, delete icons and item clicks. Leaving it
 * passes userChannelList and the adapter's channelList to deleteAndModify. The adapter calls back
 * through DragAdapter.show for the progress dialog, list updates and finishing. Every exit sets
 * RESULT_OK with an empty intent.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.DragAdapter;
import com.braridex.hyb.member.model.ChannelItem;
import com.braridex.hyb.member.view.DragGrid;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;
import java.util.List;

public class SignatureActivity extends BaseActivity implements DragAdapter.show,View.OnClickListener,AdapterView.OnItemClickListener{
    private Button btn_head_right;
    private LinearLayout ll_back;
    private TextView tv_head;
    Gson gson;
    DragAdapter userAdapter;
    private DragGrid userGridView;
    /**
     * userChannelList starts as the extra itself (possibly null) and is later replaced by lists
     * from changlist; tempChannelList is a separate list the adapter displays and edits.
     */
    List<ChannelItem >userChannelList=new ArrayList<>();
    List<ChannelItem> tempChannelList=new ArrayList<>();
        /**
         * onItemClick acts only while this is false.
         */
        boolean isMove=false;
    String name;
    String TextName;
    /**
     * Set false when there are no items, before the adapter is built with it.
     */
    private boolean falg=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_layout);
        HybUtils.changeStatusBar(this, true);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText("招牌推荐");
        btn_head_right= (Button) findViewById(R.id.btn_head_right);
        btn_head_right.setVisibility(View.VISIBLE);
        btn_head_right.setText("编 辑");
        btn_head_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        userGridView= (DragGrid) findViewById(R.id.userGridView);
        initDa();
    }
    public void initDa() {
        // The extra is read three times: once to keep it, once for the null check, and once to
        // copy its items into tempChannelList. The grid therefore edits a different list object
        // from userChannelList.
        userChannelList=(ArrayList<ChannelItem>) getIntent().getExtras().getSerializable("sName");
        if ((ArrayList) getIntent().getExtras().getSerializable("sName")!=null){
            tempChannelList.addAll((ArrayList) getIntent().getExtras().getSerializable("sName"));
        }
        if (tempChannelList.size()==0){
            falg=false;
        }
        userAdapter=new DragAdapter(this,tempChannelList,falg,this);
        userGridView.setAdapter(userAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                // In edit mode, back asks for confirmation first; "确定" finishes with RESULT_OK and
                // "取消" only closes the dialog.
                if ("完 成".equals(btn_head_right.getText().toString())){
                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("确定放弃修改吗");
                    builder.setCancelable(false);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent();
                            setResult(RESULT_OK,intent);
                            SignatureActivity.this.finish();
                        }
                    }).show();
                }else {
                    Intent intent=new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }

                break;
            case R.id.btn_head_right:
                // The button label is the only record of the mode, so both branches switch on its
                // text.
                if ("编 辑".equals(btn_head_right.getText().toString())){
                    userGridView.setdragenable(true);
                    userGridView.setEnabled(true);
                    btn_head_right.setText("完 成");
                    userAdapter.imgDelete(true);
                    userAdapter.notifyDataSetChanged();
                    // The item click listener is attached only when edit mode is entered.
                    userGridView.setOnItemClickListener(this);
                }else  if ("完 成".equals(btn_head_right.getText().toString())){
                    btn_head_right.setText("编 辑");
                    userAdapter.imgDelete(false);
                    userGridView.setdragenable(false);
                    userGridView.setEnabled(false);
                    userAdapter.notifyDataSetChanged();
                    // On leaving edit mode, the kept list (or the latest one from changlist) and
                    // the adapter's edited list go to deleteAndModify. This is skipped when no
                    // list was passed in.
                    if (userChannelList!=null){
                        userAdapter.deleteAndModify(userChannelList,userAdapter.channelList);
                    }
                }
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMove == false) {
            switch (parent.getId()) {
                case R.id.userGridView:
                    // A position equal to the item count is the cell after the last item and opens
                    // inputDialog with mode 1. Example: with 3 items, tapping position 3 calls
                    // inputDialog(1, 3); positions 0 to 2 use mode 0.
                    if (position == tempChannelList.size()) {
                        userAdapter.inputDialog(1,position);
                    } else {
                        userAdapter.inputDialog(0,position);
                    }
            }
        }
    }
    @Override
    public void showDialog() {
        showProgressDialog("正在加载");
    }

    @Override
    public void hideDialog() {
        hideProgressDialog();
    }

    @Override
    public void changlist(List<ChannelItem> channelList) {
        // Replacing the reference makes the next deleteAndModify compare against this list.
        userChannelList=channelList;
    }
    @Override
    public void theEnd() {
        Intent intent=new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press finishes with RESULT_OK directly, even in edit mode, without the
        // confirmation dialog; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent=new Intent();
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
