/*
 * A code-login presenter with nothing wired to the network: getUseCase and getGenericsClass both
 * return null, and success and onProcess have empty bodies, so a CodeLoginBean reply would not
 * reach the view through this class.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.CodeLoginBean;
import com.braridex.domain.usecase.CodeLoginUserCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class CodeLoginPresenter extends BasePresenter<CodeLoginUserCase, CodeLoginBean> {


    public CodeLoginPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected CodeLoginUserCase getUseCase() {
        return null;
    }

    @Override
    protected void success(CodeLoginBean codeLoginBean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return null;
    }
}
