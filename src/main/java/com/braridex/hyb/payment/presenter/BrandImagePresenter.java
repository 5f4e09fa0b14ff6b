/*
 * Sends a brand image request as a multipart call and hands the result bean to the view.
 * personalPresenter builds two string maps and passes both to setParamsPartMM before executing
 * BRANDIMAGE. The first map holds the merchant id read from preferences and the order number. The
 * second holds at most one stored picture entry. success wraps the bean under "bean" and calls
 * showInfo with the same index, and no loading indicator is shown or hidden here.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;

import com.braridex.data.bean.BrandImageBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.BrandImageUserCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

public class BrandImagePresenter extends BasePresenter<BrandImageUserCase, BrandImageBean> {
    public BrandImagePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BrandImageUserCase getUseCase() {
        return new BrandImageUserCase(mContext);
    }

    @Override
    protected void success(BrandImageBean brandImageBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("bean", brandImageBean);
        view.showInfo(map, RequestIndex.BRANDIMAGE);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BrandImageBean.class;
    }

    public void personalPresenter(int order, String newPicUrl) {
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(order), getImageParams(newPicUrl)).execute(RequestIndex.BRANDIMAGE);
    }

    /**
     * The sent field name is "merchanId" while the preference key read is "merchantID". Both are
     * exact strings that the two sides must match.
     */
    private Map<String, String> getJsonParams(int order) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("merchanId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        // order goes out as text, so order 3 is sent as "3".
        mMap.put("order", String.valueOf(order));
        return mMap;
    }

    /**
     * The map holds a "Notice" entry only when the stored "pictureNum1" is non-empty. Otherwise it
     * is sent as an empty map.
     */
    private Map<String, String> getImageParams(String newPicUrl) {
        Map<String, String> path = new HashMap<>();
        String pic0 = SharedUtil.getInstance(mContext).getString("pictureNum1");
        if (!TextUtils.isEmpty(pic0)) {
            path.put("Notice", pic0);
        }
        return path;
    }
}
