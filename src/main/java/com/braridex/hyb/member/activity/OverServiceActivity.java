/*
 * Lets a merchant choose which extra services it offers from a grid and uploads the changes. The
 * activity receives every selectable service and the currently saved ones through intent extras,
 * appends a "无" entry as the last grid item, and marks the saved services selected. In edit mode
 * each tap updates the grid selection and two pending lists: additions and deletions. Selecting a
 * service clears "无", and selecting "无" clears the services. Pressing the header button again
 * turns both lists into JSON arrays and posts them with the merchant ID, and a success status
 * returns RESULT_OK and closes the screen.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.GridAdapter;
import com.braridex.hyb.member.model.Entity;
import com.braridex.hyb.member.model.SelectEntity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverServiceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private LinearLayout ll_back;
    private TextView tv_head;
    private Button btn_head_right;
    GridView gridView;

    /**
     * Every choice shown in the grid; initLi replaces it with the extra list plus the appended
     * "无", so index size()-1 is the "无" entry that onItemClick tests against.
     */
    ArrayList<Entity> dataList=new ArrayList<Entity>();
    /**
     * Services already saved for the merchant; onItemClick uses it to decide whether a tap queues
     * a deletion (saved service) or only undoes a pending addition.
     */
    ArrayList<Entity> selectedList=new ArrayList<Entity>();



    /**
     * Pending deletions, sent as delFacilites; each entry is a name-and-mark copy made by
     * selectModel.
     */
    ArrayList<SelectEntity> deleteLists=new ArrayList<SelectEntity>();
    /**
     * Sent as addFacilites; holds services chosen in this session that are not among the saved
     * ones.
     */
    ArrayList<SelectEntity> selectListPosition=new ArrayList<SelectEntity>();//选择的进行上传
    /**
     * Scratch values used only while matching names in initLi.
     */
    String dataText;
    String selectText;
    //添加的Json数组
    JSONArray array;
    //删除的Json数组
    JSONArray jsonArray;
    GridAdapter adapter;
    Entity entry;
    /**
     * Only the header back and right buttons get listeners here; the grid has no item listener
     * until edit mode is entered, so earlier taps are not handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_service);
        HybUtils.changeStatusBar(this, true);

        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setText("其他服务");
        ll_back.setOnClickListener(this);
        gridView= (GridView) findViewById(R.id.grid_view);

        btn_head_right= (Button) findViewById(R.id.btn_head_right);
        btn_head_right.setVisibility(View.VISIBLE);
        btn_head_right.setText("编 辑");
        btn_head_right.setOnClickListener(this);

        // Must run after gridView is looked up, because it sets the grid's adapter.
        initLi();

    }

    /**
     * Matching is by facility name only, so one saved entry marks every choice with that name as
     * selected.
     */
    private void initLi() {
        //增加其他服务
        dataList= (ArrayList<Entity>) getIntent().getExtras().getSerializable("OverService");
        Entity entity= new Entity("无","fuwusheshi");
        // Appended before matching, so a saved "无" also marks this entry selected.
        dataList.add(dataList.size(), entity);

        selectedList= (ArrayList<Entity>) getIntent().getExtras().getSerializable("selectOverService");
        // A missing saved list is treated as empty, so later loops over it need no null checks.
        if (selectedList == null) {
            selectedList = new ArrayList<Entity>();
        }
        if (dataList!=null){
            for (int i = 0; i <dataList.size() ; i++) {
                dataText=dataList.get(i).getFacilityName();
                if (selectedList!=null){
                for (int j = 0; j <selectedList.size(); j++) {
                    selectText=selectedList.get(j).getFacilityName();
                    if (selectText.equals(dataText)){
                        dataList.get(i).setSelected(true);
                    }
                }}
            }

            adapter = new GridAdapter(this);
            adapter.addData(dataList);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }


    /**
     * 提交数据
     */
    public void update() {
        // Reads array and jsonArray, which onClick builds just before calling this method.
        Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response+"返回数据");
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Status "0" means success: the pending lists are cleared and RESULT_OK is
                    // returned to the caller. Any other status keeps the screen open and only
                    // shows the server message.
                    if("0".equals(status)){
                        hideProgressDialog();
                        selectListPosition.clear();
                        deleteLists.clear();
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                        ToastUtil.shortShow(OverServiceActivity.this,message);
                    }else{
                        hideProgressDialog();
                        ToastUtil.shortShow(OverServiceActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }};
        Response.ErrorListener errorlistener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.shortShow(OverServiceActivity.this,"网络连接不加");
            }};
        // The request body carries the merchant ID from shared preferences plus the additions and
        // deletions arrays.
        JSONObject json=new JSONObject();
        try {
            json.put("merId", SharedPreferencesUtil.getInstance(OverServiceActivity.this).getKey("merchantID"));
            json.put("addFacilites",array);
            json.put("delFacilites",jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.dlyj(json+"上传数据");
        VolleySingleton.getInstance(OverServiceActivity.this).addJsonObjectRequest(listener,errorlistener,json,"https://agent.example/AdminConsole/huimaidan/merchant/merAddOtherFacilites.do");
    }
//进行路由跳转  and   数据提交
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                // The header back button closes without setting a result, unlike the hardware back
                // key in onKeyDown.
                finish();
                break;
            case R.id.btn_head_right:

                // The button label is the mode flag. The edit label means editing has not started,
                // so this branch enables the grid and attaches the item listener. The other label
                // means submit.
                if ("编 辑".equals(btn_head_right.getText().toString())) {
                    gridView.setEnabled(true);
                    btn_head_right.setText("完 成");
                    gridView.setOnItemClickListener(this);
                } else {
                    btn_head_right.setText("编 辑");
                    showProgressDialog("");
                    // The grid is disabled while the upload runs; a failed upload leaves it
                    // disabled until edit mode is entered again.
                    gridView.setEnabled(false);
                    //创建Gson对象
                    Gson gson = new Gson();
                    // Gson turns each SelectEntity into a JSON object, and the strings are
                    // reparsed into org.json arrays because the request body is a JSONObject.
                    String sList = gson.toJson(selectListPosition);
                    String deleteList = gson.toJson(deleteLists);
                    try {
                        //添加的数组
                        array = new JSONArray(sList);
                        //删除的数组
                        jsonArray = new JSONArray(deleteList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    update();
                }
                break;

        }
    }
    //防止用户多次返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean keyDown = false;
        // Only the first back key event finishes with RESULT_OK and is consumed. Repeated events
        // from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { //当为返回键的时候。。。。。。
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
            keyDown = true;
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }



    /**
     * Keeps the grid flags and both pending lists consistent with the saved list. Example: saved
     * {A}, choices A, B, 无. Tapping B gives additions [B]. Tapping A gives deletions [A]. Tapping
     * 无 unselects B, clears the additions, rebuilds deletions as [A] and then sets additions to
     * [无], so the upload adds 无 and deletes A.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if(dataList.get(position).isSelected()){
                int i;
                for ( i = 0; i <selectedList.size() ; i++) {
                    //点击相同的item
                    if (selectedList.get(i).getFacilityName().equals(dataList.get(position).getFacilityName())){
                        dataList.get(position).setSelected(false);
                        deleteLists.add(selectModel(dataList.get(position)));
                        adapter.notifyDataSetChanged();
                        return ;
                    }
                }

                // Unselecting a pending "无" re-selects every grid item queued for deletion and
                // empties both lists, which restores the saved selection.
                if (position==dataList.size()-1){
                    //当被取消选中的为无的时候
                    for (int j = 0; j <deleteLists.size() ; j++) {
                        for (int k = 0; k < dataList.size(); k++) {
                            if (deleteLists.get(j).getFacilityName().equals(dataList.get(k).getFacilityName())){
                                LogUtils.dlyj("====deleteLists.get(j).getFacilityName()" + deleteLists.get(j).getFacilityName());
                                dataList.get(k).setSelected(true);
                            }
                        }
                    }
                    deleteLists.clear();
                    selectListPosition.clear();

                }else {
                    //当被取消项不是无的时候
                    for ( i = 0; i <selectListPosition.size(); i++) {
                        if (selectListPosition.get(i).getFacilityName().equals(dataList.get(position).getFacilityName())){
                            selectListPosition.remove(i);
                        }
                    }
                }

                dataList.get(position).setSelected(false);
                for (int k = 0; k < selectListPosition.size(); k++) {
                }

                for ( i = 0; i < deleteLists.size(); i++) {
                    LogUtils.dlyj(selectListPosition.size() + "====>selectListPosition大小==");
                    // If a saved "无" is queued for deletion and no additions remain, the deletion
                    // is cancelled and "无" is shown selected again. Removing the last new service
                    // therefore falls back to the saved "无".
                    if (deleteLists.get(i).getFacilityName().equals(dataList.get(dataList.size()-1).getFacilityName())){
                        LogUtils.dlyj(selectListPosition.size() + "====>selectListPosition大小==");

                        //只有当没选中的的服务项目全部选中时才增加无
                        if (selectListPosition.size()==0){
                            deleteLists.remove(i);
                            dataList.get(dataList.size()-1).setSelected(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                for ( i = 0; i < deleteLists.size(); i++) {
                }
            }else{
                //选中非无的操作
                if (position!=dataList.size()-1){
                    // A pending "无" is dropped from the additions and unselected, because a real
                    // service now replaces it.
                    if (selectListPosition.size()!=0){
                        LogUtils.dlyj(selectListPosition.size()+"===>>>selectListPosition.size()");
                        for (int i = 0; i <selectListPosition.size() ; i++) {
                            //当在无没有被取消的情况下，选择其他服务
                            if (selectListPosition.get(i).getFacilityName().equals(dataList.get(dataList.size()-1).getFacilityName())){
                                LogUtils.dlyj(selectListPosition.get(i).getFacilityName()+"===>>>selectListPosition.get(i).getFacilityName()");
                                LogUtils.dlyj(dataList.get(dataList.size()-1).getFacilityName()+"===>>>dataList.get(dataList.size() - 1).getFacilityName()");
                                dataList.get(dataList.size() - 1).setSelected(false);
                                selectListPosition.remove(selectListPosition.get(i));
                                LogUtils.dlyj(i+"===>>>selectListPosition.get(i)");
                            }
                        }
                    }
                    int i ;
                    for ( i = 0; i < selectedList.size(); i++) {
                        //已经有的数值再选中
                        if (selectedList.get(i).getFacilityName().equals(dataList.get(dataList.size()-1).getFacilityName())){
                            dataList.get(dataList.size()-1).setSelected(false);
                            //删除数组为空时才向删除数组添加数据
                            LogUtils.dlyj(selectedList.get(i).getFacilityName()+"===>selectedList.get(i).getFacilityName()");
                            LogUtils.dlyj(deleteLists.size() +"===>大小");
                            if (deleteLists.size()==0){
                                LogUtils.dlyj(deleteLists.size() +"====>大小");

                                deleteLists.add(selectModel(dataList.get(dataList.size() - 1)));

                            }
                        }
                    }
                    for (i = 0; i < deleteLists.size(); i++) {
                        LogUtils.dlyj(deleteLists.size()+"===》deleteLists.size()");
                        // Re-selecting a service that is queued for deletion cancels the deletion
                        // instead of adding the service, since it is already saved. The method
                        // then returns early.
                        if (deleteLists.get(i).getFacilityName().equals(dataList.get(position).getFacilityName())){
                            LogUtils.dlyj(deleteLists.get(i).getFacilityName()+"===》deleteLists.get(i).getFacilityName()");
                            dataList.get(position).setSelected(true);
                            deleteLists.remove(i);
                            adapter.notifyDataSetChanged();
                            for (int k = 0; k < deleteLists.size(); k++) {
                            }
                            for (int k = 0; k < selectListPosition.size(); k++) {
                            }
                            return;
                        }
                    }

                    // Otherwise the service is a new choice and is queued as an addition.
                    dataList.get(position).setSelected(true);
                    selectListPosition.add(selectModel(dataList.get(position)));
                }else {
                    //取消的值
                    if (selectListPosition.size()!=0){
                        for (int j = 0; j < selectListPosition.size(); j++) {
                            if (dataList.size()!=0){
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (selectListPosition.get(j).getFacilityName().equals(dataList.get(i).getFacilityName())){
                                        dataList.get(i).setSelected(false);
                                    }
                                }
                            }
                        }

                        selectListPosition.clear();
                    }
                    if (selectedList.size()!=0){
                        LogUtils.dlyj(selectedList.size()+"====>>>selectedList.size()" );
                        //有数值的添加数值删除
                        deleteLists.clear();
                        for (int i = 0; i < selectedList.size(); i++) {
                            LogUtils.dlyj(selectedList.size()+"======>>>selectedList.size()");
                            for (int j = 0; j <dataList.size() ; j++) {
                                LogUtils.dlyj(dataList.size()+"====>>>dataList.size()");
                                if (dataList.get(j).getFacilityName().equals(selectedList.get(i).getFacilityName())){
                                    LogUtils.dlyj(dataList.get(j).getFacilityName()+"====>>>dataList.get(j).getFacilityName()");
                                    LogUtils.dlyj(selectedList.get(i).getFacilityName()+"====>>>selectedList.get(i).getFacilityName()");
                                    dataList.get(j).setSelected(false);
                                    deleteLists.add(selectModel(dataList.get(j)));
                                    LogUtils.dlyj(selectListPosition.size()+"=========>>>selectListPosition.size()");
                                    LogUtils.dlyj(j+"======>>>dataList.get(j)");

                                }
                            }
                        }
                    }
                    // "无" becomes the only pending addition at this point.
                    selectListPosition.add(selectModel(dataList.get(position)));
                    //点击的值  删除新添加和已有选中
                    for (int i = 0; i < selectedList.size(); i++) {
                        LogUtils.dlyj(selectedList.size()+"====>>>selectedList.size()<<<=====" );
                        for (int j = 0; j < selectListPosition.size(); j++) {
                            LogUtils.dlyj(selectListPosition.size()+"====>>>selectListPosition.size()添加数组");
                            if (selectListPosition.get(j).getFacilityName().equals(selectedList.get(i).getFacilityName())){
                                LogUtils.dlyj(selectListPosition.get(j).getFacilityName()+"====>>>selectListPosition.get(i1).getFacilityName()<<<=====");
                                LogUtils.dlyj(selectedList.get(i).getFacilityName()+"====>>>selectedList.get(i).getFacilityName()<<<=====");
                                deleteLists.clear();
                                selectListPosition.remove(j);
                                LogUtils.dlyj(deleteLists.size()+"deleteLists.size()");
                            }
                        }
                    }
                    LogUtils.dlyj(position+"====>>>dataList.get(position)");
                    dataList.get(position).setSelected(true);
                    adapter.notifyDataSetChanged();

                    LogUtils.dlyj(selectListPosition.size() +"====>>>selectListPosition.size()<<<===");
                }

            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds the upload form of a choice with only name and mark. The pending lists hold these
     * copies, so they are compared with grid entries by name rather than by object.
     */
    public SelectEntity selectModel(Entity entry){
        SelectEntity model=new SelectEntity();
        model.setFacilityName(entry.getFacilityName());
        model.setFacilityMark(entry.getFacilityMark());
        return model;
    }
}
