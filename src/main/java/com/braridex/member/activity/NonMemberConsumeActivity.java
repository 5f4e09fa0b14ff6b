/*
 * Records a sale to a customer who is not a member: the cashier either types an amount or picks
 * goods and a staff member, and the screen sends the sale to a server. On creation it wires the
 * views and adds a watcher to the amount field that trims what is typed and posts a handler
 * message, which copies the amount into the payable label in two-decimal form. It also asks the
 * server for sellable item names to fill the spinner. Staff and goods are picked in other screens
 * started for a result with request codes 2 and 3, and onActivityResult stores the employee id,
 * the chosen goods, a JSONArray of their item ids and a BigDecimal running total written into the
 * amount field. The adapter's plus and minus callbacks change that same total and keep arrayList,
 * itemList and the adapter rows in step. The confirm button shows a dialog, and exchangeSubmit
 * then posts the sale and closes the screen when the reply status is "0".
 */
package com.braridex.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.member.activity.SelectGoodsActivity;
import com.braridex.hyb.member.activity.StaffManagementActivity;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.GoodsShowAdapter;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.member.model.NonMemberConsume;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.view.MyDialog;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonMemberConsumeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Holds either a hand-typed amount or the goods total written by code; onClick disables it
     * while goods are selected, and it is re-enabled when the selection becomes empty.
     */
    private EditText etAmount;
    /**
     * Set only by the handler, as "￥" plus the two-decimal amount, or cleared when the amount
     * field is empty.
     */
    private TextView tvActualPay;

    private TextView tv_addpoint_record_nodata;
    private LinearLayout btn_back;
    private LinearLayout loadingLayout;

    //获取输入的金额，转换为两位小数格式
    private double amount;
    /**
     * Two-decimal string of the last amount the handler parsed; exchangeSubmit sends this value as
     * "amount", not the raw field text.
     */
    private String dAmount;
    /**
     * Pattern "0.00" pads or rounds to two places, e.g. 3 becomes "3.00" and 12.5 becomes "12.50".
     */
    private DecimalFormat df;

    private Spinner goodsSpinner;
    private GoodsShowAdapter goodsShowAdapter;
    private ListView lvQueryRecord, lv_commodity;
    private TextView history_goods;


    /**
     * Employee id returned by the staff picker and sent as "empId"; it is null until a staff
     * member is picked.
     */
    private String id;

    private int currentPage = 0;
    private boolean isRefreshFoot = false;
    private boolean isLoading = false;
    private boolean footloading = false;   //是否正在加载
    private boolean position = false;
    /**
     * Items returned by the item query; their names are copied into getGoods for the spinner.
     */
    private List<NonMemberConsume> list = new ArrayList<NonMemberConsume>();

    private String name = "";
    private String itemId;
    private String itemName = "";
    private String itemPrice;
    /**
     * Position of the spinner row last selected.
     */
    private int itemUnit;
    private String type = "";
    /**
     * Text form of bSum as a double, parsed again before formatting for the amount field.
     */
    private String theSum = "0";
    private String itemMoney;

    private String staff_name = "";
    /**
     * Passed to both pickers as the "flag" extra: "0" when opening the staff picker, "1" when
     * opening the goods picker.
     */
    private String flag = "0";
    double sum = 0;

    int types = 0;
    private Button btn_seedetail;

    private TextView tv_commodity, tv_employee;
    private RelativeLayout rl_select_staff;
    private RelativeLayout rl_select_goods;
    private RelativeLayout rl_all_visibility;
    private TextView tv_all_visibility;
    private Button btn_nonmember_consume;
    private ImageView iv_down;

    private TextView tv_select_staff_name;

    /**
     * Backing list of the spinner adapter; it is changed in place and then notifyDataSetChanged is
     * called, so the adapter keeps seeing the same list object.
     */
    private ArrayList<String> getGoods;
    private ArrayAdapter<String> adapter;
    /**
     * Running total of the selected goods. It is rebuilt from zero on each goods result and then
     * moved by one unit price on each plus or minus tap.
     */
    private BigDecimal bSum;
    /**
     * One {"itemId": ...} object per selected row, in the same order as arrayList; set to null
     * when the goods selection comes back empty.
     */
    JSONArray itemList;
    /**
     * Goods returned by the goods picker; when it exists it is handed back as the "selectMember"
     * extra on the next pick.
     */
    ArrayList<GoodsShow> arrayList;
    private boolean isflag = true;


    private static final String TAG = NonMemberConsumeActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonmember_consume);

        df = new DecimalFormat("0.00");

        // Starts the item list empty before the query refills it.
        list.clear();

        btn_seedetail = (Button)findViewById(R.id.btn_see_detail);
        btn_back = (LinearLayout)findViewById(R.id.btn_back);

        tv_select_staff_name = (TextView)findViewById(R.id.tv_select_staff_name);

        rl_select_staff = (RelativeLayout)findViewById(R.id.rl_select_staff);
        rl_select_staff.setOnClickListener(this);
        rl_select_goods = (RelativeLayout)findViewById(R.id.rl_select_goods);
        rl_select_goods.setOnClickListener(this);

        btn_nonmember_consume = (Button)findViewById(R.id.btn_nonmember_consume);
        btn_nonmember_consume.setOnClickListener(this);


        tv_all_visibility = (TextView)findViewById(R.id.tv_all_visibility);
        rl_all_visibility = (RelativeLayout)findViewById(R.id.rl_all_visibility);
        rl_all_visibility.setOnClickListener(this);

        etAmount = (EditText)findViewById(R.id.et_consme_amount);
        etAmount.setOnClickListener(this);

        tvActualPay = (TextView)findViewById(R.id.tv_consume_actamount);

        goodsSpinner = (Spinner)findViewById(R.id.sn_goods_name);

        tv_addpoint_record_nodata = (TextView)findViewById(R.id.tv_addpoint_record_nodata);

        lv_commodity = (ListView)findViewById(R.id.lv_commodity);

        history_goods = (TextView)findViewById(R.id.history_goods);
        history_goods.setOnClickListener(this);

        goodsShowAdapter = new GoodsShowAdapter(this, types);
        // Plus and minus taps in the goods list change the total by one unit price, and never by
        // price times quantity, because each tap changes the quantity by one.
        goodsShowAdapter.callBack(new GoodsShowAdapter.GoodsSectionedAction() {
            @Override
            public void goodsNumAdd(int position, String goodsId, int goodsNum, GoodsShow mGoodsShow) {
                // Reads the price from arrayList at the tapped position, e.g. total 10 and price
                // "2.5" give 12.5, shown as "12.50", which the watcher then copies to the payable
                // label.
                itemMoney = arrayList.get(position).getItemPrice();
                BigDecimal bMoney = new BigDecimal(itemMoney);
                bSum = bSum.add(bMoney);
                theSum = String.valueOf(bSum.doubleValue());
                double dTheSum = Double.parseDouble(theSum);
                String dSum = df.format(dTheSum);
                etAmount.setText(dSum);
            }

            @Override
            public void goodsNumMinus(int position, String goodsId, int goodsNum, GoodsShow mGoodsShow) {
                // The same unit price is taken off, e.g. 12.5 minus "2.5" leaves 10, shown as
                // "10.00".
                itemMoney = arrayList.get(position).getItemPrice();
                BigDecimal bMoney = new BigDecimal(itemMoney);
                bSum = bSum.subtract(bMoney);
                theSum = String.valueOf(bSum.doubleValue());
                double dTheSum = Double.parseDouble(theSum);
                String dSum = df.format(dTheSum);
                etAmount.setText(dSum);

                // When a row's count reaches zero, its entry keyed by position is dropped from the
                // adapter's shared map before the row itself is removed.
                if (mGoodsShow.getGoods_num() == 0){
                    GoodsShowAdapter.map1.remove(Integer.valueOf(position));
                    // The row is removed from arrayList, itemList and the adapter together so
                    // later positions stay aligned between them.
                    arrayList.remove(position);
                    itemList.remove(position);
                    goodsShowAdapter.removeItem(mGoodsShow);
                }
                // With no rows left, the toggle is hidden and manual entry is allowed again;
                // clearing the field also clears the payable label through the watcher.
                if (goodsShowAdapter.getCount() == 0){
                    rl_all_visibility.setVisibility(View.GONE);
                    etAmount.setEnabled(true);
                    etAmount.setText("");
                }

                goodsShowAdapter.notifyDataSetChanged();
            }
        });

        // The adapter's rows come from listBean, which onActivityResult replaces after each goods
        // pick.
        lv_commodity.setAdapter(goodsShowAdapter);

        // Inflated with no parent, so the footer's root layout parameters are not applied until it
        // is attached somewhere.
        loadingLayout = (LinearLayout) LayoutInflater.from(NonMemberConsumeActivity.this).inflate(R.layout.loading_more_progressbar_footer,null);


        tv_commodity = (TextView)findViewById(R.id.tv_commodity);
        tv_employee = (TextView)findViewById(R.id.tv_employee);

        iv_down = (ImageView)findViewById(R.id.iv_down);

        tv_commodity.setOnClickListener(this);
        tv_employee.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        btn_seedetail.setOnClickListener(this);
        getGoods = new ArrayList<String>();
        // The adapter wraps getGoods itself, so later clear and add calls on that list show up
        // after notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getGoods);
        goodsSpinner.setAdapter(adapter);
        goodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemUnit = position;
                // simple_spinner_item is a single TextView, so the selected row view can be cast
                // and restyled directly.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.text_black));
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


