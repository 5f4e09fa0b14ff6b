/*
 * Looks up bank details from a card number. querBankName sends a JSON package with the card number
 * as cardBin plus the agent_id string resource, tagged GET_BANK_INFO. success copies paymentBank,
 * paymentBankImg and paymentLine into a map for the view. failed sends showInfo(null, null) before
 * the base failure handling. No loading indicator is shown or hidden here.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.BankNameInfo;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.QueryBankNameUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QueryBankNamePresenter extends BasePresenter<QueryBankNameUseCase, BankNameInfo> {
    /**
     * Replaced with a new HashMap on every success, so each reply hands the view its own map.
     */
    private Map map;

    public QueryBankNamePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected QueryBankNameUseCase getUseCase() {
        return new QueryBankNameUseCase(mContext);
    }

    @Override
    protected void success(BankNameInfo objectBean) {
        map = new HashMap<>();
        map.put("paymentBank", objectBean.getPaymentBank());
        map.put("paymentBankImg", objectBean.getPaymentBankImg());
        map.put("paymentLine", objectBean.getPaymentLine());
        // Tagged GET_BANK_INFO so the view can match it to the lookup, while a failure arrives
        // with a null tag.
        view.showInfo(map, RequestIndex.GET_BANK_INFO);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        view.showInfo(null, null);
        super.failed(errorMsg);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return BankNameInfo.class;
    }

    public void querBankName(String bankNum) {
        useCase.setSubscriber(subscriber).setPackage(packageParams(bankNum)).execute(RequestIndex.GET_BANK_INFO);
    }

    private JSONObject packageParams(String bankNum) {
        // bankNum is sent as cardBin exactly as given. If either put throws, null is returned
        // instead of a partial package.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("cardBin", bankNum);
            jsonRequest.put("agent_id", mContext.getString(R.string.AGENT_ID));
        } catch (Exception e) {
            e.printStackTrace();
            jsonRequest = null;
        }
        return jsonRequest;
    }
}
