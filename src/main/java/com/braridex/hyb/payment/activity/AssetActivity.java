/*
 * Shows the cash-box balance and the earnings passed in the launching Intent, formatted to two
 * decimals, and lets the user type an amount to transfer out. A text watcher reformats every edit
 * so that typed digits fill the field from the right as a two-decimal amount. A click on withdraw
 * captures the typed amount and checks it against the displayed balance. When showInfo later
 * receives a successful result, it shows the server's info text and subtracts that captured amount
 * from the stored balance. The fields asset and amount are shared between the click handler and
 * that callback.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.AssetBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.AssetPresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AssetActivity extends BasicActivity<AssetPresenter> {


    @Bind(R.id.current_assets)
    TextView current_assets;//当前资产

    /**
     * 收益率
     */
    @Bind(R.id.today_income_percent)
    TextView today_income_percent;

    /**
     * 万份收益
     */
    @Bind(R.id.today_income_million_copies)
    TextView today_income_million_copies;

    /**
     * 今日收益
     */
    @Bind(R.id.today_income)
    TextView today_income;

    /**
     * 累计收益
     */
    @Bind(R.id.accumulated_income)
    TextView accumulated_income;

    /**
     * 转出金额
     */
    @Bind(R.id.et_input_amount)
    EditText et_input_amount;

    /**
     * Balance as a two-decimal string, set from the Intent and lowered after each successful
     * result; showInfo parses it again, so it has to stay numeric.
     */
    private String asset;
    private String dinterest;
    private String sinterest;
    private String interstrate;
    private String wanearning;
    /**
     * Trimmed text of the amount field, captured on each withdraw click and read again by
     * showInfo; it is null until the first click.
     */
    private String amount;
    /**
     * Toggle that lets the text watcher tell its own setText apart from a user edit.
     */
    private boolean changed;
    /**
     * Gives at least one integer digit, exactly two decimals and no grouping, rounding half-even
     * by default: 1234.5 becomes 1234.50 and 0.126 becomes 0.13.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private String bankCardName;
    private String bankCardNumber;
    private int flag;

    @Override
    protected AssetPresenter getPresenter() {
        return new AssetPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cashbox;
    }

    @Override
    public void initData() {
        super.initData();

        asset = getIntent().getStringExtra("asset");
        dinterest = getIntent().getStringExtra("dinterest");
        sinterest = getIntent().getStringExtra("sinterest");
        interstrate = getIntent().getStringExtra("interestrate");
        wanearning = getIntent().getStringExtra("wanearning");
        // The three money values share one try. If any extra is missing or not a number,
        // parseDouble throws (NullPointerException or NumberFormatException), and all three fall
        // back to 0.00, even those that had parsed.
        try {
            asset = df.format(Double.parseDouble(asset));
            dinterest = df.format(Double.parseDouble(dinterest));
            sinterest = df.format(Double.parseDouble(sinterest));
        } catch (Exception ex) {
            ex.printStackTrace();
            asset = "0.00";
            dinterest = "0.00";
            sinterest = "0.00";
        }
        // On failure the rate and per-ten-thousand values keep their raw Intent text, which shows
        // as empty if null. If the rate fails, the earnings value is left unformatted too.
        try {
            interstrate = df.format(Double.parseDouble(interstrate));
            wanearning = df.format(Double.parseDouble(wanearning));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        current_assets.setText(asset);
        today_income_percent.setText(interstrate);
        today_income_million_copies.setText(wanearning);
        today_income.setText(dinterest);
        accumulated_income.setText(sinterest);
        // Attached after the initial texts are set, so only later edits of the amount field go
        // through the reformatting.
        et_input_amount.addTextChangedListener(new MyTextChangeListener());
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        // Unboxes the success entry, so the result map must carry a Boolean under that key.
        boolean success = (boolean) map.get("success");
        if (success) {
            AssetBean.ObjBean objBean = (AssetBean.ObjBean) map.get("obj");
            String wproof = objBean.getInfo();
            String pcid = objBean.getPcid();

            boolean isLag = objBean.isLag();
            ToastUtil.show(wproof);
            // Takes the captured amount off the balance: an asset of 100.00 and an amount of 30.50
            // give 69.50. A negative result leaves the asset unchanged, and a null or non-numeric
            // value shows a toast and closes the screen.
            try {
                double currentAsset = Double.parseDouble(asset) - Double.parseDouble(amount);
                if (currentAsset < 0) {
                } else {
                    asset = df.format(currentAsset);
                }
                current_assets.setText(asset);
            } catch (Exception ex) {
                ToastUtil.show("数据异常,请重试");
                finish();
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void close() {
        finish();
    }

    @OnClick(R.id.bt_withdraw_cash)
    public void withDrawOut() {
        // The amount is stored before validation, so showInfo works with whatever was typed at the
        // last click.
        amount = et_input_amount.getText().toString().trim();
        if (perpareForWithDrawCash())
            flag = 1;
    }


    @OnClick(R.id.all_bt_withdraw_cash)
    public void allWithDrawOut() {
        flag = 2;
    }

    /**
     * Returns true only when the amount parses as a positive number no larger than the balance
     * shown in current_assets. An unparsable amount or balance shows the input hint, and a zero
     * balance shows the insufficient-balance toast. For example, with a balance of 50.00, an input
     * of 60.00 or 0.00 shows the hint and 20.00 passes.
     */
    private boolean perpareForWithDrawCash() {
        boolean res = false;
        double out;
        double total;
        try {
            out = Double.parseDouble(amount);
            total = Double.parseDouble(current_assets.getText().toString().trim());
        } catch (Exception ex) {
            Toast.makeText(this, R.string.input_withdraw_hint, Toast.LENGTH_SHORT).show();
            return res;
        }
        if (total == 0 || total == 0) {
            Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
        } else if (CommonMethod.isEmpty(amount) || out <= 0 || out > total) {
            Toast.makeText(this, R.string.input_withdraw_hint, Toast.LENGTH_SHORT).show();
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Confirmation dialog showing the amount and the card name with its last four digits. Submit
     * sends the request and then dismisses the dialog; cancel or a touch outside only dismisses
     * it.
     */
    private void showWithDrawDialog(final String amount) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_withdraw_cash, null);
        dialog.setContentView(v);

        dialog.setCanceledOnTouchOutside(true);
        final TextView tv_withdraw_amount = (TextView) v.findViewById(R.id.tv_withdraw_amount);
        final TextView tv_bank_card_num = (TextView) v.findViewById(R.id.tv_bank_card_num);
        Button btn_submit = (Button) v.findViewById(R.id.btn_submit);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_submit.setText("转出");
        tv_withdraw_amount.setText("转出金额：￥" + amount + "元");

        // bankCardNumber must hold at least four characters, or substring throws.
        tv_bank_card_num.setText(bankCardName + "  尾号：" + bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length()));

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleWithDrawRequest(amount);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends a form body to the presenter with the saved member id, bankCardNumber as bankAccNo and
     * the amount as money.
     */
    private void handleWithDrawRequest(String amount) {
        RequestBody body = new FormBody.Builder()
                .add("mid", SavedInfoUtil.getMid(this))
                .add("bankAccNo", bankCardNumber)
                .add("money", amount)
                .build();
        presenter.withDrawOutCash(body);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        /**
         * Treats the field as a count of cents: dots are stripped and the remaining digits are
         * shifted two places left, so typing 1, 2 and then 3 shows 0.01, 0.12 and then 1.23, and a
         * backspace on 1.23 gives 0.12.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The setText below re-enters this method with changed set to true. This branch only
            // resets the flag, so the nested call does no formatting and the next user edit is
            // formatted again.
            if (changed) {
                changed = changed ? false : true;
            } else {
                changed = changed ? false : true;
                String temp = charSequence.toString();
                temp = temp.replace(".", "");
                // cleared field: nothing to format, and the next edit must be formatted again
                if (temp.isEmpty()) {
                    changed = false;
                    return;
                }
                // Any character other than digits and the stripped dots makes the BigDecimal
                // constructor throw NumberFormatException.
                BigDecimal num = new BigDecimal(temp);
                et_input_amount.setText(df.format(num.movePointLeft(2)));
                // setText moves the cursor to the start, so it is put back at the end for the next
                // digit to land on the right.
                et_input_amount.setSelection(et_input_amount.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
