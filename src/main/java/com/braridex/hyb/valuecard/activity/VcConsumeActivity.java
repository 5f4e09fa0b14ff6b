/*
 * Runs a stored-value card spending screen: the user picks a member, the member's cards are loaded
 * into a list, and optionally goods and a staff member are attached before a card is charged.
 * Choosing a member in FindActivity comes back through onActivityResult, which calls getVcList to
 * refill list and cardListAdapter. Tapping a card builds a fresh amount dialog whose text watcher
 * keeps payDiscountRate equal to the amount to charge; its OK button checks that value, encrypts
 * the PIN when the card needs one, and calls consume. On success, consume lowers the card's
 * balance locally. Goods picked in SelectGoodsActivity set arrayList, bSum, theSum, itemName and
 * itemList, which prefill the dialog and go out with the consume request.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.FindActivity;
import com.braridex.hyb.member.activity.SelectGoodsActivity;
import com.braridex.hyb.member.activity.StaffManagementActivity;
import com.braridex.hyb.member.adapter.GoodsShowAdapter;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.CashierInputFilter;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.OCJDesUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.adapter.VcConsumeBean;
import com.braridex.hyb.valuecard.adapter.VcConsumeCardListAdaper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VcConsumeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; READ_GOOD and READ_STAFF are matched in
     * onActivityResult so the goods and staff pickers' results can be told apart.
     */
    public static final int READ_CARD = 123317;
    public static final int READ_GOOD = 123318;
    public static final int READ_STAFF = 123319;
    private VcConsumeCardListAdaper cardListAdapter;
    private Context mContext = this;
    private SharedPreferencesUtil share;
    /**
     * Masked card number set when a card is tapped: first six digits, six asterisks, last four.
     */
    private String CardNo;
    private ImageView iv_down;
    private View.OnClickListener onClickListener = this;
    private String message;
    private Button btn_get_code;
    private CountDownTimer countDownTimer;
    private String buttonText;
    private String merchantID;
    private String loginName;
    private LinearLayout ib_back;
    private EditText etAmount;
    private EditText et_validate_code;
    /**
     * Request code for the member picker; its result triggers loading that member's cards.
     */
    public static final int REQUEST_GET_MEMBER = 126123;

    private String memberID;
    private String memberName;
    private TextView tv_member_name;

    private View dialog_vcconsume_view;
    private LinearLayout ll_amount_pwd;
    private EditText et_amount_pwd;
    private Dialog inputAmountDialog;
    private Button btn_dialog_ok;
    private TextView tv_consume;
    private Button btn_dialog_cancel;
    /**
     * Balance after the last successful consume, as text; showDialog prints it on the receipt.
     */
    private String VcBalance;
    private String CardType;
    private TextView tv_select_good;
    private TextView tv_select_staff;
    private TextView tv_member_good;
    private TextView tv_member_staff;
    private ListView ll_select_goods;
    /**
     * Total price of the selected goods as text, e.g. "25.5"; when set, it prefills the amount box
     * of every new card dialog.
     */
    private String theSum;
    /**
     * Amount actually charged. For amount cards it is the typed amount after discount, rounded to
     * cents; for count cards it is the typed count. It is reset to 0 on each card tap and
     * recomputed on every edit of the amount box.
     */
    private Float payDiscountRate = 0.0f;
    private String itemName = "";
    /**
     * Starting value for bSum when the goods total is rebuilt.
     */
    private double sum = 0.0;
    int types = 0;
    /**
     * JSON array of {"itemId": ...} objects for the selected goods, sent with consume; null when
     * no goods are selected.
     */
    JSONArray itemList;
    private String itemMoney;
    /**
     * Running exact total of the selected goods. It is rebuilt in onActivityResult for READ_GOOD
     * and moved up or down by the adapter's plus and minus callbacks.
     */
    private BigDecimal bSum;
    private String itemPrice;
    String mapList;
    List<Map<String, Object>> arrayList1;
    private String itemId;
    private String empId;
    private String name;
    private GoodsShowAdapter goodsShowAdapter;
    /**
     * Goods returned by SelectGoodsActivity; while it is non-empty, only amount cards may open the
     * payment dialog.
     */
    ArrayList<GoodsShow> arrayList;
    String[] item;
    private ListView cardList;
    /**
     * Cards of the current member backing cardListAdapter; getVcList clears and refills it, and
     * clearInfo empties it.
     */
    private ArrayList<VcConsumeBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vc_consume);

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        tv_member_name = (TextView) findViewById(R.id.tv_member_name);

        tv_select_good = (TextView) findViewById(R.id.tv_select_good);
        tv_select_staff = (TextView) findViewById(R.id.tv_select_staff);
        tv_member_good = (TextView) findViewById(R.id.tv_member_good);
        tv_member_staff = (TextView) findViewById(R.id.tv_member_staff);
        ll_select_goods = (ListView) findViewById(R.id.ll_select_goods);
        tv_select_good.setOnClickListener(this);
        tv_select_staff.setOnClickListener(this);

        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_down.setOnClickListener(this);

        // The adapter callbacks keep bSum and theSum in step with quantity changes, so the next
        // dialog is prefilled with the new total.
        goodsShowAdapter = new GoodsShowAdapter(this,types);
        goodsShowAdapter.callBack(new GoodsShowAdapter.GoodsSectionedAction() {
            @Override
            public void goodsNumAdd(int position, String goodsID, int goodsNum,GoodsShow goodsShow) {
                // Each plus adds one unit price: with bSum 25 and price "12.50", bSum becomes
                // 37.50 and theSum becomes "37.5".
                itemMoney = arrayList.get(position).getItemPrice();
                BigDecimal bMoney = new BigDecimal(itemMoney);
                bSum = bSum.add(bMoney);
                theSum = String.valueOf(bSum.doubleValue());
            }

            @Override
            public void goodsNumMinus(int position, String goodsID, int goodsNum, GoodsShow goodsShow) {
                itemMoney = arrayList.get(position).getItemPrice();
                BigDecimal bMoney = new BigDecimal(itemMoney);
                bSum = bSum.subtract(bMoney);
                theSum = String.valueOf(bSum.doubleValue());
                // When a line reaches zero it is dropped from the static map1, from arrayList and
                // from the adapter, and rebuildItems refreshes itemName and itemList so the
                // removed good is not sent with consume.
                if (goodsShow.getGoods_num() == 0) {
                    GoodsShowAdapter.map1.remove(Integer.valueOf(position));
                    arrayList.remove(position);
                    goodsShowAdapter.removeItem(goodsShow);
                    rebuildItems();
                }

                // Hide the goods list once the last line is gone, so no empty list is left on
                // screen.
                if (goodsShowAdapter.getCount() == 0) {
                    ll_select_goods.setVisibility(View.GONE);
                }
                goodsShowAdapter.notifyDataSetChanged();
            }
        });
        ll_select_goods.setAdapter(goodsShowAdapter);

        cardList = (ListView) findViewById(R.id.card_list);
        list = new ArrayList<VcConsumeBean>();
        cardListAdapter = new VcConsumeCardListAdaper(mContext, list);
        cardList.setAdapter(cardListAdapter);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Builds the masked number, e.g. "6222021234567890" becomes "622202******7890".
                // The substring calls need a card number of at least six characters.
                CardNo = list.get(position).getCardNo().substring(0, 6) + "******" + list.get(position).getCardNo().substring(list.get(position).getCardNo().length() - 4, list.get(position).getCardNo().length());
                CardType = list.get(position).getCardType();

                // Clears any charge left from a previous card, so OK cannot send a stale amount
                // before the user types.
                payDiscountRate = 0.0f;
                BigDecimal morney = list.get(position).getBalance();
                LogUtils.dlyj(morney + "选中金额");
                // A new Dialog and view are inflated on every tap, and the shared fields
                // (etAmount, et_amount_pwd, btn_dialog_ok, dialog_vcconsume_view) are pointed at
                // them. consume and shake therefore act on the most recent dialog.
                inputAmountDialog = new Dialog(mContext);
                final VcConsumeBean vcConsumeBean = list.get(position);
                dialog_vcconsume_view = getLayoutInflater().inflate(R.layout.dialog_vcconsume_view, null);
                etAmount = (EditText) dialog_vcconsume_view.findViewById(R.id.et_amount);
                final TextView tv_amount = (TextView) dialog_vcconsume_view.findViewById(R.id.tv_amount);
                ll_amount_pwd = (LinearLayout) dialog_vcconsume_view.findViewById(R.id.ll_amount_pwd);
                et_amount_pwd = (EditText) dialog_vcconsume_view.findViewById(R.id.et_amount_pwd);
                btn_dialog_ok = (Button) dialog_vcconsume_view.findViewById(R.id.btn_ok);
                tv_consume = (TextView) dialog_vcconsume_view.findViewById(R.id.tv_consume);
                btn_dialog_cancel = (Button) dialog_vcconsume_view.findViewById(R.id.btn_cancel);

                // pinStatus "1" means a PIN is required. Otherwise the PIN row is hidden and
                // disabled, and OK is enabled right away; the PIN watcher below only changes OK
                // while the PIN box is enabled.
                if (!"1".equals(vcConsumeBean.getPinStatus())) {
                    ll_amount_pwd.setVisibility(View.GONE);
                    btn_dialog_ok.setEnabled(true);
                    et_amount_pwd.setEnabled(false);
                }
                // cardType "1" is an amount card, anything else is treated as a count card, so the
                // labels switch between amount and count.
                if ("1".equals(CardType)) {
                    tv_consume.setText("请输入金额");
                    etAmount.setHint("请输入消费金额");

                } else {
                    tv_consume.setText("请输入次数");
                    etAmount.setHint("请输入消费次数");
                }
                //输入框中，设置文本内容的类型：可输入小数的数字输入框
                etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Caps the entry at 10 characters, which also bounds what Float.valueOf has to
                // parse.
                etAmount.setFilters(new InputFilter[]{
                        //限制输入框中输入的文本长度小于等于10
                        new InputFilter.LengthFilter(10)});
                etAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Reads the whole box rather than s. Empty text, or text starting with a
                        // dot, leaves pay at 0 instead of being parsed.
                        String amount = etAmount.getText().toString();
                        Float pay = (float) 0;
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setGroupingUsed(false);
                        if (!CommonMethod.isEmpty(amount) && !amount.startsWith(".")) {
                            pay = Float.valueOf(amount);
                        }
                        if ("1".equals(CardType)) {//金额卡
                            CashierInputFilter.setPricePoint(etAmount);
                            // A leading dot is cleared. setText calls this watcher again with
                            // empty text, which resets the display.
                            if (s.toString().startsWith(".")) {//如果小数点开头清空
                                etAmount.setText("");
                            }

                            // The discount rate uses a 10-point scale, where 10 means full price,
                            // so 8.5 charges 85 percent.
                            Float discountRate = Float.valueOf(vcConsumeBean.getDiscountRate());
                            if (10 == discountRate) {//原价
                                tv_amount.setText("实付:" + pay);

                            } else {
                                // Shows the typed amount followed by the discounted one in red.
                                // The discounted amount is round(pay × rate / 10 × 100) / 100: pay
                                // 33.33 at rate 9 gives 29.997, then 2999.7, rounded to 3000,
                                // giving 30.0.
                                Spanned sp = Html.fromHtml("实付:" + pay + "  <font color=\"#FF0000\">" + Math.round((pay * discountRate / 10) * 100) / 100.00 + "</font>");
                                SpannableString spannableString = SpannableString.valueOf(sp);
                                String s1 = sp.toString();
                                if (CommonMethod.isEmpty(amount)) {
                                    tv_amount.setText("实付:");
                                } else {
                                    // Strikes through from index 3, just after the three-character
                                    // label, up to the first space, so only the original amount is
                                    // crossed out.
                                    spannableString.setSpan(new StrikethroughSpan(), 3, s1.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_amount.setText(spannableString);
                                }
                            }
                            // Stores the charge even at full price, rounded to cents. Grouping is
                            // off so a value such as 12345.6 is formatted without separators that
                            // Float.valueOf could not parse.
                            payDiscountRate = Float.valueOf(nf.format(Math.round((pay * discountRate / 10) * 100) / 100.00));
                        } else {//次数卡
                            // Count cards accept whole numbers only. A count starting with 0 ("0"
                            // or "05") is cleared with a toast, so zero counts never reach
                            // payDiscountRate.
                            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                            if (etAmount.getText().toString().trim().indexOf('0') == 0) {//次数卡提示不能消费0次
                                etAmount.setText("");
                                ToastUtil.shortShow(VcConsumeActivity.this, "不能消费0次");
                            } else {
                                tv_amount.setText("实付:" + pay);
                                payDiscountRate = pay;
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                et_amount_pwd.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // OK becomes enabled only from six characters on. Together with the
                        // more-than-eight check on OK, this gives PINs of 6 to 8 characters.
                        if (et_amount_pwd.isEnabled()) {
                            if (s.length() > 5) {
                                btn_dialog_ok.setEnabled(true);
                            } else {
                                btn_dialog_ok.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The watchers are attached before this prefill, so setText runs them and the
                // goods total is already discounted into payDiscountRate when the dialog opens.
                if (!TextUtils.isEmpty(theSum)) {
                    etAmount.setText(theSum);
                }

                // The dialog is sized to full width and to half of displayHeight.
                final Window dialogWindow = inputAmountDialog.getWindow();
                // requestWindowFeature must be called before setContentView, or Android throws.
                inputAmountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                inputAmountDialog.setContentView(dialog_vcconsume_view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT; // 宽度
                lp.height = (int) (displayHeight * 0.5); // 高度
                dialogWindow.setAttributes(lp);

                etAmount.requestFocus();

                btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Hides the keyboard before any toast or shake, so feedback stays
                            // visible.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            if (!"".equals(etAmount.getText().toString().trim())) {//判断输入金额不能为空
                                // Only charges in the range (0, 50000] are sent. Zero or negative
                                // values do nothing, and only values over 50000 show a toast.
                                if (payDiscountRate > 0 && payDiscountRate <= 50000) {
                                    final VcConsumeBean vcConsumeBean = list.get(position);
                                    // Builds the 3DES key from the card track: "1234=56" becomes
                                    // "123456", then "123456ABCD" (length 10), then the first 5
                                    // characters are appended to give "123456ABCD12345".
                                    String track = vcConsumeBean.getTrack().replace("=", "");


                                    track = track + "ABCD";
                                    track += track.substring(0, track.length() / 2);
                                    String pwd = et_amount_pwd.getText().toString();
                                    if ("1".equals(vcConsumeBean.getPinStatus())) {
                                        // PINs longer than 8 are rejected with a shake. Shorter
                                        // ones are padded with "F" to 8 before encryption, e.g.
                                        // "123456" becomes "123456FF". Without a required PIN the
                                        // plain box text, normally empty, is sent.
                                        if (pwd.length() > 8) {
                                            shake();
                                            ToastUtil.shortShow(VcConsumeActivity.this, "密码为6-8位");
                                            return;
                                        }

                                        LogUtils.d("pwd.length()==" + pwd.length());
                                        int size = pwd.length();
                                        for (int i = 0; i < 8 - size; i++) {
                                            pwd += "F";
                                        }
                                        pwd = OCJDesUtil.encryptThreeDESECB(pwd, track);
                                    }
                                    // The charge goes out as float text, e.g. 85.0 becomes "85.0".
                                    // For count cards this is the count.
                                    consume(vcConsumeBean.getCardID(), String.valueOf(payDiscountRate), pwd, position);
                                } else {
                                    if (Float.valueOf(payDiscountRate) > 50000) {
                                        ToastUtil.shortShow(VcConsumeActivity.this, "输入金额不能大于50000");
                                    }
                                }

                            } else {//为空时给提示
                                if ("1".equals(CardType)) {
                                    ToastUtil.shortShow(VcConsumeActivity.this, "请输入消费金额");
                                } else {
                                    ToastUtil.shortShow(VcConsumeActivity.this, "请输入消费次数");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shortShow(VcConsumeActivity.this, "消费失败");
                            list.get(position).setAmount(null);
                        } finally {
                            cardListAdapter.notifyDataSetChanged();
                        }


                    }
                });
                btn_dialog_cancel.setOnClickListener(VcConsumeActivity.this);
                // With goods selected, only amount cards ("1") open the dialog; count cards get a
                // toast instead. Without goods, every card opens it.
                if (arrayList != null && !arrayList.isEmpty()) {
                    if(CardType.equals("1")){
                        inputAmountDialog.show();
                    }else{
                        Toast.makeText(VcConsumeActivity.this,"请选择金额卡支付！",Toast.LENGTH_LONG).show();
                    }


                }else{
                    inputAmountDialog.show();
                }


            }
        });
        // Merchant and login values stored at sign-in are read once here and sent with every
        // request.
        share = SharedPreferencesUtil.getInstance(mContext);
        merchantID = share.getKey("merchantID");
        loginName = share.getKey("loginNumber");
        findViewById(R.id.tv_select_member).setOnClickListener(this);
        et_validate_code = (EditText) findViewById(R.id.et_validate_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        buttonText = btn_get_code.getText().toString();
        // The tag records which arrow drawable is showing, so the iv_down click can toggle it
        // without comparing images.
        iv_down.setTag(R.drawable.im_down);
        // Restores any verification-code countdown still running from an earlier screen.
        showCounter();
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by all branches; only the picker branches fill and use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_cancel:
                // btn_cancel lives in the card dialog, and this activity is set as its listener
                // only after inputAmountDialog has been built.
                inputAmountDialog.dismiss();
                break;
            case R.id.tv_select_member:
                intent.setClass(mContext, FindActivity.class);
                intent.putExtra("from", "vcactive");
                startActivityForResult(intent, REQUEST_GET_MEMBER);
                break;
            case R.id.tv_select_staff:
                intent.setClass(mContext, StaffManagementActivity.class);
                // The "flag" extras are passed to the pickers as plain strings; this screen does
                // not read them back.
                intent.putExtra("flag", "0");
                startActivityForResult(intent, READ_STAFF);
                break;
            case R.id.tv_select_good:
                // Goods can be chosen only after a member is shown, checked through the member
                // name text being non-empty.
                if (("").equals(tv_member_name.getText().toString().trim())) {
                    ToastUtil.shortShow(VcConsumeActivity.this, "请先选择会员");
                } else {
                    intent.setClass(mContext, SelectGoodsActivity.class);
                    intent.putExtra("flag", "1");
                    // Passes the current selection so the goods picker can start from it.
                    if (arrayList != null) {
                        intent.putExtra("selectMember", arrayList);
                    }
                    startActivityForResult(intent, READ_GOOD);
                }
                break;

            case R.id.iv_down:
                // Toggles the goods list and the arrow together and keeps the tag in sync for the
                // next click.
                if ((int) iv_down.getTag() == R.drawable.im_down) {
                    ll_select_goods.setVisibility(View.VISIBLE);
                    iv_down.setTag(R.drawable.im_up);
                    iv_down.setImageResource(R.drawable.im_up);
                } else if ((int) iv_down.getTag() == R.drawable.im_up) {
                    ll_select_goods.setVisibility(View.GONE);
                    iv_down.setTag(R.drawable.im_down);
                    iv_down.setImageResource(R.drawable.im_down);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case READ_GOOD:
                if (resultCode == Activity.RESULT_OK) {
                    // A goods result replaces the whole selection. The adapter list is refilled,
                    // and the total, names and item list are rebuilt from scratch rather than
                    // adjusted.
                    arrayList = data.getParcelableArrayListExtra("selectMember");
                    if (arrayList != null && arrayList.size() > 0) {
                        iv_down.setTag(R.drawable.im_up);
                        iv_down.setImageResource(R.drawable.im_up);
                        ll_select_goods.setVisibility(View.VISIBLE);
                        goodsShowAdapter.listBean.clear();
                        itemName = "";
                        goodsShowAdapter.listBean.addAll(arrayList);

                        itemList = new JSONArray();

                        // Total = sum + Σ price × quantity: items at 10.00 × 2 and 5.5 × 1 give
                        // 25.5, so theSum is "25.5".
                        bSum = new BigDecimal(sum);

                        for (int i = 0; i < goodsShowAdapter.listBean.size(); i++) {
                            itemMoney = arrayList.get(i).getItemPrice();
                            BigDecimal bMoney = new BigDecimal(itemMoney);
                            int num = arrayList.get(i).getGoods_num();
                            BigDecimal bNum = new BigDecimal(num);
                            bSum = bSum.add(bMoney.multiply(bNum));
                            theSum = String.valueOf(bSum.doubleValue());

                            String name = arrayList.get(i).getItemName();
                            // Names are comma-joined without a trailing comma, e.g. "A,B".
                            if (i == goodsShowAdapter.listBean.size() - 1) {
                                itemName += name;
                            } else {
                                itemName += (name + ",");
                            }


                            try {
                                JSONObject item = new JSONObject();
                                item.put("itemId", arrayList.get(i).getItemId());
                                itemList.put(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        // An empty selection clears the total, names and item list, so later
                        // dialogs are not prefilled and consume sends no items.
                        iv_down.setTag(R.drawable.im_down);
                        iv_down.setImageResource(R.drawable.im_down);
                        goodsShowAdapter.listBean.clear();
                        ll_select_goods.setVisibility(View.GONE);
                        theSum = null;
                        itemName = "";
                        itemList = null;
                    }

                    goodsShowAdapter.notifyDataSetChanged();
                }
                break;
            case READ_STAFF:
                if (resultCode == Activity.RESULT_OK) {
                    // The staff id is sent with consume; the name is shown and used on the
                    // receipt.
                    empId = data.getStringExtra("empId");
                    name = data.getStringExtra("name");
                    tv_member_staff.setText(name);

                }
                break;
            case REQUEST_GET_MEMBER:
                // The member result is read regardless of resultCode. If no data comes back, the
                // exception is caught and the screen is left unchanged.
                try {
                    ZeroBean zeroBean = (ZeroBean) data.getSerializableExtra("object");
                    memberID = zeroBean.getMemID();
                    memberName = zeroBean.getUserName();
                    tv_member_name.setText(memberName);
                    getVcList(merchantID, memberID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

                break;
        }


        // Calls super so the base class also receives the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the member's cards for this merchant and shows a progress dialog until a response or
     * error arrives.
     */
    private void getVcList(String merchantID, String memberID) {
        showProgressDialog("");
        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");

                    // A status of "0" is success. The list is cleared before filling, so cards of
                    // a previously selected member disappear; an empty array also shows a toast.
                    if ("0".equals(status)) {
                        list.clear();
                        JSONArray cards = response.getJSONArray("cardList");
                        for (int i = 0; i < cards.length(); i++) {
                            JSONObject card = cards.getJSONObject(i);
                            VcConsumeBean bean = new VcConsumeBean();
                            bean.setCardID(card.getString("cardId"));
                            bean.setCardName(card.getString("cardName"));
                            bean.setCardNo(card.getString("cardNo"));
                            // The balance is parsed from its string form into BigDecimal, so local
                            // subtraction after a consume keeps exact decimals.
                            bean.setBalance(new BigDecimal(card.getString("balance")));
                            bean.setCardType(card.getString("cardType"));//1金额卡0次数卡
                            bean.setDiscountRate(card.getString("discountRate"));//10.0原价
                            bean.setPinStatus(card.getString("pinStatus"));//1需要输入密码0不需要输入密码
                            bean.setTrack(card.getString("track"));
                            list.add(bean);
                        }
                        if (cards.length() < 1) {
                            Toast.makeText(mContext, R.string.vc_cards_zero_consume, Toast.LENGTH_SHORT).show();
                        }
                        cardListAdapter.notifyDataSetChanged();
                    } else {
                        // Any other status shows the server's message and leaves the old list in
                        // place.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideProgressDialog();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("memberID", memberID);
            String url = "https://agent.merchant.example/AdminConsole/merchant/vcconsume/queryMemCardList.do";
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //消费
    private void consume(final String cardID, final String amount, final String pwd, final int position) {
        LogUtils.d("consume");
        final FrameLayout linearLayout = (FrameLayout) dialog_vcconsume_view.findViewById(R.id.fl_amount);
        final View mProgressDialog = getLayoutInflater().inflate(R.layout.dialog_progressbar, null);
        linearLayout.addView(mProgressDialog);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                linearLayout.removeView(mProgressDialog);
                try {

                    String status = response.getString("status");
                    message = response.getString("message");
                    if ("0".equals(status)) {
                        inputAmountDialog.dismiss();
                        //修改消费的金额
                        VcConsumeBean vcConsumeBean = (VcConsumeBean) cardListAdapter.getItem(position);
                        // On success the charge is subtracted from the stored balance without
                        // reloading: balance 100 and amount "85.0" leave 15.0, which also becomes
                        // VcBalance.
                        BigDecimal a = vcConsumeBean.getBalance().subtract(BigDecimal.valueOf(Double.valueOf(amount)));
                        vcConsumeBean.setBalance(a);
                        VcBalance = String.valueOf(a);
                        cardListAdapter.setData(position, vcConsumeBean);
                        ToastUtil.shortShow(VcConsumeActivity.this, message);
                    } else {
                        // On a failure status the dialog shakes and the PIN is cleared, then the
                        // server message is shown whether or not the PIN row is visible.
                        shake();
                        if (ll_amount_pwd.getVisibility() == View.VISIBLE) {
                            ToastUtil.shortShow(VcConsumeActivity.this, message);
                        } else {
                            ToastUtil.shortShow(VcConsumeActivity.this, message);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                linearLayout.removeView(mProgressDialog);
            }
        };
        try {
            JSONObject json = new JSONObject();
            // Guards against a missing card id or an empty amount before anything is sent.
            if (cardID == null || "".equals(cardID)) {
                Toast.makeText(mContext, R.string.vc_read_card_first, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            } else {
                if ("".equals(amount)) {
                    Toast.makeText(mContext, R.string.vc_input_amount, Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                } else {
                    json.put("cardID", cardID);
                    json.put("merchantID", merchantID);
                    json.put("loginName", loginName);
                    //去掉金额中特殊符号
                    json.put("amount", amount.replaceAll("[^\\d\\.]", ""));
                    json.put("payAmount", etAmount.getText().toString().trim());
                    json.put("transTerType", "0");
                    json.put("payType", "5");
                    json.put("password", pwd);
                    // When itemList or empId is null, org.json's put removes the key, so the
                    // request then has no items or no staff.
                    json.put("itemList", itemList);
                    json.put("empId", empId);
                    LogUtils.d("consumejson==" + cardID + "," + merchantID + "," + loginName + "," + amount);
                    String url = "https://agent.merchant.example/AdminConsole/merchant/vcconsume/consumecard.do";
                    VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, json, url);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to print a receipt. The print choice builds a map of receipt fields from state
     * left by the last consume: message, CardNo, payDiscountRate, VcBalance, itemName and the
     * staff name.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否打印小票?");
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton("打印小票", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.shortShow(VcConsumeActivity.this, message);
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("merName", SharedPreferencesUtil.getInstance(VcConsumeActivity.this).getKey("merchantName"));
                paramMap.put("transDate", CommonMethod.getMyCurrentTime());
                paramMap.put("cardNo", CardNo);
                paramMap.put("transType", "消费");
                // Units follow the card type: currency for amount cards, a count for the others.
                if (CardType.equals("1")) {
                    paramMap.put("money", String.valueOf(payDiscountRate) + "元");
                    paramMap.put("balance", VcBalance + "元");
                } else {
                    paramMap.put("money", String.valueOf(payDiscountRate) + "次");
                    paramMap.put("balance", VcBalance + "次");
                }

                // Empty names are sent as empty strings, so the receipt fields are never null.
                if (TextUtils.isEmpty(itemName)) {
                    paramMap.put("project", "");
                } else {
                    paramMap.put("project", itemName);
                }
                if (TextUtils.isEmpty(name)) {
                    paramMap.put("employee", "");
                } else {
                    paramMap.put("employee", name);
                }
            }
        });
        builder.setNegativeButton("不打印小票", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.shortShow(VcConsumeActivity.this, message);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Plays the shake animation on the current dialog and clears its PIN box, so a retry starts
     * with an empty PIN.
     */
    private void shake() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake);//加载动画资源文件
        dialog_vcconsume_view.startAnimation(shake); //给组件播放动画效果
        et_amount_pwd.setText("");
    }


    /**
     * Looks up a member from a card's pan and track2. On success it shows the name (empty if the
     * server omits it) and loads the cards; on a failure status or a network error, clearInfo
     * empties the member and card list.
     */
    private void queryMember(String pan, String track2) {
        showProgressDialog("");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if ("0".equals(status)) {
                        memberID = response.getString("memberID");
                        if (response.has("memberName")) {
                            memberName = response.getString("memberName");
                        } else {
                            memberName = "";
                        }
                        tv_member_name.setText(memberName);
                        getVcList(merchantID, memberID);
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        clearInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideProgressDialog();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                clearInfo();
            }
        };
        try {
            JSONObject json = new JSONObject();
            json.put("pan", pan);
            json.put("track2", track2);
            json.put("merchantID", merchantID);
            String url = "https://agent.merchant.example/AdminConsole/merchant/vcreadcard/querymember.do";
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, json, url);
        } catch (Exception e) {
        }
    }

    /**
     * The stored value is the time of the last code request in milliseconds. If it was less than
     * 60 s ago, the button counts down the rest: 20 s ago gives a 40 s timer.
     */
    private void showCounter() {
        String dateStr = share.getKey("validate_code_date");
        if (dateStr.matches("\\d+")) {
            long validateCodeDate = Long.valueOf(dateStr);
            long time = new Date().getTime() - validateCodeDate;
            if (time > 0 && time < 60000) {
                countDownTimer = new CountDownTimer(60000 - time, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Shows whole seconds left and removes the click listener on every tick,
                        // so no new code can be requested during the countdown.
                        btn_get_code.setText(l / 1000 + "");
                        btn_get_code.setOnClickListener(null);
                    }

                    @Override
                    public void onFinish() {
                        // Puts back the activity as listener and restores the original label.
                        btn_get_code.setOnClickListener(onClickListener);
                        btn_get_code.setText(buttonText);
                    }
                };
                countDownTimer.start();
            }
        } else {
            // With no usable stored time, any running countdown is ended: onFinish restores the
            // button first, then cancel stops further ticks.
            if (countDownTimer != null) {
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Resets the member name, card list and verification code, e.g. after a failed member lookup.
     */
    private void clearInfo() {
        tv_member_name.setText("");
        list.clear();
        cardListAdapter.notifyDataSetChanged();
        et_validate_code.setText("");
    }

    // 根据已选商品重建商品名称和商品列表
    private void rebuildItems() {
        itemName = "";
        // itemList becomes null when no goods are left, so consume sends no items, matching the
        // empty case in onActivityResult.
        itemList = arrayList.isEmpty() ? null : new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            // Joins names with commas, starting from the first, e.g. "A,B".
            itemName = i == 0 ? arrayList.get(i).getItemName() : itemName + "," + arrayList.get(i).getItemName();
            try {
                JSONObject item = new JSONObject();
                item.put("itemId", arrayList.get(i).getItemId());
                itemList.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not touch the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // map1 is static on GoodsShowAdapter, so it outlives this screen. It is cleared on every
        // resume, including returns from the pickers.
        GoodsShowAdapter.map1.clear();

    }
}
