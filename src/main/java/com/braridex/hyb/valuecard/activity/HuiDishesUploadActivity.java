/*
 * Shows a paged, pull-to-refresh list of the current merchant's dish categories and lets the user
 * add one, rename one through a dialog, delete one after a confirmation, or open
 * `ShowDishesActivity` for a row. Every network callback wraps its reply in a `Message` and posts
 * it to `handler`, which switches on the `what` code to update the adapter's `listBean`, the swipe
 * indicators and the empty view. Three fields carry state across that round trip. `page` is the
 * next page to fetch, `itemPosition` is the row targeted by the last rename or delete, and `flags`
 * records whether that action was a delete (1) or a rename (2). The merchant id is read from
 * shared preferences under "merchantID" for every request.
 */
package com.braridex.hyb.valuecard.activity;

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
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.view.MyDialog;
import com.braridex.hyb.valuecard.adapter.HuiDishesUploadAdapter;
import com.braridex.hyb.valuecard.model.HuiDishesUploadBean;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiDishesUploadActivity extends BaseActivity implements View.OnClickListener{
    /**
     * `what` codes for `handler` messages. Each names which request replied and whether it reached
     * the server.
     */
    public static final int DISH_SUCCESS = 10086;
    public static final int RETURN_FAILE = 10080;
    public static final int ADD_SUCCESS = 10010;
    public static final int FAILE = 10011;
    public static final int HANDLE_CATEGORY_SUCCESS = 10012;
    private TextView tv_head, tv_nodata;
    private MySwipe mySwipe;
    private ListView HuiUploadList;
    private ArrayList<HuiDishesUploadBean>list;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on refresh and after an add,
     * and advanced only after a page is parsed successfully.
     */
    private int page = 0;
    /**
     * True only until the first `getDishList` call. Only that first load shows the progress
     * dialog; later loads rely on the swipe view's own indicators.
     */
    private boolean flag = true;
    private HuiDishesUploadAdapter huiDishesUploadAdapter;
    private Dialog dishesDialog;
    private View dialogView;
    private TextView tv_dish, tv_adddish;
    private EditText et_dish, et_new_dishes;
    private Button btn_cancel,btn_ok;
    private String url;
    /**
     * Row index of the last clicked, deleted or opened item. The handler reads it when the rename
     * or delete reply arrives, so it must still match that row.
     */
    private int itemPosition;
    private String addDishName;
    /**
     * 1 after a delete is confirmed, 2 after the rename dialog is opened.
     * `HANDLE_CATEGORY_SUCCESS` uses it to choose between removing the row and renaming it in
     * place.
     */
    private int flags = 1;

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and `handleMessage` may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            // Messages sent with `sendEmptyMessage` carry no object. Starting from an empty
            // `JSONObject` lets the log line and `optString` run without a null check, and
            // `status` and `message` then come back as empty strings.
            JSONObject jsonObject = new JSONObject();
            if(msg.obj instanceof JSONObject) {
                jsonObject = (JSONObject) msg.obj;
            }
            LogUtils.d("response=="+jsonObject.toString());
            String status = jsonObject.optString("status");
            LogUtils.d("xyz=status:" + status);
            String message = jsonObject.optString("message");
            switch (msg.what) {
                case DISH_SUCCESS:
                    if ("0".equals(status)) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HuiDishesUploadBean>>() {
                            }.getType());
                            // Page 0 means a refresh or first load, so the old rows are dropped
                            // before the new page is appended. Later pages append to what is
                            // already shown.
                            if (page == 0) {
                                huiDishesUploadAdapter.listBean.clear();
                            }
                            // `getBoolean` throws when "hasData" is absent. The catch below then
                            // skips appending and leaves `page` unchanged. When it is false,
                            // `loadAllData` marks the list as fully loaded.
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
                            // Only an empty first page switches to the no-data view. An empty
                            // later page just adds nothing.
                            if (page == 0 && list.isEmpty()) {
                                mySwipe.setVisibility(View.GONE);
                                HuiUploadList.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                            // Reached only when parsing succeeded, so a failed page is requested
                            // again with the same index on the next load.
                            page++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-"0" status still stops both swipe indicators, so the user can
                        // retry.
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                        Toast.makeText(HuiDishesUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RETURN_FAILE:
                    // Page 0 means the failed request was a refresh, so the refresh spinner is
                    // stopped. Otherwise the load-more footer is stopped.
                    if (page == 0) {
                        mySwipe.setRefreshing(false);
                        huiDishesUploadAdapter.notifyDataSetChanged();
                    } else{
                        mySwipe.setLoading(false);
                    }
                    Toast.makeText(HuiDishesUploadActivity.this,getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
                    break;
                // Used for transport errors of add, rename and delete. It only shows a toast and
                // leaves the list and swipe state unchanged.
                case FAILE:
                    Toast.makeText(HuiDishesUploadActivity.this, HuiDishesUploadActivity.this.getResources().getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
                    break;
                case ADD_SUCCESS:
                    try{
                        // On success, the list is made visible again because an empty first page
                        // may have hidden it. The input is cleared and the list is reloaded from
                        // page 0 so the new category shows up. Any other status only shows the
                        // server message.
                        if("0".equals(status)){
                            Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                            mySwipe.setVisibility(View.VISIBLE);
                            HuiUploadList.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            huiDishesUploadAdapter.notifyDataSetChanged();
                            et_new_dishes.setText("");
                            huiDishesUploadAdapter.listBean.clear();
                            page = 0;
                            getDishList(page);
                        } else if("1".equals(status)){
                            Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(HuiDishesUploadActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case HANDLE_CATEGORY_SUCCESS:
                    if ("0".equals(status)) {
                        Toast.makeText(HuiDishesUploadActivity.this, getResources().getString(R.string.mpos_operate_success),Toast.LENGTH_SHORT).show();
                        // The delete path removes the row and falls back to the no-data view when
                        // none remain. The rename path copies the text still held by the last
                        // dialog's `et_dish` into the row, without reloading from the server.
                        if (flags == 1){
                            huiDishesUploadAdapter.listBean.remove(itemPosition);
                            huiDishesUploadAdapter.notifyDataSetChanged();
                            if (huiDishesUploadAdapter.listBean.isEmpty()) {
                                mySwipe.setVisibility(View.GONE);
                                HuiUploadList.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            huiDishesUploadAdapter.getItem(itemPosition).setDishClass(et_dish.getText().toString().trim());
                        }
                        huiDishesUploadAdapter.notifyDataSetChanged();
                    } else if ("1".equals(status)) {
                        Toast.makeText(HuiDishesUploadActivity.this, getResources().getString(R.string.mpos_operate_failed),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HuiDishesUploadActivity.this, message,Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_upload);
        initializeView();
        initHandleItem();
    }

    private void initializeView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tv_nodata = (TextView) findViewById(R.id.tv_dishes_upload_nodata);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_adddish = (TextView) findViewById(R.id.tv_adddish);
        tv_adddish.setOnClickListener(this);
        tv_head.setText(getResources().getString(R.string.hui_dishes_upload));
        findViewById(R.id.ll_back).setOnClickListener(this);
        HuiUploadList = (ListView) findViewById(R.id.lv_dishes);
        mySwipe = (MySwipe) findViewById(R.id.dishesSwipe);
        et_new_dishes = (EditText) findViewById(R.id.et_new_dishes);

    }

    private void initHandleItem() {
        // Binds the swipe view to the list and adds its load-more footer before the listeners that
        // drive paging are set.
        mySwipe.setChildView(HuiUploadList);
        mySwipe.addFooterView();
        HuiUploadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the adapter's last row, so only real rows open the rename
                // dialog.
                if (huiDishesUploadAdapter.getCount() > position) {
                    itemPosition = position;
                    showDishDialog(itemPosition);
                    flags = 2;
                }
            }
        });
        // Load-more fetches the current `page`, which the handler has already advanced past the
        // last page received.
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this){
            @Override
            public void onLoad() {
                super.onLoad();
                LogUtils.d("page=="+HuiDishesUploadActivity.this.page);
                getDishList(HuiDishesUploadActivity.this.page);
            }

            @Override
            public void onLoadEnd() {
                mySwipe.clearFootAnimation();
                super.onLoadEnd();
            }
        });

        // Pull-to-refresh restarts from page 0. The handler then clears the adapter before adding
        // the reply.
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                page = 0;
                getDishList(page);
            }
        });

        // The callback receives per-row actions from the adapter. Delete asks for confirmation
        // first; upload opens the dish screen for that row.
        huiDishesUploadAdapter = new HuiDishesUploadAdapter(this,handler, new HuiDishesUploadAdapter.solveItemOperate() {
            @Override
            public void deleteDish(String id, int position) {
                itemPosition = position;
                MyDialog.showAlertDialog(HuiDishesUploadActivity.this, getResources().getString(R.string.is_delete_dishes), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `flags` is set just after the request starts. Because the reply is
                        // posted back later through `handler` on the main thread, the value is
                        // already in place when `HANDLE_CATEGORY_SUCCESS` reads it.
                        handleDishType(itemPosition, 1);
                        flags = 1;
                    }
                });
            }

            @Override
            public void upLoadDish(int position) {
                itemPosition = position;
                Intent dishesItent = new Intent(HuiDishesUploadActivity.this, ShowDishesActivity.class);
                // Passes the row's id and category name under the extras "dishiD" and "dishName",
                // read from `listBean` at the stored position.
                dishesItent.putExtra("dishiD",huiDishesUploadAdapter.listBean.get(itemPosition).getId());
                dishesItent.putExtra("dishName",huiDishesUploadAdapter.listBean.get(itemPosition).getDishClass());
                startActivity(dishesItent);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
            }
        });

        HuiUploadList.setAdapter(huiDishesUploadAdapter);
        // The first load runs only after the adapter exists, because the handler writes into
        // `huiDishesUploadAdapter.listBean`.
        getDishList(page);
    }

    /**
     * Builds a new non-cancelable dialog on each call and replaces the `et_dish` and `btn_ok`
     * fields. The handler later reads the new name from this latest `et_dish`. The parameter
     * shadows the field with the same value.
     */
    private void showDishDialog(int itemPosition) {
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
                // OK is enabled only while the trimmed input is non-empty, so a blank rename
                // cannot be sent from this dialog.
                if (!CommonMethod.isEmpty(et_dish.getText().toString().trim())) {
                    btn_ok.setEnabled(true);
                } else  {
                    btn_ok.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dishesDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dishesDialog.setTitle("修改新菜品名称");
        btn_ok.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Type 0 selects the rename request in `handleDishType`. The dialog closes at
                // once; the outcome arrives as a toast through `handler`.
                handleDishType(itemPosition, 0);
                dishesDialog.dismiss();
            }
        });
        // Cancel is routed to the activity's `onClick`, whose `btn_cancel` case dismisses
        // `dishesDialog`.
        btn_cancel.setOnClickListener(this);
        dishesDialog.show();
    }

    /**
     * @Description描述:请求菜品信息
     **/
    private void getDishList(int page) {
        // Clearing `flag` here makes the first call the only one that shows the progress dialog.
        if(flag){
            showProgressDialog("");
            flag = false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            // Requests 20 rows per page, with `page` as the zero-based index.
            jsonObject.put("rowsPage",20);
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
      BrariDexVolleyApi.queryDishes(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is hidden both here and in `handleMessage`, so both the
                // success and failure paths clear it.
                hideProgressDialog();
                Message message = new Message();
                message.obj = response;
                message.what = DISH_SUCCESS;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures post `RETURN_FAILE` with no payload. The handler uses the
                // current `page` to decide which swipe indicator to stop.
                handler.sendEmptyMessage(RETURN_FAILE);
            }
        });
    }


    /**
     * @Description描述:增加新菜品
     **/
    private void addDishes() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        // The trimmed name is also kept in `addDishName`. Validation has already run in
        // `addDishHandle`, so it is non-empty here.
        addDishName = et_new_dishes.getText().toString().trim();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            jsonObject.put("dishClass", addDishName);
        } catch (Exception e){
            e.printStackTrace();
        }
        BrariDexVolleyApi.addDishes(this, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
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

    //判断菜品名称输入
    private Boolean addDishHandle() {
        Boolean b = false;
        // Returns true only when the trimmed input is non-empty. Otherwise it shows a toast and no
        // request is made.
        if (CommonMethod.isEmpty(et_new_dishes.getText().toString().trim())){
            Toast.makeText(HuiDishesUploadActivity.this,"您尚未填写菜品名称哦!",Toast.LENGTH_SHORT).show();
            b = false;
        } else {
            b = true;
        }
        return b;
    }

    // type 0 renames the dish category, any other type removes it
    private void handleDishType(int itemPosition, int type){
        showProgressDialog("");
        // The row is read before the request, so `itemPosition` must still refer to a row in the
        // adapter.
        HuiDishesUploadBean uploadBean = huiDishesUploadAdapter.getItem(itemPosition);
        JSONObject jsonObject = new JSONObject();
        try {
            // Rename sends the new name, merchant id and row id. The other branch sends only the
            // row id. Each branch also picks the endpoint stored in `url`, which is passed to
            // `handleCategory`.
            if (type == 0) {
                jsonObject.put("dishClass",et_dish.getText().toString().trim());
                jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
                jsonObject.put("id",uploadBean.getId());
                url = "https://agent.payments.example/AdminConsole/food/dish/updateCategory.do";
            }else {
                jsonObject.put("id",uploadBean.getId());
                url = "https://agent.payments.example/AdminConsole/food/dish/updateStatus.do";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        BrariDexVolleyApi.handleCategory(this, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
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
                // Errors for rename and delete share the `FAILE` toast and leave the row
                // unchanged.
                handler.sendEmptyMessage(FAILE);
            }
        },url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                // Plays the slide-out animation as the screen closes.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.btn_cancel:
                dishesDialog.dismiss();
                break;
            case R.id.tv_adddish:
                // Hides the keyboard before validating, so the toast or the reloaded list is not
                // covered.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (addDishHandle()) {
                    addDishes();
                }
                break;
            default:
                break;
        }
    }
}
