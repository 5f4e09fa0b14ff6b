/*
 * Looks up the bank for a card value and shows its name. A caller passes the target views and the
 * card value to bankCardListConfirm, which stores them in fields and then runs the use case with a
 * JSON package holding that value and the agent id string resource. success later reads the stored
 * TextView, so bankCardListConfirm must run before any result arrives. On success the loading
 * indicator is hidden, the bank name is displayed, and the payment line and bank name are saved to
 * shared storage.
 */
package com.braridex.hyb.payment.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.data.bean.BankCardListBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.BankCardListUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListPresenter extends BasePresenter<BankCardListUseCase, BankCardListBean> {
    /**
     * Set by bankCardListConfirm and read in success; stays null until the first confirm call.
     */
    private TextView tvBankName;
    private ImageView ivBankIcon;
    private String cardBean;

    public BankCardListPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BankCardListUseCase getUseCase() {
        return new BankCardListUseCase(mContext);
    }

    @Override
    protected void success(BankCardListBean bankCardListBean) {
        mContext.hideLoading();
        String bankName = bankCardListBean.getPaymentBank();
        tvBankName.setText(bankName);
        bankCardListBean.getPaymentBankImg();
        String paymentLine = bankCardListBean.getPaymentLine();
        // Saved under fixed keys, so each later successful lookup overwrites the values from the
        // previous card.
        SharedUtil.getInstance(mContext).putString("paymentLine", paymentLine);
        String paymentBank = bankCardListBean.getPaymentBank();
        SharedUtil.getInstance(mContext).putString("paymentBank", paymentBank);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BankCardListBean.class;
    }

    /**
     * Each call overwrites the stored views and card value, so success writes into whichever views
     * the most recent call supplied.
     */
    public void bankCardListConfirm(TextView tvBankName, ImageView ivBankIcon, String cardBean) {
        this.cardBean = cardBean;
        this.tvBankName = tvBankName;
        this.ivBankIcon = ivBankIcon;
        useCase.setSubscriber(subscriber).setPackage(getBankCardListPackage()).execute(RequestIndex.GET_BANK_LIST);
    }

    private JSONObject getBankCardListPackage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardBin", cardBean);
            jsonObject.put("agent_id", mContext.getString(R.string.AGENT_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
