/*
 * Shows a merchant's paged list of dish categories and lets the user add, rename, delete or open
 * one. Each network call builds a JSON body, sends it through BrariDexVolleyApi, and its listener
 * wraps the reply in a Message for the shared handler, which updates the adapter's listBean and
 * the swipe view. The fields page, itemPosition and flags carry state from a user action to its
 * reply. page counts the pages loaded so far, itemPosition names the row being acted on, and flags
 * tells the category reply whether it answers a delete (1) or a rename (2).
 */
package com.braridex.valuecard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.common.view.MySwipe;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.view.MyDialog;
import com.braridex.valuecard.adapter.HuiDishesUploadAdapter;
import com.braridex.valuecard.model.HuiDishesUploadBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiDishesUploadActivity extends BaseActivity implements View.OnClickListener {
    private ListView HuiUploadList;
    private TextView tv_nodata;
    private HuiDishesUploadAdapter huiDishesUploadAdapter;
    /**
     * Set to 2 when a row is clicked for renaming and to 1 when a delete is confirmed. The
     * HANDLE_CATEGORY_SUCCESS branch removes the row when it is 1 and renames it otherwise.
     */
    private int flags = 1;
    private MySwipe mySwipe;
    /**
     * Zero-based page index sent to the server. It is incremented after each successful list reply
     * and reset to 0 on refresh and after an add.
     */
    private int page = 0;
    /**
     * Holds only the page parsed from the latest reply; the accumulated rows live in the adapter's
     * listBean.
     */
    private ArrayList<HuiDishesUploadBean> list;
    private TextView tv_head;
    private EditText et_new_dishes;
    /**
     * Row index shared between the click or adapter callback and the reply handler; it always
     * holds the row of the most recent action.
     */
    private int itemPosition;
    private Dialog dishesDialog;
    private Button btn_cancel, btn_ok;
    private EditText et_dish;
    private TextView tv_dish;
    /**
     * Endpoint chosen in handleDishType by operation type and passed as the last argument of
     * handleCategory.
     */
    private String url;
    private View dialogView;
    private String addDishName;
    /**
     * Starts true, so only the first getDishList call shows the progress dialog. Later refreshes
     * and page loads rely on the swipe indicators instead.
     */
    private boolean flag = true;

    /**
     * Message codes routed through handler: DISH_SUCCESS and RETURN_FAILE answer list loads;
     * ADD_SUCCESS answers adds; HANDLE_CATEGORY_SUCCESS answers renames and deletes; FAILE marks a
     * network error in add, rename or delete.
     */
    public static final int DISH_SUCCESS = 10086;
    public static final int ADD_SUCCESS = 10010;
    public static final int FAILE = 10011;
    public static final int RETURN_FAILE = 10080;
    public static final int HANDLE_CATEGORY_SUCCESS = 10012;

    /**
     * Built with the no-argument constructor during construction on the main thread, so every
     * reply posted here updates views on that thread. When msg.obj is not a JSONObject, as with
     * sendEmptyMessage, an empty object is used and status and message read as empty strings.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            JSONObject jsonObject = new JSONObject();
            if (msg.obj instanceof JSONObject) {
                jsonObject = (JSONObject) msg.obj;
            }
            LogUtils.d("response==" + jsonObject.toString());
            // Status "0" is success in every branch. In the category branch, "1" shows a fixed
            // failure text, and any other status shows the server's message.
            String status = jsonObject.optString("status");
            LogUtils.d("lyf=status:" + status);
            String message = jsonObject.optString("message");
            switch (msg.what) {
                case DISH_SUCCESS:
                    if ("0".equals(status)) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HuiDishesUploadBean>>() {
                            }.getType());
                            // Page 0 is a fresh load (initial, pull-to-refresh, or after an add),
                            // so old rows are dropped before the new page is appended; later pages
                            // only append.
                            if (page == 0) {
                                huiDishesUploadAdapter.listBean.clear();
                            }
                            // A false hasData tells the swipe view that no more pages exist. Both
                            // paths stop the loading and refreshing indicators. If the key is
                            // missing, getBoolean throws into the catch below, which skips the
                            // append and page++.
                            boolean hasNext = jsonObject.getBoolean("hasData");
                            if (hasNext) {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                            } else {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.loadAllData();
                            }
                            huiDishesUploadAdapter.listBean.addAll(list);
                            huiDishesUploadAdapter.notifyDataSetChanged();
                            // Only an empty first page switches to the no-data text; an empty
                            // later page leaves the shown rows as they are.
                            if (page == 0 && list.isEmpty()) {
                                mySwipe.setVisibility(View.GONE);
                                HuiUploadList.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                            // Example: after the replies for pages 0 and 1, page is 2, so the next
                            // onLoad requests page 2.
                            page++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                        Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 	HANDLE_CATEGORY_SUCCESS:
                    if ("0".equals(status)) {
                        Toast.makeText(HuiDishesUploadActivity.this,getResources().getString(R.string.mpos_operate_success),Toast.LENGTH_SHORT).show();
                        // A delete removes the row at itemPosition and shows the no-data text once
                        // the list is empty. A rename is applied locally from the dialog's text
                        // instead of reloading.
                        if (flags==1) {
                            huiDishesUploadAdapter.listBean.remove(itemPosition);
                            huiDishesUploadAdapter.notifyDataSetChanged();
                            if (huiDishesUploadAdapter.listBean.isEmpty()){
                                mySwipe.setVisibility(View.GONE);
                                HuiUploadList.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // et_dish still holds the text of the already-dismissed rename dialog,
                            // which is the name that was sent.
                            huiDishesUploadAdapter.getItem(itemPosition).setDishClass(et_dish.getText().toString().trim());
                        }
                        huiDishesUploadAdapter.notifyDataSetChanged();
                    }else if ("1".equals(status)) {
                        Toast.makeText(HuiDishesUploadActivity.this,getResources().getString(R.string.mpos_operate_failed),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADD_SUCCESS:
                    try {
                        // After a successful add, the list is made visible again and reloaded from
                        // page 0, so the new category appears where the server places it rather
                        // than being inserted locally.
                        if ("0".equals(status)) {
                            Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                            mySwipe.setVisibility(View.VISIBLE);
                            HuiUploadList.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            huiDishesUploadAdapter.notifyDataSetChanged();
                            et_new_dishes.setText("");
                            huiDishesUploadAdapter.listBean.clear();
                            page=0;
                            getDishList(page);
                        }else if ("1".equals(status)) {
                            Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Only shows a toast; the swipe indicators are left unchanged because this code
                // serves add, rename and delete, not list loads.
                case FAILE:
                    Toast.makeText(HuiDishesUploadActivity.this,getResources().getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
                    break;
                case RETURN_FAILE:
                    // A failed list load on page 0 came from the initial load or a refresh, so the
                    // refresh indicator is stopped. Otherwise it was a load-more and the loading
                    // indicator is stopped.
                    if (page == 0){
                        mySwipe.setRefreshing(false);
                        huiDishesUploadAdapter.notifyDataSetChanged();
                    }else{
                        mySwipe.setLoading(false);
                    }
                    Toast.makeText(HuiDishesUploadActivity.this,getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_upload);
        // initializeView must run first because initHandleItem uses the views it finds.
        initializeView();
        initHandleItem();
    }

    private void initializeView() {
        // Keeps the keyboard closed when the screen opens, even though the add field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tv_nodata = (TextView) findViewById(R.id.tv_dishes_upload_nodata);
        tv_head = (TextView) findViewById(R.id.tv_head);
        findViewById(R.id.tv_adddish).setOnClickListener(this);
        tv_head.setText(getResources().getString(R.string.hui_dishes_upload));
        findViewById(R.id.ll_back).setOnClickListener(this);
        HuiUploadList = (ListView) findViewById(R.id.lv_dishes);
        mySwipe = (MySwipe) findViewById(R.id.dishesSwipe);
        et_new_dishes = (EditText) findViewById(R.id.et_new_dishes);
    }

    private void initHandleItem() {
        mySwipe.setChildView(HuiUploadList);
        mySwipe.addFooterView();
        HuiUploadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions at or past the adapter's count, so only data rows open the
                // rename dialog.
                if (huiDishesUploadAdapter.getCount() > position) {
                    itemPosition = position;
                    showDishDialog(itemPosition);
                    // Marks the next category reply as a rename.
                    flags = 2;
                }
            }
        });

        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                LogUtils.d("page=="+page);
                // Requests the current page value, which already points past the last page loaded.
                getDishList(page);
            }

            @Override
            public void onLoadEnd() {
                mySwipe.clearFootAnimation();
                super.onLoadEnd();
            }
        });
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply handler clear the old rows before appending.
                page = 0;
                getDishList(page);
            }
        });
        // The adapter gets the handler and a callback for its per-row delete and open actions. It
        // is set on the list before the first load.
        huiDishesUploadAdapter = new HuiDishesUploadAdapter(this,handler, new HuiDishesUploadAdapter.solveItemOperate() {
            @Override
            public void deleteDish(String id, int position) {
                itemPosition = position;
                MyDialog.showAlertDialog(HuiDishesUploadActivity.this, getResources().getString(R.string.is_delete_dishes),false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 1 sends only the row id to the status endpoint. flags is assigned
                        // after this call but before the reply is handled, because the reply
                        // reaches handleMessage through the handler's message queue.
                        handleDishType(itemPosition,1);
                        flags = 1;
                    }
                });
            }
            @Override
            public void upLoadDish(int position) {
                itemPosition = position;
                Intent dishesItent = new Intent(HuiDishesUploadActivity.this,ShowDishesActivity.class);
                // Passes the row's id and category name to ShowDishesActivity.
                dishesItent.putExtra("dishiD",huiDishesUploadAdapter.listBean.get(itemPosition).getId());
                dishesItent.putExtra("dishName",huiDishesUploadAdapter.listBean.get(itemPosition).getDishClass());
                startActivity(dishesItent);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
            }
        });
        HuiUploadList.setAdapter(huiDishesUploadAdapter);
        // First load of page 0; it shows the progress dialog because flag is still true.
        getDishList(page);
    }

    private void showDishDialog(int itemPosition) {
        // A new dialog is built on every click. Because it is not cancelable, only its two buttons
        // close it.
        dishesDialog = new Dialog(HuiDishesUploadActivity.this);
        dishesDialog.setCancelable(false);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_updatedish_name_view, null);
        tv_dish = (TextView) dialogView.findViewById(R.id.tv_dish);
        HuiDishesUploadBean uploadBean = huiDishesUploadAdapter.getItem(itemPosition);
        tv_dish.setText("原菜品名称 : " + uploadBean.getDishClass());
        et_dish = (EditText) dialogView.findViewById(R.id.et_dish);
        btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        et_dish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables OK only while the trimmed text is non-empty; for example, "  " keeps it
                // disabled.
                if (!CommonMethod.isEmpty(et_dish.getText().toString().trim())) {
                    btn_ok.setEnabled(true);
                } else
                    btn_ok.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dishesDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dishesDialog.setTitle("修改新菜品名称");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 sends the trimmed new name, merchant id and row id. The dialog closes at
                // once, and the result arrives later through the handler.
                handleDishType(itemPosition,0);

                dishesDialog.dismiss();
            }
        });
        // Cancel goes through the activity's onClick, which dismisses whichever dialog
        // dishesDialog currently refers to.
        btn_cancel.setOnClickListener(this);
        dishesDialog.show();
    }

    /**
     * The page parameter shadows the field, so callers pass the index explicitly. Each request
     * asks for one page for the merchant id stored in shared preferences.
     */
    private void getDishList(int page){
        if (flag) {
            showProgressDialog("");
            flag = false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            // Fixed page size of 20 rows.
            jsonObject.put("rowsPage",20);
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.queryDishes(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The handler also hides the progress dialog when it processes this message.
                hideProgressDialog();
                Message message = new Message();
                message.obj = jsonObject;
                message.what = DISH_SUCCESS;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(HuiDishesUploadActivity.RETURN_FAILE);
            }
        });
    }
    /**
     * Reads the name from the add field at call time; addDishHandle has already checked that it is
     * not blank.
     */
    private void addDishes(){
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        addDishName = et_new_dishes.getText().toString().trim();
        try {
            jsonObject.put("merId",SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            jsonObject.put("dishClass",addDishName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.addDishes(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hideProgressDialog();
                Log.d("respone===",jsonObject.toString());
                Message message = new Message();
                message.obj = jsonObject;
                message.what = ADD_SUCCESS;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(FAILE);
            }
        });
    }

    /**
     * Returns false and shows a toast when the trimmed name is empty. For example, "  abc " passes
     * and "   " is rejected.
     */
    private Boolean addDishHandle() {
        Boolean b;
        if (CommonMethod.isEmpty(et_new_dishes.getText().toString().trim())){
            Toast.makeText(HuiDishesUploadActivity.this, "您尚未填写菜品名称哦!", Toast.LENGTH_SHORT).show();
            b = false;
        }else{
            b = true;
        }
        return b;
    }

    /**
     * Type 0 renames the row at itemPosition and any other type deletes it, each with its own body
     * and endpoint. The progress dialog shown here is hidden by handler when the reply or error
     * message is processed.
     */
    private void handleDishType(int itemPosition,int type){
        showProgressDialog("");
        HuiDishesUploadBean uploadBean = huiDishesUploadAdapter.getItem(itemPosition);
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == 0){
                jsonObject.put("dishClass",et_dish.getText().toString().trim());
                jsonObject.put("merId",SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
                jsonObject.put("id",uploadBean.getId());
                url= "https://api.example/CubeCoreConsole/food/dish/updateCategory.do";
            }else{
                jsonObject.put("id",uploadBean.getId());
                url= "https://api.example/CubeCoreConsole/food/dish/updateStatus.do";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the other calls, handleCategory takes the endpoint chosen above as its final
        // argument.
        BrariDexVolleyApi.handleCategory(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Message message = new Message();
                message.obj = jsonObject;
                message.what = HANDLE_CATEGORY_SUCCESS;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(FAILE);
            }
        },url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                // Plays the slide-out exit animation after finish.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.btn_cancel:
                dishesDialog.dismiss();
                break;
            case R.id.tv_adddish:{
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before validating, so the toast or progress dialog is not
                // covered by it.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (addDishHandle()){
                    addDishes();
                }
                break;
            }
            default:
                break;
        }
    }
}
