/*
 * Base for screens. onCreate adds the activity to the application's activity list, sets the layout
 * from getContentView, binds ButterKnife, then runs initView, initData and loadData in that order.
 * onDestroy hides the loading dialog, unbinds and removes the activity from the list. It also
 * supplies the loading dialog, retry panel and error toast that presenters call.
 */
package com.braridex.hyb.payment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.inteface.IBaseView;
import com.braridex.hyb.payment.inteface.ILoadDataView;

/**
 * 界面基类: 设置 getContentView() 的布局并绑定控件, 然后依次调用 initView(), initData(), loadData()。
 * 加载中显示进度框; 布局里有 rl_retry 时, showRetry()/hideRetry() 显示/隐藏它。
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseView, ILoadDataView {

    /**
     * Created on the first showLoading and reused after that.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进入页面栈, HRTApplication.finishActivity(Class) 按类关闭
        HRTApplication.getInstance().addActivity(this);
        // The layout must be set before binding and initView, because both look up views in it.
        setContentView(getContentView());
        ButterKnife.bind(this);
        initView();
        initData();
        // Runs last, so loading can rely on the views that initView set up.
        loadData();
    }

    protected abstract int getContentView();

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    protected abstract void loadData();

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void showLoading() {
        // A finishing activity gets no new dialog; the call is skipped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.mvp_loading));
            // Touches outside do not close the dialog; the back key can still cancel it.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Can be called when the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showRetry() {
        setRetryVisibility(View.VISIBLE);
    }

    @Override
    public void hideRetry() {
        setRetryVisibility(View.GONE);
    }

    private void setRetryVisibility(int visibility) {
        // On screens whose layout has no rl_retry, showRetry and hideRetry do nothing.
        View retry = findViewById(R.id.rl_retry);
        if (retry != null) {
            retry.setVisibility(visibility);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes away; then views are unbound and the
        // activity leaves the list.
        hideLoading();
        ButterKnife.unbind(this);
        HRTApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