//        金额textchange监听
        etAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point: for "12.345" the point is at index
                    // 2 and 6 - 1 - 2 = 3 > 2, so the text becomes "12.34" with the cursor at the
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etAmount.setText(s);
                        etAmount.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAmount.setText(s);
                    etAmount.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAmount.setText(s.subSequence(0, 1));
                        etAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posting a message defers the label update until the current edit has finished on
                // the main thread.
                handler.sendEmptyMessage(0);
            }
        });
        iv_down.setTag(R.drawable.down_arrow);
        goodsSpinner();
    }

    /**
     * Handles only message 0. Empty text clears the label; otherwise, e.g., "12.3" is parsed,
     * formatted to "12.30" and shown as "￥12.30", and dAmount is updated for submission.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (etAmount.getText().toString().equals("")){
                        tvActualPay.setText("");
                    }else {
                        amount = Double.parseDouble(etAmount.getText().toString());
                        dAmount = df.format(amount);
                        tvActualPay.setText("￥" + dAmount);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.sn_goods_name:
                goodsSpinner();
                break;
            // A tap on a filled amount field while goods are selected disables the field and
            // explains why, so the amount stays tied to the goods total.
            case R.id.et_consme_amount:
                if (etAmount.getText().toString().equals("")){
                    etAmount.setEnabled(true);
                }else {
                    if (goodsShowAdapter.getCount() != 0){
                        etAmount.setEnabled(false);
                        Toast.makeText(this, "您已选择商品，不能再输入消费金额!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.rl_all_visibility:
                // The arrow's tag records the state: the down arrow means collapsed, so a tap
                // shows the list and swaps in the up arrow, and the other way round. onCreate sets
                // the first tag so this cast has a value.
                if ((int)iv_down.getTag() == R.drawable.down_arrow) {
                    lv_commodity.setVisibility(View.VISIBLE);
                    tv_all_visibility.setText("全部收起");
                    iv_down.setTag(R.drawable.up_arrow);
                    iv_down.setImageResource(R.drawable.up_arrow);
                }else if ((int)iv_down.getTag() == R.drawable.up_arrow){
                    lv_commodity.setVisibility(View.GONE);
                    tv_all_visibility.setText("全部显示");
                    iv_down.setTag(R.drawable.down_arrow);
                    iv_down.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.history_goods:
                Intent intent2 = new Intent(this,NonMemberHistoryActivity.class);
                startActivity(intent2);
                break;
            // Request code 2 is matched in onActivityResult to read "name" and "empId".
            case R.id.rl_select_staff:
                    flag = "0";
                    Intent intent = new Intent(this,StaffManagementActivity.class);
                    intent.putExtra("flag",flag);
                    startActivityForResult(intent,2);
                break;
            // Request code 3 is matched in onActivityResult to read "selectMember".
            case R.id.rl_select_goods:
                    flag = "1";
                    Intent intent1 = new Intent(this,SelectGoodsActivity.class);
                    intent1.putExtra("flag",flag);
                    if (arrayList != null) {
                        intent1.putExtra("selectMember", arrayList);
                    }
                    startActivityForResult(intent1,3);


                break;
            case R.id.btn_nonmember_consume:
                // An empty amount blocks the sale; otherwise exchangeSubmit runs from the confirm
                // dialog's click listener.
                if (etAmount.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "消费金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                MyDialog.showAlertDialog(this, "确认消费？", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exchangeSubmit();
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick leaves the staff, goods and total as they
        // were.
        switch (resultCode)
        {
            case RESULT_OK:
                if (requestCode == 2){
                    name = data.getExtras().getString("name");
                    id = data.getExtras().getString("empId");
                    staff_name = name;
                    tv_select_staff_name.setText(name);

                }else if (requestCode == 3){
                    arrayList = data.getParcelableArrayListExtra("selectMember");

                    // An empty or missing selection returns the screen to manual entry: it hides
                    // the toggle, drops itemList and clears both amount views.
                    if (arrayList == null || arrayList.size() == 0){
                        rl_all_visibility.setVisibility(View.GONE);
                        etAmount.setEnabled(true);
                        itemList = null;
                        etAmount.setText("");
                        tvActualPay.setText("");
                    }

                    if (arrayList != null && arrayList.size() > 0){
                        rl_all_visibility.setVisibility(View.VISIBLE);
                        // The total restarts at zero, e.g. price "3.5" with quantity 2 and price
                        // "1" with quantity 1 give 7 + 1 = 8, shown as "8.00".
                        sum = 0;

                        iv_down.setTag(R.drawable.up_arrow);
                        iv_down.setImageResource(R.drawable.up_arrow);
                        tv_all_visibility.setText("全部收起");

                        lv_commodity.setVisibility(View.VISIBLE);

                        // listBean is cleared and refilled with the new selection rather than
                        // reassigned, so the adapter keeps the same list.
                        goodsShowAdapter.listBean.clear();
                        goodsShowAdapter.listBean.addAll(arrayList);

                        itemList = new JSONArray();
                        bSum = new BigDecimal(sum);
                        int names = goodsShowAdapter.listBean.size();
                        for (int i = 0; i < goodsShowAdapter.listBean.size(); i++){

                            itemMoney = arrayList.get(i).getItemPrice();
                            int num = arrayList.get(i).getGoods_num();
                            BigDecimal bNum = new BigDecimal(num);
                            BigDecimal bMoney = new BigDecimal(itemMoney);
                            // Price times quantity for each row is added to the total; the amount
                            // field is rewritten on each pass, so it ends with the full sum.
                            bSum = bSum.add(bMoney.multiply(bNum));
                            theSum = String.valueOf(bSum.doubleValue());
                            double dTheSum = Double.parseDouble(theSum);
                            String dSum = df.format(dTheSum);
                            etAmount.setText(dSum);

                            name = arrayList.get(i).getItemName();

                            try {
                                JSONObject item = new JSONObject();
                                item.put("itemId",arrayList.get(i).getItemId());
                                itemList.put(item);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }


                            // itemName becomes the only name, or, with several rows, the last
                            // row's name followed by "...".
                            if (names == 1){
                                itemName = name;
                            }else if (names > 1){
                                itemName = name + "...";
                            }
                        }
                    }else {

                        iv_down.setTag(R.drawable.down_arrow);
                        iv_down.setImageResource(R.drawable.down_arrow);

                        goodsShowAdapter.listBean.clear();
                        lv_commodity.setVisibility(View.GONE);
                    }

                    goodsShowAdapter.notifyDataSetChanged();

                }
                break;

            default:
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks for the merchant's items using the stored "merchantID"; if building the body throws, no
     * request is sent.
     */
    private void goodsSpinner() {
        VolleySingleton mVolleySingleton = VolleySingleton.getInstance(this);
        mVolleySingleton.getRequestQueue();

        JSONObject spannerJson = new JSONObject();

        try {

            spannerJson.put("merId", SharedPreferencesUtil.getInstance(getApplication()).getKey("merchantID"));
        } catch (Exception e) {
            return;
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CommonMethod.log("dev","response:"+ jsonObject);
                hideProgressDialog();
                try {

                    String status = jsonObject.getString("status");

                    // Only status "1" fills the spinner; any other status is ignored without a
                    // message, and an empty data list only shows a toast.
                    if ("1".equals(status)) {
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<NonMemberConsume>>() {
                        }.getType());
                        if (list == null || list.size() == 0){
                            Toast.makeText(NonMemberConsumeActivity.this,"没有可购买商品",Toast.LENGTH_SHORT).show();
                        }else {
                            getGoods.clear();//清除集合中的所有数据,再重新添加
                            for (int i = 0 ; i < list.size() ; i++)
                            {
                                getGoods.add(list.get(i).getItemName());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(NonMemberConsumeActivity.this, R.string.commodity_information_query_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                Toast.makeText(NonMemberConsumeActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener,errorListener,spannerJson, "https://www.payments.example/CubeCoreConsole/MemberConsume/queryItem.do");


    }


    /**
     * Sends the sale using dAmount from the handler, the picked employee id and itemList. On
     * Android, org.json drops a key put with a null value, so a sale with no goods or no staff
     * goes out without itemList or empId.
     */
    private void exchangeSubmit() {

        VolleySingleton mVolleySingleton= VolleySingleton.getInstance(this);
        mVolleySingleton.getRequestQueue();
        JSONObject exchangeJson = new JSONObject();
        try {
            exchangeJson.put("merchantId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            exchangeJson.put("agentId", Constant.AGENT_ID);
            exchangeJson.put("amount", dAmount);
            exchangeJson.put("empId", id);
            exchangeJson.put("itemList", itemList);
        } catch (Exception e) {
            // If the body cannot be built, the user sees a failure toast and nothing is sent.
            Toast.makeText(this,"消费商品失败",Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.d("dev====exchangeJson:" + exchangeJson);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.d("dev==" + jsonObject);
                hideProgressDialog();
                try {
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    LogUtils.d("dev-===status:" + status);


                    // Status "0" means success: a toast is shown and the screen closes; any other
                    // status shows the failure toast and leaves the screen open.
                    if("0".equals(status)) {

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                        String str = formatter.format(curDate);

                        Toast.makeText(NonMemberConsumeActivity.this, getString(R.string.consumption_success), Toast.LENGTH_SHORT).show();

                        finish();
                    }else{
                        Toast.makeText(NonMemberConsumeActivity.this, getString(R.string.consumption_failed), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        // Network or server errors hide the progress dialog and show the poor-network message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                Toast.makeText(NonMemberConsumeActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };

        VolleySingleton.getInstance(NonMemberConsumeActivity.this).addJsonObjectRequest(listener, errorListener, exchangeJson, "https://www.payments.example/CubeCoreConsole/MemberConsume/nonMemberConsume.do");
    }
}
