/*
 * Lets a merchant record a purchase for one member. On create it restores or reads the member and
 * merchant IDs and asks the server for the member's profile, which fills the header text views.
 * The amount is either typed into etAmount or totalled from goods returned by the goods picker,
 * and the adapter callbacks adjust that total one unit at a time. Every edit posts message 0 to
 * handler, which formats the amount into dAmount and tvActualPay. The confirm button checks the
 * amount, asks for confirmation, then sends dAmount, the staff id and itemList to the server.
 */
package com.braridex.member.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braridex.R;
import com.braridex.hyb.member.activity.SelectGoodsActivity;
import com.braridex.hyb.member.activity.StaffManagementActivity;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.GoodsShowAdapter;
import com.braridex.member.model.ConsumeEntity;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.member.model.Voucher1;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.member.view.ListViewForScrollView;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ConsumeActivity.class.getSimpleName();
    /**
     * Parsed from etAmount by handler message 0; the confirm button refuses a zero value here.
     */
    private double amount;

    private EditText etAmount;
    private LinearLayout ibBack;
    private Button btnConfirmConsume;

    private String memId;
    private String merchantID;
    /**
     * pointNum and money start at 1 and are replaced by the two parts of the server's
     * pointAmountPercent value in preparetoConsume.
     */
    private int pointNum = 1;
    private int money = 1;
    private int usedpoint = 0;
    /**
     * payment is parsed from etAmount in confirmConsume and reset to 0 by the handler when the
     * field is empty; the confirm button rejects a negative value.
     */
    private double noPrePayment, payment, prePayment;
    /**
     * id holds the employee id returned by the staff picker (request code 2) and is sent as empId.
     */
    private String id, isPrepayment, discount;
    private String itemId;
    private String itemPrice;
    /**
     * Goods returned by SelectGoodsActivity; its indices match the adapter rows and itemList,
     * which goodsNumMinus relies on when it removes a row.
     */
    ArrayList<GoodsShow> arrayList;

    /**
     * confirmConsume copies the coupon IDs of these vouchers into a local list.
     */
    private ArrayList<Voucher1> listUsedCoupon = new ArrayList<Voucher1>();
    private ArrayList<String> mChecked = new ArrayList<String>();
    /**
     * Set to "0" before opening the staff picker and to "1" before opening the goods picker.
     */
    private String flag = "0";
    private String name;
    private RelativeLayout rl_useable_coupon;
    private RelativeLayout rl_return_voucher;
    private ListView lv_check_vouchers;
    private ImageView iv_down;
    private TextView tvAllPoint;
    private TextView tvDate;
    private TextView tvAlias;
    private TextView tv_name;
    private TextView tvLevel;
    private TextView tvPhone;
    private TextView tvMoney;
    private TextView tvPayment;
    private TextView tvPoint;
    private TextView tv_all_visibility;
    /**
     * Taken from the "sale_type" extra; "1" sends the confirmation to confirmPos, and any other
     * value to confirmConsume.
     */
    private String type = "";
    private ListViewForScrollView lv_commodity;
    double sum = 0;
    int types = 0;
    private FrameLayout fl_select_goods;
    private String itemName;
    private String itemMoney;
    private String currAmount;
    private boolean isflag = true;
    private TextView discount_or_price;
    /**
     * JSON array of {"itemId": ...} objects, rebuilt on each goods result and sent as itemList.
     */
    JSONArray itemList;
    private JSONArray array;
    private String type1;
    private GoodsShowAdapter goodsShowAdapter;
    private String dNoPrePayment;
    private String dPayment;
    private String dPrePayment;
    /**
     * Running goods total; onActivityResult sets it first and the adapter callbacks then add or
     * subtract one unit price, so those callbacks need a prior goods result.
     */
    private BigDecimal bSum;
    private String theSum;
    private double couponMoney;
    private double couponDiscount;
    private String couponMemberID;
    private String dcouponMoney;
    private double minus_result;
    private int total;

    private InputMethodManager manager;
    private String amounts;

    /**
     * Keeps memId and the merchant ID taken from preferences so onCreate can restore them when the
     * activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("memberID", memId);
        merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        outState.putString("merchantID", merchantID);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume1);

        type = getIntent().getStringExtra("sale_type");

        // Two-decimal format used for every amount shown, e.g. 12.5 becomes "12.50"; it must exist
        // before the text watcher or handler run.
        df = new DecimalFormat("0.00");
        ibBack = (LinearLayout) findViewById(R.id.ib_back);

        ibBack.setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        tvAlias = (TextView) findViewById(R.id.tv_consme_alias);
        tvAllPoint = (TextView) findViewById(R.id.tv_consme_history_point);
        tvDate = (TextView) findViewById(R.id.tv_consme_date);
        tv_all_visibility = (TextView) findViewById(R.id.tv_all_visibility);
        tv_all_visibility.setOnClickListener(this);
        tvLevel = (TextView) findViewById(R.id.tv_consme_level);
        tvPhone = (TextView) findViewById(R.id.tv_consme_phone);
        tvMoney = (TextView) findViewById(R.id.tv_consme_history_summoney);
        tvPayment = (TextView) findViewById(R.id.tv_consme_payment);

        tvActualPay = (TextView) findViewById(R.id.tv_consume_actamount);
        etAmount = (EditText) findViewById(R.id.et_consme_amount);
        etAmount.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        fl_select_goods = (FrameLayout) findViewById(R.id.fl_select_goods);
        lv_commodity = (ListViewForScrollView) findViewById(R.id.lv_commodity);
        rl_all_visibility = (RelativeLayout) findViewById(R.id.rl_all_visibility);
        tv_change_staff = (RelativeLayout) findViewById(R.id.tv_change_staff);
        tv_change_project = (RelativeLayout) findViewById(R.id.tv_change_project);
        tv_change_staff.setOnClickListener(this);
        tv_change_project.setOnClickListener(this);

        btnConfirmConsume = (Button) findViewById(R.id.btn_confirm_consume);
        btnConfirmConsume.setOnClickListener(this);

        goodsShowAdapter = new GoodsShowAdapter(this, types);
        // goodsNumAdd adds one unit price to bSum, e.g. bSum 20 and price "5.5" give 25.5, shown
        // as "25.50"; setting etAmount fires the text watcher, so tvActualPay and dAmount follow.
        goodsShowAdapter.callBack(new GoodsShowAdapter.GoodsSectionedAction() {
            @Override
            public void goodsNumAdd(int position, String goodsId, int goodsNum, GoodsShow goodsShow) {
                //计算金额
                itemMoney = arrayList.get(position).getItemPrice();
                // new BigDecimal(String) throws NumberFormatException if the price string is not a
                // number.
                BigDecimal bMoney = new BigDecimal(itemMoney);
                bSum = bSum.add(bMoney);
                // The BigDecimal is passed through double and String before df rounds it to two
                // decimals for the field.
                theSum = String.valueOf(bSum.doubleValue());
                double dTheSum = Double.parseDouble(theSum);
                String dSum = df.format(dTheSum);
                etAmount.setText(dSum);
            }

            @Override
            public void goodsNumMinus(int position, String goodsId, int goodsNum, GoodsShow goodsShow) {
                //计算金额
                itemMoney = arrayList.get(position).getItemPrice();
                BigDecimal bMoney = new BigDecimal(itemMoney);
                // One unit price is removed per tap, mirroring goodsNumAdd.
                bSum = bSum.subtract(bMoney);
                theSum = String.valueOf(bSum.doubleValue());
                double dTheSum = Double.parseDouble(theSum);
                String dSum = df.format(dTheSum);
                etAmount.setText(dSum);


                // When a row's quantity reaches zero it is removed at the same position from map1,
                // arrayList, itemList and the adapter, which keeps all four index-aligned.
                if (goodsShow.getGoods_num() == 0) {
                    goodsShowAdapter.map1.remove(position);
                    arrayList.remove(position);
                    itemList.remove(position);
                    goodsShowAdapter.removeItem(goodsShow);
                }
                // With no goods left, the screen returns to manual entry: the goods panel hides,
                // etAmount is enabled and cleared, and the handler then resets payment to 0.
                if (goodsShowAdapter.getCount() == 0) {
                    rl_all_visibility.setVisibility(View.GONE);
                    fl_select_goods.setVisibility(View.GONE);
                    etAmount.setEnabled(true);
                    etAmount.setText("");
                }
                goodsShowAdapter.notifyDataSetChanged();
            }
        });
        lv_commodity.setAdapter(goodsShowAdapter);
        // 防止按home键或按电源键后重启
        if (savedInstanceState != null) {
            memId = savedInstanceState.getString("memberID");
            merchantID = savedInstanceState.getString("merchantID");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                memId = intent.getStringExtra("memId");
            }
            merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        }
        // Keeps the amount text well-formed: at most two decimals, a leading "." becomes "0.", and
        // a leading zero may only be followed by a dot.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Example "12.345": the dot is at 2, length 6, and 6-1-2=3 exceeds 2, so the
                    // text is cut to "12.34" and the caret moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etAmount.setText(s);
                        etAmount.setSelection(s.length());
                    }
                }


                // A lone "." becomes "0." with the caret after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAmount.setText(s);
                    etAmount.setSelection(2);
                }

                // "05" is reduced to "0" and the method returns early, while "0.5" passes because
                // its second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAmount.setText(s.subSequence(0, 1));
                        etAmount.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change re-enables confirm and posts message 0; the handler parses the text
                // afterwards on the main thread, after the watcher's own setText corrections.
                btnConfirmConsume.setEnabled(true);
                handler.sendEmptyMessage(0);
            }
        });


        // The tag records which arrow is shown; the tv_all_visibility click casts it to int, so it
        // must be set before any click.
        iv_down.setTag(R.drawable.down_arrow);

        // Runs last because the request needs memId and merchantID, which are set above.
        preparetoConsume();


    }


    /**
     * On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText, and
     * the event is then dispatched normally. Other actions go to the window first, and
     * onTouchEvent gets them only if the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The inequalities are strict, so a touch exactly on the edge counts as outside.
     * Example: left 100 and width 200 keep the keyboard for x between 101 and 299.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private DecimalFormat df;
    private String origAmount;
    private double double_origAmount;
    private TextView tvActualPay;


    /**
     * Confirmation dialog; OK dismisses it, shows a progress dialog and sends the sale according
     * to type, while Cancel only dismisses.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ConsumeActivity.this);
        builder.setMessage(getResources().getString(R.string.confirm_to_consume));
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("");
                if ("1".equals(type)) {
                    confirmPos();
                } else {
                    confirmConsume();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Two-decimal amount string written by the handler and sent as "money".
     */
    private String dAmount;

    /**
     * 确认消费
     */
    public void confirmConsume() {
        showProgressDialog(getResources().getString(R.string.operating));
        // This local value shadows the field, so the request below carries the ID read from
        // preferences at this moment.
        String merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        amounts = etAmount.getText().toString().trim();
        // Double.parseDouble throws on text that is not a number; the confirm button only lets a
        // non-empty field reach this point.
        payment = Double.parseDouble(amounts);
        String actamount = tvActualPay.getText().toString().trim().replace("元", "");

        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("1")) {
                        LogUtils.d(TAG, "消费成功");
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.consumption_success), Toast.LENGTH_LONG).show();

                        Intent backIntent = new Intent(ConsumeActivity.this, ConsumeManageActivity.class);
                        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(backIntent);
                        finish();

                        finish();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.consumption_failed), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Log.d(TAG, error.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };

        Gson gson = new Gson();

        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < listUsedCoupon.size(); i++) {
            String CouponId = listUsedCoupon.get(i).getCouponID();
            list.add(CouponId);
        }

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("memberID", memId);
            // empId and itemList are added only after a staff member or goods were picked;
            // org.json's put with a null value removes the key rather than storing null.
            if (null != name || null != itemList) {
                jsonRequest.put("empId", id);
                jsonRequest.put("itemList", itemList);
            }
            // Sends the formatted string from the handler, e.g. "8.00", not the raw field text.
            jsonRequest.put("money", dAmount);
            jsonRequest.put("payType", "0");
            jsonRequest.put("deviceType", "0");
            jsonRequest.put("couponID", "");
            LogUtils.d("xiaoyao==" + dAmount);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
                    errorlistener, jsonRequest, "https://www.payments.example/CubeCoreConsole/merchant/consumeManager/merConsumeMem.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only closes the progress dialog opened by the confirmation dialog.
     */
    public void confirmPos() {
        hideProgressDialog();

    }

    /**
     * 去消费
     */
    public void preparetoConsume() {
        showProgressDialog(null);

        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response + "返回数据");

                hideProgressDialog();
                Gson gson = new Gson();
                ConsumeEntity consumeEntity = gson.fromJson(response.toString(), ConsumeEntity.class);
                if (consumeEntity.getStatus().equals("1")) {//请求成功
                    if (!CommonMethod.isEmpty(consumeEntity.getAlias()))
                        tvAlias.setText(getResources().getString(R.string.member_name_with_quote) + consumeEntity.getAlias());
                    if (!CommonMethod.isEmpty(consumeEntity.getHistoryPoint()))
                        tvAllPoint.setText(getResources().getString(R.string.his_point_with_quote) + consumeEntity.getHistoryPoint());
                    if (!CommonMethod.isEmpty(consumeEntity.getDate()))
                        tvDate.setText("    " + getResources().getString(R.string.join_date_with_quote) + consumeEntity.getDate());
                    if (!CommonMethod.isEmpty(consumeEntity.getLevel()))
                        tvLevel.setText("    " + getResources().getString(R.string.member_level_with_quote) + consumeEntity.getLevel());

                    if (!CommonMethod.isEmpty(consumeEntity.getCellphone()))
                        tvPhone.setText(getResources().getString(R.string.member_mobile_with_quote) + consumeEntity.getCellphone());
                    if (!CommonMethod.isEmpty(consumeEntity.getSummoney()))
                        tvMoney.setText(getResources().getString(R.string.consume_total_with_quote) + consumeEntity.getSummoney());
                    if (!CommonMethod.isEmpty(consumeEntity.getPayment()))
                        tvPayment.setText(getResources().getString(R.string.available_prepaid_with_quote) + consumeEntity.getPayment());

                    // pointAmountPercent is read as "points:money", e.g. "2:10" gives pointNum 2
                    // and money 10; Integer.parseInt throws if either part is not an integer.
                    String strEntity = consumeEntity.pointAmountPercent;
                    if (!CommonMethod.isEmpty(strEntity)) {
                        String[] percent = strEntity.split(":");
                        pointNum = Integer.parseInt(percent[0]);
                        money = Integer.parseInt(percent[1]);
                    }


                }

            }


        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                System.out.println("error");
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("memberID", memId);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
                    errorlistener, jsonRequest, "https://www.payments.example/CubeCoreConsole/MemConsume/queryMemCoupon.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a single-choice list from R.array.hobby with item 0 preselected; the listener stores
     * the tapped index, and the button labelled cancel only closes the dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.please_choose_coupon));


        ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
        builder.setSingleChoiceItems(R.array.hobby, 0, choiceListener);

        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        };
        builder.setPositiveButton(getResources().getString(R.string.cancel), btnListener);

        return builder.create();
    }

    /**
     * Handles message 0 from the text watcher, turning the field into amount, dAmount and
     * tvActualPay.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty field clears the actual-pay text and zeroes payment, then returns
                    // without touching amount or dAmount.
                    if (etAmount.getText().toString().equals("")) {
                        tvActualPay.setText("");
                        payment = 0d;
                        return;
                    }
                    // Example: "8" parses to 8.0, df gives "8.00", and the view shows "￥8.00".
                    amount = Double.parseDouble(etAmount.getText().toString().trim());
                    dAmount = df.format(amount);
                    tvActualPay.setText("￥" + dAmount);
                    break;
            }
        }
    };

    private String codeNum = "";
    private RelativeLayout tv_change_project;
    private RelativeLayout tv_change_staff;
    private int position = -1;
    private RelativeLayout rl_all_visibility;

    /**
     * Remembers the last index tapped in the single-choice list of onCreateDialog.
     */
    private class ChoiceOnClickListener implements
            DialogInterface.OnClickListener {

        private int which = 0;


        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.which = which;

        }

        public int getWhich() {
            return which;
        }
    }

    /**
     * Dispatches clicks by view id, covering navigation, confirmation, the amount field, the two
     * pickers and the goods-panel toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // The adapter's map1 is cleared before leaving the screen.
                goodsShowAdapter.map1.clear();
                finish();
                break;
            case R.id.btn_cancel_consume:
                //跳转到消费管理
                Intent backIntent = new Intent(ConsumeActivity.this, ConsumeManageActivity.class);
                startActivity(backIntent);
                finish();
                break;
            case R.id.btn_confirm_consume:
                // Confirm checks in order: empty text, then zero amount, then negative payment,
                // and shows the dialog only if all pass.
                if (etAmount.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "消费金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (amount != 0) {
                    if (payment < 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.consume_amount_less_than_zero), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        showDialog();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "消费金额不能为0", Toast.LENGTH_SHORT).show();
                break;
            // Once goods are listed, tapping the field disables it so the amount comes only from
            // the goods total; an empty field stays editable.
            case R.id.et_consme_amount:
                if (etAmount.getText().toString().equals("")) {
                    etAmount.setEnabled(true);
                } else if (goodsShowAdapter.getCount() != 0) {
                    etAmount.setEnabled(false);
                    Toast.makeText(this,"您已选择商品，不能再输入消费金额!",Toast.LENGTH_SHORT).show();
                }


                break;

            // Request code 2 is handled in onActivityResult, which sets name, id and tv_name.
            case R.id.tv_change_staff:
                flag = "0";
                Intent intent = new Intent(this, StaffManagementActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, 2);
                break;

            // Request code 3 passes the current selection so the picker can open with it; the
            // result replaces it.
            case R.id.tv_change_project:
                flag = "1";
                Intent intent1 = new Intent(this, SelectGoodsActivity.class);
                if (null != arrayList) intent1.putExtra("selectMember", arrayList);
                startActivityForResult(intent1, 3);

                break;

            // Toggles the goods panel, using the arrow tag to tell which state it is in and
            // swapping the label, tag and icon together.
            case R.id.tv_all_visibility:
                if ((int) iv_down.getTag() == R.drawable.down_arrow) {
                    fl_select_goods.setVisibility(View.VISIBLE);
                    lv_commodity.setVisibility(View.VISIBLE);
                    tv_all_visibility.setText("全部收起");
                    iv_down.setTag(R.drawable.up_arrow);
                    iv_down.setImageResource(R.drawable.up_arrow);

                } else if ((int) iv_down.getTag() == R.drawable.up_arrow) {
                    fl_select_goods.setVisibility(View.GONE);
                    lv_commodity.setVisibility(View.GONE);
                    tv_all_visibility.setText("全部显示");
                    iv_down.setTag(R.drawable.down_arrow);
                    iv_down.setImageResource(R.drawable.down_arrow);
                }
                break;


        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled picker leaves the staff and goods state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 2) {
                    name = data.getExtras().getString("name");
                    id = data.getExtras().getString("empId");
                    tv_name.setText(name);

                } else if (requestCode == 3) {
                    arrayList = data.getParcelableArrayListExtra("selectMember");
                    LogUtils.d("lyf==arrayList:" + arrayList);
                    // An empty goods result hides the panel and clears both amount views,
                    // returning to manual entry.
                    if (null == arrayList || arrayList.size() == 0) {
                        rl_all_visibility.setVisibility(View.GONE);
                        etAmount.setText("");
                        tvActualPay.setText("");
                    }
                    if (null != arrayList && arrayList.size() > 0) {
                        sum = 0;
                        iv_down.setTag(R.drawable.up_arrow);
                        tv_all_visibility.setText("全部收起");
                        iv_down.setImageResource(R.drawable.up_arrow);
                        rl_all_visibility.setVisibility(View.VISIBLE);
                        fl_select_goods.setVisibility(View.VISIBLE);
                        lv_commodity.setVisibility(View.VISIBLE);

                        goodsShowAdapter.listBean.clear();
                        goodsShowAdapter.listBean.addAll(arrayList);
                        itemList = new JSONArray();
                        // The total restarts from zero and each row adds price times quantity.
                        // Example: "3.50" times 2 plus "1" times 1 gives 8, shown as "8.00".
                        // etAmount is set on every pass, so its final text is the full total.
                        bSum = new BigDecimal(sum);
                        //计算总金额
                        for (int i = 0; i < goodsShowAdapter.listBean.size(); i++) {
                            itemMoney = arrayList.get(i).getItemPrice();
                            int num = arrayList.get(i).getGoods_num();
                            BigDecimal bNum = new BigDecimal(num);
                            BigDecimal bMoney = new BigDecimal(itemMoney);
                            bSum = bSum.add(bMoney.multiply(bNum));
                            theSum = String.valueOf(bSum.doubleValue());
                            double dTheSum = Double.parseDouble(theSum);
                            String dSum = df.format(dTheSum);
                            etAmount.setText(dSum);


                            JSONObject item = null;
                            try {
                                item = new JSONObject();
                                // Only itemId is sent per row; the quantities are reflected in the
                                // money total, not in itemList.
                                item.put("itemId", arrayList.get(i).getItemId());
                                itemList.put(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        iv_down.setTag(R.drawable.down_arrow);
                        iv_down.setImageResource(R.drawable.down_arrow);
                        goodsShowAdapter.listBean.clear();
                        fl_select_goods.setVisibility(View.GONE);
                        lv_commodity.setVisibility(View.GONE);
                    }
                    goodsShowAdapter.notifyDataSetChanged();
                }
                break;
        }
        // The base class still receives every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

}
