/*
 * Logs in with the stored merchant id as `loginName` and, once the login reply reports success,
 * requests the merchant's total and today's transaction amounts. The login reply arrives through
 * the base presenter's subscriber into `success`, `failed` or `error`. The amounts reply goes to
 * the inner `TransMoneySubscriber`, which formats two amounts and hands them to the view, or shows
 * a toast and closes the activity. The amounts request is only issued from a successful login
 * reply, so `transHistoryLogin` must run first. Both requests send the same one-field form body.
 */
package com.braridex.hyb.payment.presenter;

import android.widget.Toast;

import com.braridex.data.bean.AccountCheckBean;
import com.braridex.data.bean.TransHistoryLoginBean;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.base.BaseSubscriber;
import com.braridex.domain.usecase.TransMoneyCase;
import com.braridex.domain.usecase.TransOrderUseCase;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.net.remote.LoadingBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Logs in to the transaction history and then loads the total and today's transaction amounts.
 */

public class TransOrderPresenter extends BasePresenter<TransOrderUseCase, TransHistoryLoginBean> {

    /**
     * Read once in the constructor from shared preferences under key "mid" and reused as
     * `loginName` by both requests.
     */
    private String mid;

    public TransOrderPresenter(BaseActivity context) {
        super(context);
        mid = SharedUtil.getInstance(context).getString("mid");
    }

    @Override
    protected TransOrderUseCase getUseCase() {
        return new TransOrderUseCase(mContext);
    }

    /**
     * A reply that fails the `isSuccess` check only shows the server message in a toast and keeps
     * the activity open. A successful one sets the application-wide login flag and chains the
     * amounts request.
     */
    @Override
    protected void success(TransHistoryLoginBean bean) {
        mContext.hideLoading();
        String msg = bean.getMsg();
        if (bean.isSuccess()) {
            HRTApplication.isLoginSuccess = true;
            requestSucess();
        } else {
            requestFailed(msg);
        }
        mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    private void requestSucess() {
        checkTrack();
    }

    /**
     * Uses the no-argument `showInfo`, unlike the amounts path, which passes a map of formatted
     * values.
     */
    @Override
    protected void failed(String errorMsg) {
        mContext.hideLoading();
        view.showInfo();
    }

    private void requestFailed(String msg) {
        HRTToast.showToast(msg, mContext, Toast.LENGTH_SHORT);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return TransHistoryLoginBean.class;
    }

    /**
     * After the base handling, a login error closes the screen instead of leaving it without data.
     */
    @Override
    protected void error() {
        super.error();
        mContext.finish();
        mContext.hideLoading();
    }

    /**
     * Builds a new form body with the single field `loginName` set to `mid` each time it is
     * called, so each request gets its own body.
     */
    private RequestBody packageMposParams() {
        RequestBody requestBody = new FormBody.Builder()
                .add("loginName", mid)
                .build();
        return requestBody;
    }

    public void transHistoryLogin(boolean isOnlyLogin) {
        useCase
                .setSubscriber(subscriber)
                .setParams(packageMposParams())
                .execute(null);
    }


    /**
     * Creates a new use case and a new subscriber on every call, so its reply is handled by
     * `TransMoneySubscriber` and not by the login subscriber held by the base presenter.
     */
    private void  checkTrack() {
        TransMoneyCase transMoneyCase = new TransMoneyCase(mContext);
        transMoneyCase.setSubscriber(new TransMoneySubscriber())
                .setParams(packageMposParams())
                .execute(null);
    }

    class TransMoneySubscriber extends BaseSubscriber<AccountCheckBean> {
        @Override
        public void onCompleted(AccountCheckBean accountCheckBean) {



            // Only status "0" counts as success here. Any other status shows the server message
            // and finishes the activity.
            if ("0".equals(accountCheckBean.getStatus())) {
                mContext.hideLoading();
                AccountCheckBean.TransInformation[] infos = accountCheckBean.getObj();
                // Only the first element of the returned array is read, for both amounts.
                double totalAmount = infos[0].getTXNAMOUNTSUM();
                DecimalFormat decimalFormat = new DecimalFormat();
                // The pattern gives no grouping and at most two fraction digits, without trailing
                // zeros. For example, 1234.5 becomes "1234.5", 1234.567 becomes "1234.57" and 0.0
                // becomes "0". The decimal separator follows the default locale.
                decimalFormat.applyPattern("######.##");
                String totalMoney = decimalFormat.format(totalAmount);
                double todayAmount = infos[0].getREALTIMEALLTXN();
                String todayMoney = decimalFormat.format(todayAmount);
                // The view receives both formatted strings in one map, under the keys "totalMoney"
                // and "todayMoney".
                Map<String, String> map = new HashMap<>();
                map.put("totalMoney", totalMoney);
                map.put("todayMoney", todayMoney);
                view.showInfo(map);

            } else {
                HRTToast.showToast(accountCheckBean.getMessage(), mContext, Toast.LENGTH_SHORT);
                mContext.finish();
            }


        }

        /**
         * Any transport failure shows the generic network-error string and closes the screen.
         */
        @Override
        public void onError(Throwable e) {
            HRTToast.showToast(R.string.net_error, mContext, Toast.LENGTH_SHORT);
            mContext.finish();
        }

        @Override
        public void onProcess(LoadingBean bean) {

        }

        @Override
        public Class<?> getType() {
            return AccountCheckBean.class;
        }
    }

}
