/*
 * Base for presenters that run a use case and turn its answer into calls on the host screen. The
 * constructor keeps the BaseActivity, uses it as the view when it implements IView, gets the use
 * case from the subclass and builds one Subscriber that every request of this presenter shares.
 * The activity's loading and error methods are the default way failures are reported.
 */
package com.braridex.hyb.payment.base;

import com.braridex.data.base.BaseBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;
import com.braridex.hyb.R;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.io.IOException;
import java.util.Map;

/**
 * presenter 基类: 用 getUseCase() 发请求, 默认回调 subscriber 把回答解析成 getGenericsClass() 的对象。
 * presenter 给出 getSuccessCode() 时, BaseBean 的 getStatus() 不为空且不等于它就调用 failed(getMessage());
 * 其它回答都交给 success() (没有给出成功码的 presenter 在 success() 或界面里自己判断状态)。网络不通时先 netError() 再 error(), 其它错误调用 error()。
 */
public abstract class BasePresenter<U extends UseCase, B> {

    /**
     * The host screen; failed, error and netError use it to hide the loading dialog and show
     * messages.
     */
    protected BaseActivity mContext;
    protected U useCase;
    /**
     * Stays null when the context does not implement IView, until setInterf sets it.
     */
    protected IView view;
    protected Subscriber subscriber;

    public BasePresenter(BaseActivity context) {
        mContext = context;
        if (context instanceof IView) {
            view = (IView) context;
        }
        // This runs inside the base constructor, before the subclass's field initializers and
        // constructor body, so getUseCase must not rely on subclass fields.
        useCase = getUseCase();
        subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted(Object o) {
                String successCode = getSuccessCode();
                // For example, with a success code "0", status "1" calls failed(message), while
                // status "0" or a null status goes to success().
                if (successCode != null && o instanceof BaseBean) {
                    String status = ((BaseBean) o).getStatus();
                    if (status != null && !status.equals(successCode)) {
                        failed(((BaseBean) o).getMessage());
                        return;
                    }
                }
                // The cast is not checked, so the class from getGenericsClass must match B.
                success((B) o);
            }

            @Override
            public void onError(Throwable e) {
                // For an IOException, the loading dialog is hidden in netError and again in error,
                // and then the poor-network message is shown.
                if (e instanceof IOException) {
                    netError();
                }
                error();
            }

            @Override
            public void onProcess(LoadingBean bean) {
                BasePresenter.this.onProcess(bean);
            }

            @Override
            public Class<?> getType() {
                return getGenericsClass();
            }
        };
    }

    /**
     * BasicActivity calls this to make itself the receiver of results.
     */
    public void setInterf(IView view) {
        this.view = view;
    }

    protected abstract U getUseCase();

    protected abstract Class<?> getGenericsClass();

    protected abstract void success(B bean);

    protected abstract void onProcess(LoadingBean bean);

    /**
     * 服务器表示成功的状态码, null 为不按状态码区分
     */
    protected String getSuccessCode() {
        return null;
    }

    /**
     * 服务器返回失败: 提示它的信息
     */
    protected void failed(String errorMsg) {
        // The loading dialog is hidden first, so the message is not left behind a spinner.
        mContext.hideLoading();
        mContext.showError(errorMsg);
    }

    /**
     * 请求或解析失败: 提示网络不佳
     */
    protected void error() {
        mContext.hideLoading();
        mContext.showError(mContext.getString(R.string.mvp_poor_network));
    }

    /**
     * 连不上服务器, 随后还会调用 error()
     */
    protected void netError() {
        mContext.hideLoading();
    }

    /**
     * 接收 presenter 结果的界面
     */
    public interface IView {

        void showInfo(Map map, RequestIndex type);

        void showInfo(RequestIndex type);

        void showInfo(Map map);

        void showInfo();

        void onProcess(LoadingBean bean);
    }
}
