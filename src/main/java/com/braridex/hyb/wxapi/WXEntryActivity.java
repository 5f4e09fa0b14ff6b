/*
 * Activity that WeChat opens to deliver the result of a request sent from this app. onCreate
 * builds an API object with the same app id literal used by AppRegister, registers it, and passes
 * the launching intent to handleIntent. The SDK then calls onReq or onResp on this object. onResp
 * turns the error code into a string resource, shows it as a long toast and closes the activity.
 */
package com.braridex.hyb.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("分享返回功能");
        // The false third argument turns off the SDK's signature check for this API object.
        api= WXAPIFactory.createWXAPI(this,APP_ID, false);
        api.registerApp(APP_ID);
        api.handleIntent(getIntent(),this);
    }

    /**
     * Incoming requests are ignored, and only onResp closes the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result=R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result=R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result=R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result=R.string.errcode_unsupported;
                break;
            // Any code not listed above, including failures other than cancel, deny and
            // unsupported, falls back to the unknown message.
            default:
                result=R.string.errcode_unknown;
                break;
        }
        // result holds a string resource id, so the int overload of makeText resolves it to text.
        Toast.makeText(this,result, Toast.LENGTH_LONG).show();
        finish();
    }
}
